/*
 * Modal dialog that starts on the first child of a ViewFlipper. showResult fades it to a result
 * view with an image and a message, then closes it after 1500 ms and runs an optional callback.
 * The binding is set in onCreateView, so showResult must not run before the view exists.
 */
package app.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.DialogLoadingBinding

class LoadingDialog : DialogFragment() {

    private var _binding: DialogLoadingBinding? = null
    /**
     * Throws if it is read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!


    fun showResult(drawable: Drawable, @StringRes messageResId: Int? = null, message: String? = null, callback: (() -> Unit)? = null) {

        binding.imageView.setImageDrawable(drawable)
        // showNext moves one child forward, so a second showResult call would advance the flipper
        // again.
        binding.viewFlipper.showNext()

        val image = binding.imageView.drawable

        // Only drawables that implement Animatable, such as animated vectors, are started.
        if (image is Animatable) {
            (image as Animatable).start()
        }

        // message takes precedence over messageResId. When both are null, the text view keeps its
        // current text.
        if (message != null) {
            binding.textView.text = message
        } else if (messageResId != null) {
            binding.textView.setText(messageResId)
        }

        // Dismiss the dialog after a delay
        Handler().postDelayed({
            // The callback runs whether or not dismiss throws, so the caller always gets control
            // back. The no-argument Handler needs the calling thread to have a Looper.
            try {
                this@LoadingDialog.dismiss()
                callback?.invoke()
            } catch (_: Exception) {
                callback?.invoke()
            }
        }, 1500)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = DialogLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Make the dialog not cancelable on user interaction
        isCancelable = false

        // Load the fade in and fade out animations
        binding.viewFlipper.inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        binding.viewFlipper.outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Only show the dialog if it isn't already added
        if (!isAdded) {
            // The isAdded guard stops a second show from adding the same fragment twice.
            super.show(manager, tag)
        }
    }
}
