// Stand-in for Android-Image-Cropper's CropImageView options (not served); CropImageActivity does the cropping.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    /**
     * Only OFF here; the library also has ON_TOUCH and ON.
     */
    public enum Guidelines { OFF }

    public enum CropShape { RECTANGLE, OVAL }
}
