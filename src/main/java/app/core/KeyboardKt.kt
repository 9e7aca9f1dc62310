/*
 * Extension helpers that show or hide the soft keyboard through InputMethodManager. Hiding needs
 * only a window token, so the activity variant takes it from the root content view. Showing is
 * forced on the given view.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal fun Activity.hideKeyboardFromActivity() {
    val content = findViewById<View>(android.R.id.content)
    content.hideKeyboard()
}

internal fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

internal fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}
