/*
 * Runs the subclass's click action only when enough time has passed since the last accepted click,
 * and drops the clicks in between.
 */
package app.ui2

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {

    private var lastClickTime: Long = 0L
    private var allowImmediate = false
    private var debounceInterval: Long = 1000L
    private var clickEnabled = true

    override fun onClick(view: View) {
        // Ignore clicks that come within the debounce interval of the previous one
        if ((allowImmediate && clickEnabled) || (System.currentTimeMillis() - lastClickTime) >= debounceInterval) {
            clickEnabled = false
            // The time is stamped when a click is accepted, so with the default 1000 ms a click
            // 500 ms after it is dropped.
            lastClickTime = System.currentTimeMillis()
            getClickAction().invoke(view)
        }
    }

    abstract fun getClickAction(): (v: View) -> Unit
}
