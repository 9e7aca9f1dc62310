package app.map.markers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.px
import cz.mivovik.pivovary.R

/**
 * Converts a number to null if it is zero
 */
fun zeroAsNull(number: Double?): Double? = zeroToNull(number)

/**
 * Converts a drawable to a bitmap
 */
fun drawableToBitmap(drawable: Drawable): Bitmap {
    // Bounds default to empty, so without this draw paints nothing. A drawable with no positive
    // intrinsic size makes createBitmap throw.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Converts a vector drawable resource to a bitmap
 */
fun vectorToBitmap(context: Context, vectorResId: Int): Bitmap {
    // Throws if the resource cannot be loaded as a drawable.
    val drawable = ContextCompat.getDrawable(context, vectorResId)!!
    return drawableToBitmap(drawable)
}


/**
 * Draws a marker with a text label below the marker image
 * @param context Android context for resource access
 * @param number Text to display on the marker
 * @param inputBitmap Base marker image
 * @param labelText Text to display below the marker (e.g. brewery name)
 * @param cluster Whether this is a cluster marker
 * @return A pair of the created bitmap and the vertical anchor point
 */
fun drawMarkerWithLabel(
    context: Context,
    number: String?,
    inputBitmap: Bitmap,
    labelText: String? = null,
    cluster: Boolean
): Pair<Bitmap, Float> {
    var labelBitmap = inputBitmap
    // Without a label the anchor is the bottom of the image (1).
    var anchor = 1f

    if (labelText != null) {
        // Create TextView for the label
        val textView = TextView(context).apply {
            gravity = Gravity.CENTER
            text = labelText
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.px.toFloat())
            setTextColor(Color.BLACK)
            setShadowLayer(5F, 1F, 1F, Color.WHITE)

            // Text is placed below the marker image
            val padding = 2.px + inputBitmap.height
            // The top padding of image height plus 2.px puts the text below where the image is
            // drawn, because both start at the same canvas origin.
            setPadding(0, padding, 0, 0) // left, top, right, bottom
        }

        // Measure the text view
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(
                100.px,
                View.MeasureSpec.AT_MOST
            ), // Constrain width
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Measuring capped the width at 100.px and left the height open, so a long name wraps
        // onto more lines instead of widening the bitmap.
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)

        // Width of the combined bitmap
        val combinedBitmap = maxOf(inputBitmap.width, textView.measuredWidth)

        // Width is the wider of image and text, and height stacks both. The anchor becomes the
        // image's share of that height: a 40px image over 30px of text gives 40/70 ≈ 0.57.
        labelBitmap = Bitmap.createBitmap(
            combinedBitmap,
            inputBitmap.height + textView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val combinedCanvas = Canvas(labelBitmap)

        // Calculate positioning to center the marker horizontally
        val offsetX = (labelBitmap.width - inputBitmap.width) / 2f

        // Draw the marker bitmap centered
        combinedCanvas.drawBitmap(inputBitmap, offsetX, 0f, null)

        // Draw text view on top
        textView.draw(combinedCanvas)

        // Adjust anchor to point to the actual marker position (excluding text)
        anchor = inputBitmap.height.toFloat() / labelBitmap.height
    }

    // Draw number/text on the marker
    val config = labelBitmap.config ?: Bitmap.Config.ARGB_8888
    // Drawing goes onto a copy, so inputBitmap, often one of the renderer's cached icons, is never
    // changed.
    val mutableBitmap = labelBitmap.copy(config, true)
    val canvas = Canvas(mutableBitmap)
    val paint = Paint(ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.DEFAULT_BOLD
        isFakeBoldText = true
        color = Color.WHITE
        textSize = 12.px.toFloat()
        setShadowLayer(1f, 0f, 1f, Color.BLACK)
    }
    // Pin numbers are lifted by a seventh of the image height, 10px for a 70px pin. Cluster
    // numbers stay centred.
    val textCenterCorrection = if (cluster) 0 else inputBitmap.height / 7

    if (number == null) {
        // With no number, the empty_beer icon is centred horizontally and lifted by a ninth of the
        // image height.
        val bitmap = vectorToBitmap(context, R.drawable.empty_beer)

        canvas.drawBitmap(
            bitmap,
            (mutableBitmap.width - bitmap.width) / 2f,
            (inputBitmap.height - bitmap.height) / 2f - (inputBitmap.height / 9),
            null
        )
    } else {
        val bounds = Rect()
        paint.getTextBounds(number, 0, number.length, bounds)
        val x = (mutableBitmap.width - bounds.width()) / 2
        // The baseline centres the text within the image area only, not the label below it.
        // Integer division drops odd halves.
        val y = (inputBitmap.height + bounds.height()) / 2 - textCenterCorrection

        canvas.drawText(number, x.toFloat(), y.toFloat(), paint)
    }

    return mutableBitmap to anchor
}

/**
 * Returns null for zero, otherwise the number itself
 */
fun zeroToNull(number: Double?): Double? = if (number == 0.0) null else number
