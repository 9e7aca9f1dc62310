// Stand-in for Play services maps' BitmapDescriptorFactory (the maps library needs Play services on a device).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    /**
     * Works before maps initialization, where the real factory throws.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) { return new BitmapDescriptor(image); }
}
