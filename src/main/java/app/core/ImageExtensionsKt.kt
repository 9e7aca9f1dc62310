/*
 * Extension helpers for Android views, mostly around Glide image loading, plus a text-change
 * callback, density unit conversions, email checking and status bar styling. The Glide loaders all
 * build one request chain: model, placeholder and error drawable, crossfade using the shared
 * crossFadeOptions, optional transformations, automatic disk caching, then into the target
 * ImageView. Where a Boolean listener is given, it gets true when the image is ready and false
 * when loading fails. The loaders share no mutable state, so they can be called in any order.
 */
package app.core

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import cz.mivovik.pivovary.R
import java.util.Locale

/**
 * Built once at top level and reused by every Glide request here; enabling crossfade lets the
 * placeholder fade out while the loaded image fades in.
 */
val crossFadeOptions: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()

fun EditText.addAfterTextChangedListener(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            // The string template turns a null Editable into the text "null" rather than an empty
            // string.
            afterTextChanged.invoke("$editable")
        }

        // Only afterTextChanged is forwarded; this callback and onTextChanged are left empty.
        override fun beforeTextChanged(p0: kotlin.CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: kotlin.CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })
}

val Int.dp: Int
    /**
     * Divides by the system display density and truncates, so on density 2.0 a value of 300 gives
     * 150, and on 1.5 a value of 5 gives 3 (3.33 truncated).
     */
    inline get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.px: Int
    /**
     * Multiplies by density and truncates toward zero, so 4.px is 6 on density 1.5 and 3.px is 4
     * there (4.5 truncated).
     */
    inline get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * The fraction is already lost in px before the float conversion, so the result is always a whole
 * number.
 */
fun Int.pxToFloated() = px.toFloat()

/**
 * The empty check rejects "" before the regex runs.
 */
fun String.isValidEmail() = isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun defaultRequestOptions() = RequestOptions().centerCrop()

private fun loadImageWithCallback(
        glideApp: RequestBuilder<Drawable>,
        view: ImageView,
        @DrawableRes placeholderResId: Int,
        listener: ((Boolean) -> Unit)?,
) {
    // The same drawable serves as both placeholder and error image, so a failed load looks like no
    // image at all. Every image loaded through this path is cropped to a circle.
    glideApp.placeholder(placeholderResId)
            .error(placeholderResId)
            .apply(RequestOptions().circleCrop())
            .transition(withCrossFade(crossFadeOptions))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                ): Boolean {
                    listener?.invoke(true)
                    // Returning false lets Glide still set the drawable into the view itself; the
                    // listener only observes the result.
                    return false
                }

                override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                ): Boolean {
                    listener?.invoke(false)
                    return false
                }
            }).into(view)
}

fun ImageView.loadImageFromUrl(
        uri: String?,
        @DrawableRes placeholderResId: Int = R.drawable.ic_account_circle_gray_48dp,
        listener: ((Boolean) -> Unit)? = null,
) {
    // Differs from loadImageFromUri only in passing a String model instead of a Uri.
    loadImageWithCallback(
            Glide.with(context)
                    .load(uri),
            this, placeholderResId, listener)
}

fun ImageView.loadImageFromUri(
        uri: Uri?,
        @DrawableRes placeholderResId: Int = R.drawable.ic_account_circle_gray_48dp,
        listener: ((Boolean) -> Unit)? = null,
) {
    loadImageWithCallback(
            Glide.with(context)
                    .load(uri),
            this, placeholderResId, listener)
}

fun ImageView.loadImageRounded(uri: Uri?, roundCorners: Boolean) {
    Glide.with(context)
            .load(uri)
            .centerCrop()
            .placeholder(R.drawable.ic_brewery_placeholder)
            .error(R.drawable.ic_brewery_placeholder)
            .transition(withCrossFade(crossFadeOptions))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .run {
                // Either returns a builder with a 4.px corner radius or the unchanged builder, so
                // the chain continues the same way in both cases.
                if (roundCorners)
                    apply(RequestOptions.bitmapTransform(RoundedCorners(4.px)))
                else this
            }
            .into(this)
}

fun ImageView.loadImageWithOptions(
        uri: String?,
        cropInPx: Int? = null,
        listener: ((Boolean) -> Unit)? = null,
        showPlaceholder: Boolean = true,
        roundCorners: Boolean = false,
        fitCenter: Boolean = false,
) {
    // With showPlaceholder false, id 0 is passed as both placeholder and error in place of a
    // drawable.
    val placeholderResId = if (showPlaceholder) R.drawable.ic_brewery_placeholder else 0
    // Request a server-side resized image when a crop size is given
    val cropUri = cropInPx?.run {
        // The one crop size fills both numbers, so 200 appends "?width=200&height=200" to the uri.
        String.format(Locale.getDefault(), "%s?width=%d&height=%d", uri, this, this)
    } ?: uri

    // Transformations are applied in chain order: centerCrop first, then the optional rounding,
    // then the optional fitCenter.
    Glide.with(context)
            .load(cropUri)
            .centerCrop()
            .placeholder(placeholderResId)
            .error(placeholderResId)
            .transition(withCrossFade(crossFadeOptions))
            .run {
                if (roundCorners)
                    apply(RequestOptions.bitmapTransform(RoundedCorners(4.px)))
                else this
            }
            .run { if (fitCenter) fitCenter() else this }
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                ): Boolean {
                    listener?.invoke(true)
                    // As in loadImageWithCallback, false leaves the drawable handling to Glide and
                    // only reports success to the listener.
                    return false
                }

                override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                ): Boolean {
                    listener?.invoke(false)
                    return false
                }
            })
            .into(this)
}

/**
 * Defaults to a fully transparent status bar; passing true uses the black_alpha_12 color instead.
 */
fun Activity.setTranslucentStatusBar(translucent: Boolean = false) {
    window.run {
        // statusBarColor only takes effect when the window draws system bar backgrounds and
        // FLAG_TRANSLUCENT_STATUS is cleared, which is why both flags are set first.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Inside window.run, this refers to the Window, so the Activity is named explicitly to get
        // a Context for the color lookup.
        statusBarColor = if (translucent) ContextCompat.getColor(this@setTranslucentStatusBar, R.color.black_alpha_12) else Color.TRANSPARENT
    }
}
