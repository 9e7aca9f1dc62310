// Stand-in for Android-Image-Cropper's CropImage (not served): the builder starts CropImageActivity, which crops at
// once (no crop window on screen: the centre square when the aspect ratio is fixed, else the whole image).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String SOURCE = "source", SHAPE = "shape", FIXED = "fixed", FORMAT = "format", URI = "uri", ERROR = "error";

    public static ActivityBuilder activity(Uri uri) { return new ActivityBuilder(uri); }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getParcelableExtra(URI), (Exception) data.getSerializableExtra(ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) { intent.putExtra(SOURCE, source); }

        /** There is no crop window here, so no guidelines to draw. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) { return this; }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) { intent.putExtra(SHAPE, cropShape); return this; }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) { intent.putExtra(FIXED, fixAspectRatio); return this; }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) { intent.putExtra(FORMAT, format); return this; }

        public Intent getIntent(Context context) { return new Intent(intent).setClass(context, CropImageActivity.class); }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Only the cropped uri and the error are carried here; the library's ActivityResult also
     * reports the original uri, crop rectangle and rotation.
     */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }
    }
}
