// Stand-in for Android-Image-Cropper's CropImageActivity (not served): decodes the source image, crops it (centre
// square when the ratio is fixed; an oval keeps only the pixels inside it), writes it to the cache and returns its uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try (InputStream source = getContentResolver().openInputStream(in.getParcelableExtra(CropImage.SOURCE))) {
            Bitmap image = BitmapFactory.decodeStream(source);
            if (image == null) throw new IllegalArgumentException("Not an image");
            int w = image.getWidth(), h = image.getHeight();
            if (in.getBooleanExtra(CropImage.FIXED, false)) w = h = Math.min(w, h);
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
            // The oval is masked into the output here; the library's oval shape only shapes its
            // on-screen crop window and still returns a rectangular image.
            if (in.getSerializableExtra(CropImage.SHAPE) == CropImageView.CropShape.OVAL) {
                Bitmap oval = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(oval).drawOval(0, 0, w, h, paint);
                cropped = oval;
            }
            Bitmap.CompressFormat format = (Bitmap.CompressFormat) in.getSerializableExtra(CropImage.FORMAT);
            if (format == null) format = Bitmap.CompressFormat.JPEG;
            File file = File.createTempFile("cropped", "." + format.name().toLowerCase(), getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(format, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.URI, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.ERROR, e));
        }
        finish();
    }
}
