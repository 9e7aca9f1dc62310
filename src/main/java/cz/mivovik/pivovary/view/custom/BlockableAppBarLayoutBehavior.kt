/*
 * An AppBarLayout behavior where a single flag, true by default, controls both collapsing driven
 * by nested scrolling and direct touch drags on the bar. setDragEnabled flips that flag at
 * runtime.
 */
package cz.mivovik.pivovary.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class BlockableAppBarLayoutBehavior(context: Context, attrs: AttributeSet) :
    AppBarLayout.Behavior(context, attrs) {
    private var dragEnabled = true

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // When enabled this accepts every nested scroll, whatever its axes, instead of asking the
        // base behavior.
        return dragEnabled
    }

    fun setDragEnabled(enabled: Boolean) {
        this.dragEnabled = enabled
    }

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        // Short-circuits, so while drag is disabled the base behavior receives no touch events at
        // all.
        return dragEnabled && super.onTouchEvent(parent, child, ev)
    }
}
