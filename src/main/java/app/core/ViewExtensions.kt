/*
 * Small helpers that shorten common view tasks: visibility, click, spinner and pager listeners,
 * snackbars and toasts, and icon tinting. Each listener helper wraps a Kotlin lambda in the
 * platform listener type and forwards only the one event the caller needs.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.viewpager.widget.ViewPager
import app.ui2.DebouncedClickListener
import com.google.android.material.snackbar.Snackbar

/**
 * GONE also removes the view from the layout, unlike INVISIBLE, so neighbouring views move into
 * its space.
 */
fun View.hide() { visibility = View.GONE }
fun View.show() { visibility = View.VISIBLE }

/**
 * Each click goes through a DebouncedClickListener whose getClickAction returns the given lambda.
 */
fun View.setOnClick(action: (View) -> Unit) = setOnClickListener(object : DebouncedClickListener() {
    override fun getClickAction() = action
})

fun Spinner.setSpinnerItemListener(onItemSelected: (Any?) -> Unit) {
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        // The lambda receives the adapter's item, not its position, and a cleared selection is
        // ignored.
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) = onItemSelected(parent.getItemAtPosition(position))
        override fun onNothingSelected(parent: AdapterView<*>) {}
    }
}

/**
 * This adds a listener rather than replacing one, so calling it twice on the same pager fires both
 * lambdas.
 */
fun ViewPager.setPageChangeListener(onPageSelected: (Int) -> Unit) = addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) = onPageSelected(position)
})

fun View.showSnackbar(message: CharSequence, duration: Int = Snackbar.LENGTH_LONG) = Snackbar.make(this, message, duration).show()
fun View.showSnackbar(@StringRes messageResId: Int, duration: Int = Snackbar.LENGTH_LONG) = showSnackbar(context.getText(messageResId), duration)
/**
 * android.R.id.content is the activity's content root, so the snackbar is anchored there.
 */
fun Activity.showSnackbar(message: CharSequence, duration: Int = Snackbar.LENGTH_LONG) = findViewById<View>(android.R.id.content).showSnackbar(message, duration)
fun Activity.showSnackbar(@StringRes messageResId: Int, duration: Int = Snackbar.LENGTH_LONG) = findViewById<View>(android.R.id.content).showSnackbar(messageResId, duration)

fun Context.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

/** Tints the compound drawables, e.g. a like icon beside its count. */
fun TextView.applyColor(@ColorInt color: Int) = compoundDrawables.forEach { it?.mutate()?.setTint(color) }

fun ImageView.setFabIconColor(@DrawableRes iconResId: Int, @ColorRes colorResId: Int) {
    setImageResource(iconResId)
    // The colour filter tints the whole icon with the given colour.
    setColorFilter(ContextCompat.getColor(context, colorResId))
}

/** The background fades out and the icon goes from the first colour to the second as percentage goes from 0 to 1. */
fun applyAlphaAndColor(view: ImageView, percentage: Float, colors: Pair<Int, Int>) {
    // For percentage 0.25, alpha is 0.75 × 255, truncated to 191, and the icon colour is a quarter
    // of the way to the second colour; mutate keeps the alpha change from reaching other views
    // that share the same drawable.
    view.background?.mutate()?.alpha = ((1 - percentage) * 255).toInt()
    view.setColorFilter(ColorUtils.blendARGB(colors.first, colors.second, percentage))
}
