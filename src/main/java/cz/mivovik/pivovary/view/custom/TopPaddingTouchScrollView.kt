/*
 * Scrolls like a ScrollView but leaves touches in the top padding unhandled.
 */
package cz.mivovik.pivovary.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class TopPaddingTouchScrollView(context: Context, attrs: AttributeSet?) :
    ScrollView(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Touches inside the top padding area are not handled
        if (ev != null && ev.y - (paddingTop - scrollY) < 0) {
            return false
        }
        return super.onTouchEvent(ev)
    }
}
