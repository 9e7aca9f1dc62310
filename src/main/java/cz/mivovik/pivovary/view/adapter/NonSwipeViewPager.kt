/*
 * A ViewPager that ignores touch swipes unless paging has been turned on, either through
 * setPagingEnabled or by setting smoothEnabled directly.
 */
package cz.mivovik.pivovary.view.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
	/**
	 * Starts false, so swiping is off until enabled.
	 */
	var smoothEnabled = false

	// Touch events are only handled while paging is enabled
	override fun onInterceptTouchEvent(event: MotionEvent): Boolean = if (smoothEnabled) {
		// Exceptions thrown by the base intercept are swallowed and treated as not intercepting.
		try {
			super.onInterceptTouchEvent(event)
		} catch (ignore: Exception) {
			false
		}
	} else {
		false
	}

	override fun onTouchEvent(event: MotionEvent): Boolean = if (smoothEnabled) {
		super.onTouchEvent(event)
	} else {
		false
	}

	fun setPagingEnabled(enabled: Boolean) {
		smoothEnabled = enabled
	}
}
