// Stand-in for android-maps-utils' IconGenerator (the served library needs the real Play services GoogleMap): a text
// label on a white rounded box.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class IconGenerator {
    private final float density;

    public IconGenerator(Context context) { density = context.getResources().getDisplayMetrics().density; }

    public Bitmap makeIcon(CharSequence text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * density);
        float pad = 6 * density;
        String label = text.toString();
        Bitmap bitmap = Bitmap.createBitmap((int) (paint.measureText(label) + 2 * pad), (int) (paint.getTextSize() + 2 * pad), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.WHITE);
        // A plain rounded box; the real default icon is a bubble with a pointer.
        canvas.drawRoundRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), pad, pad, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(label, pad, pad - paint.ascent() * 0.8f, paint);
        return bitmap;
    }
}
