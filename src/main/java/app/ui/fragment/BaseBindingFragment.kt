/*
 * Base for form fragments that nests a subclass's view binding inside a shared scrolling
 * container, shows upload progress in a loading dialog and validates inputs. onCreateView must run
 * before binding is read, because it inflates the container first and then the subclass content
 * into it. Each validator marks every invalid input and returns false if any failed. It scrolls
 * both container scroll views to the first failure only while scrolledToError is false, and
 * nothing here sets that flag back to false, so the caller clears it before a new pass.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.core.isNetworkAvailable
import app.core.showSnackbar
import app.core.px
import app.databinding.BaseContainerBinding
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.ui.LoadingDialog
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout
import cz.mivovik.pivovary.R
import java.util.regex.Pattern

abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    private val loadingDialog: LoadingDialog = LoadingDialog()
    /**
     * Stored untyped and cast to VB on every read of binding; reading it before onCreateView
     * throws because the lateinit field is unset.
     */
    private lateinit var _binding: ViewBinding
    private lateinit var fragmentBaseContainerBinding: BaseContainerBinding

    @Suppress("UNCHECKED_CAST")
    val binding get() = _binding as VB

    /**
     * Shared by all validators so that only the first failure of a pass moves the scroll position.
     */
    var scrolledToError: Boolean = false

    /**
     * A getter, so each read builds a new Observer instance; results that arrive while the
     * fragment has no context are dropped.
     */
    val uploadStateObserver get() = Observer<Result> { uploadResult ->
        context?.let { cxt ->
            when (uploadResult) {
                is Pending -> {
                    // With no fragment manager the dialog is not shown for Pending.
                    fragmentManager?.let { fm ->
                        loadingDialog.show(fm, LoadingDialog::class.java.simpleName)
                    }
                }
                is Empty -> {
                    ContextCompat.getDrawable(cxt, R.drawable.ic_animated_check)?.let {
                        // Empty counts as success: the check animation plays and its callback
                        // calls finishScreen.
                        loadingDialog.showResult(it, callback = {
                            finishScreen()
                        })
                    }
                }
                is Failed -> {
                    ContextCompat.getDrawable(cxt, R.drawable.ic_animated_cross)?.let {
                        loadingDialog.showResult(it, R.string.uploading_error)
                    }
                }
                is FailedWithMessage -> {
                    ContextCompat.getDrawable(cxt, R.drawable.ic_animated_cross)?.let {
                        loadingDialog.showResult(drawable = it, message = uploadResult.error)
                    }
                }
                else -> {
                    ContextCompat.getDrawable(cxt, R.drawable.ic_animated_cross)?.let {
                        // Any other result shows the generic upload error while the network is
                        // available and the no-connection message otherwise.
                        loadingDialog.showResult(it, if (cxt.isNetworkAvailable())
                            R.string.uploading_error else R.string.no_internet_connection)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here because the fragment framework attaches the returned root itself.
        fragmentBaseContainerBinding = BaseContainerBinding.inflate(inflater, container, false)
        // The content is attached to the container, and the container is the fragment's view.
        _binding = createBindingInflater().invoke(inflater, fragmentBaseContainerBinding.contentContainer, true)
        return fragmentBaseContainerBinding.root
    }

    /**
     * Shaped like a generated binding's three-argument inflate, so a subclass can return that
     * method reference.
     */
    abstract fun createBindingInflater(): (
        inflater: LayoutInflater,
        root: ViewGroup?,
        attachToRoot: Boolean) -> VB

    open fun finishScreen() {
        activity?.finish()
    }

    fun validateRequiredFields(vararg requiredFields: TextInputLayout): Boolean {
        // The fold keeps visiting after a failure so every empty field gets its error; with fields
        // filled, empty, filled the accumulator goes true, false, false. Whitespace-only text is
        // not empty here, and a layout without an EditText passes.
        return requiredFields.fold(true) { isReal, content ->
            if (content.editText?.text?.isEmpty() == true) {
                content.error = getString(R.string.filed_must_be_filled)
                if (!scrolledToError) {
                    scrolledToError = true
                    fragmentBaseContainerBinding.apply {
                        // Scrolls to 24.px above the field's top, which is measured within the
                        // field's parent.
                        scrollView.smoothScrollTo(0, content.top - 24.px)
                        nestedScrollView.smoothScrollTo(0, content.top - 24.px)
                    }
                }
                false
            } else {
                isReal
            }
        }
    }

    fun validateLocation(coordinates: LatLng?): Boolean {
        return if (coordinates != null) {
            true
        } else {
            // A null position shows a snackbar and scrolls to the container's city input.
            fragmentBaseContainerBinding.scrollView.showSnackbar(R.string.wrong_location_of_brewery)
            if (!scrolledToError) {
                scrolledToError = true
                fragmentBaseContainerBinding.apply {
                    scrollView.smoothScrollTo(0, cityInputLayout.top - 24.px)
                    nestedScrollView.smoothScrollTo(0, cityInputLayout.top - 24.px)
                }
            }
            false
        }
    }

    fun validatePatterns(vararg patternFields: Pair<TextInputLayout, Pattern>): Boolean {
        return patternFields.fold(true) { isValidated, fieldPattern ->
            var isValid = isValidated
            // Text is trimmed first and empty fields pass, so a pattern applies only to filled
            // fields and must match the whole trimmed text; " 123 " is tested as "123".
            fieldPattern.first.editText?.text?.trim()?.let {
                if (it.isNotEmpty() && !fieldPattern.second.matcher(it).matches()) {
                    fieldPattern.first.error = getString(R.string.wrong_format)
                    if (!scrolledToError) {
                        scrolledToError = true
                        fragmentBaseContainerBinding.apply {
                            scrollView.smoothScrollTo(0, fieldPattern.first.top - 24.px)
                            nestedScrollView.smoothScrollTo(0, fieldPattern.first.top - 24.px)
                        }
                    }
                    isValid = false
                }
            }
            isValid
        }
    }

    fun validateSpinners(vararg spinners: Spinner): Boolean {
        return spinners.fold(true) { isReal, spinner ->
            if (spinner.selectedItemPosition == 0) {
                val tv = spinner.selectedView.findViewById<TextView>(android.R.id.text2)
                tv.text = getString(R.string.filed_must_be_filled)
                tv.setTextColor(ContextCompat.getColor(tv.context, R.color.verify_red))
                if (!scrolledToError) {
                    scrolledToError = true
                    fragmentBaseContainerBinding.apply {
                        scrollView.smoothScrollTo(0, spinner.top - 24.px)
                        nestedScrollView.smoothScrollTo(0, spinner.top - 24.px)
                    }
                }
                false
            } else {
                isReal
            }
        }
    }
}
