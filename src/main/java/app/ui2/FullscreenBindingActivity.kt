/*
 * Base activity that keeps its window in immersive fullscreen. Gaining focus schedules a hide 300
 * ms later through a Handler message, and losing focus cancels any pending hide. onDestroy puts
 * back the layout-only flags, so the bars become visible again.
 */
package app.ui2

import android.os.Handler
import android.os.Message
import android.view.View
import androidx.viewbinding.ViewBinding
import app.base.BindingActivity

abstract class FullscreenBindingActivity<VB : ViewBinding> : BindingActivity<VB>() {

    private val hideDelayMillis = 300
    /**
     * Message what=0 is the only message used; handling it hides the system bars.
     */
    private val hideHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            hideSystemUi()
        }
    }

    fun scheduleHide(delayMillis: Int) {
        // Removing pending messages first keeps at most one hide queued, so a repeated call
        // restarts the delay.
        hideHandler.removeMessages(0)
        hideHandler.sendEmptyMessageDelayed(0, delayMillis.toLong())
    }

    fun hideSystemUi() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LOW_PROFILE
    }

    fun showSystemUi() {
        // Keeps the layout flags so content does not jump when the bars reappear.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onDestroy() {
        super.onDestroy()
        showSystemUi()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            scheduleHide(hideDelayMillis)
        } else {
            hideHandler.removeMessages(0)
        }
    }
}
