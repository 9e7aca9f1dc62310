/*
 * Animates a view's layout height between 0 and its unconstrained measured height, and reports
 * each frame through onUpdate. expand makes the view visible, grows it and then runs an optional
 * completion; collapse shrinks it and sets it to GONE at the end. Both measure with UNSPECIFIED
 * specs, so the target is the view's natural size, not its current height.
 */
package app.core

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

/**
 * Animates View height expanding and collapsing.
 */
class ExpandCollapseAnimator(private val viewToAnimate: View) {
    val duration: Long = 250
    /**
     * Receives the current height in pixels and the fraction of the full height: 60 of 240 gives
     * 0.25.
     */
    var onUpdate: ((Int, Float) -> Unit)? = null

    /**
     * The duration parameter defaults to the 250 ms property and overrides it only for this call.
     */
    fun expand(duration: Long = this.duration, completion: (() -> Unit)? = null) {
        if (viewToAnimate.visibility != View.VISIBLE) {
            viewToAnimate.visibility = View.VISIBLE
        }

        viewToAnimate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val initialHeight = 0
        val endHeight = viewToAnimate.measuredHeight

        val animator = ValueAnimator.ofInt(initialHeight, endHeight)
        animator.addUpdateListener { valueAnimator -> onExpandUpdate(endHeight, valueAnimator) }
        animator.duration = duration
        animator.addListener(CompletionListener(completion))
        // When the animation ends, layoutParams.height stays at the measured pixel value rather
        // than WRAP_CONTENT, so later content changes do not resize the view.
        animator.start()
    }

    fun collapse(duration: Long = this.duration) {
        viewToAnimate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val initialHeight = viewToAnimate.measuredHeight
        val endHeight = 0

        val animator = ValueAnimator.ofInt(initialHeight, endHeight)
        animator.addUpdateListener { valueAnimator -> onCollapseUpdate(initialHeight, valueAnimator) }
        animator.duration = duration
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                // The view stays GONE after collapsing until the next expand sets it to VISIBLE.
                viewToAnimate.visibility = View.GONE
            }
        })
        animator.start()
    }

    /**
     * Here initialHeight receives expand's endHeight; if the measured height is 0, the fraction
     * 0f/0 is NaN.
     */
    private fun onExpandUpdate(initialHeight: Int, valueAnimator: ValueAnimator) {
        val newHeight = valueAnimator.animatedValue as Int
        val layoutParams = viewToAnimate.layoutParams
        layoutParams.height = newHeight
        viewToAnimate.layoutParams = layoutParams

        onUpdate?.invoke(newHeight, newHeight.toFloat() / initialHeight)
    }

    private fun onCollapseUpdate(initialHeight: Int, valueAnimator: ValueAnimator) {
        val newHeight = valueAnimator.animatedValue as Int
        val layoutParams = viewToAnimate.layoutParams
        layoutParams.height = newHeight
        viewToAnimate.layoutParams = layoutParams
        onUpdate?.invoke(newHeight, newHeight.toFloat() / initialHeight)
    }

    /**
     * Runs the completion when the animation ends; a null completion does nothing.
     */
    private class CompletionListener(private val completion: (() -> Unit)?) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            completion?.invoke()
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    }
}
