/*
 * Lets ViewPager's touch interception fail softly: an IllegalArgumentException from the superclass
 * is recorded to Crashlytics and the event is reported as not intercepted, so children still
 * receive it.
 */
package cz.mivovik.pivovary.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import crashlytics.crashlytics
import com.google.firebase.ktx.Firebase

class SafeViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(
        context,
        attrs,
    ) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            Firebase.crashlytics.recordException(ex)
            false
        }
    }
}
