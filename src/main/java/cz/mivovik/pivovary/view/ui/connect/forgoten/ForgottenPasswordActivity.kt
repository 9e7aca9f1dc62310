/*
 * Runs a password reset in three steps (email, code, new password), with the flow's state held in
 * ForgottenViewModel. Text listeners copy each field into the view model and run its validation at
 * once. LiveData observers then draw step changes, per-step results and the submit button's
 * enabled state back onto the layout. Submit asks the view model to advance and shows the progress
 * bar, and every observer handler hides it again. The starting step is read from the intent's Step
 * extra, or else the view model is reset to the email step.
 */
package cz.mivovik.pivovary.view.ui.connect.forgoten

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.base.BindingActivity
import app.core.isNetworkAvailable
import app.core.setOnClick
import app.core.addAfterTextChangedListener
import app.core.showSnackbar
import cz.mivovik.pivovary.R
import app.databinding.ActivityForgotenPasswordBinding
import cz.mivovik.pivovary.view.ui.connect.forgoten.ForgottenViewModel.PasswordResult
import cz.mivovik.pivovary.view.ui.connect.forgoten.ForgottenViewModel.SendEmailResult
import cz.mivovik.pivovary.view.ui.connect.forgoten.ForgottenViewModel.Step
import cz.mivovik.pivovary.view.ui.connect.forgoten.ForgottenViewModel.ValidateCodeResult
import app.logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.registration.state.AuthState
import app.registration.state.Navigate

class ForgottenPasswordActivity : BindingActivity<ActivityForgotenPasswordBinding>() {
    companion object {

        /**
         * Each visible step hides the email container and sets the button label. Completed closes
         * the screen, and null leaves the layout as it is.
         */
        private fun ForgottenPasswordActivity.handleStep(step: Step?) {
            // Every handler begins by hiding the progress bar, which ends the wait that the submit
            // click started.
            binding.progressBar.isVisible = false
            when (step) {
                Step.Email -> {
                    binding.emailContainer.isVisible = true
                    binding.codeContainer.isVisible = false
                    binding.passwordContainer.isVisible = false
                    binding.submitButton.text = getString(R.string.verify)
                }

                Step.Code -> {
                    binding.emailContainer.isVisible = false
                    binding.codeContainer.isVisible = true
                    binding.codeInputLayout.requestFocus()
                    binding.submitButton.text = getString(R.string.verify)
                }

                Step.Password -> {
                    binding.codeContainer.isVisible = false
                    binding.emailContainer.isVisible = false
                    binding.passwordContainer.isVisible = true
                    binding.newPasswordInputLayout.requestFocus()
                    binding.submitButton.text = getString(R.string.confirm)
                }

                Step.Completed -> {
                    finish()
                }

                else -> {

                }
            }
        }

        /**
         * Each send-email outcome maps to a snackbar. Error and null share one branch, which
         * checks connectivity at that moment to pick between the generic error and the no-internet
         * message.
         */
        private fun ForgottenPasswordActivity.handleResetResult(result: SendEmailResult?) {
            binding.progressBar.isVisible = false
            when (result) {
                SendEmailResult.EmailNotFound -> {
                    binding.container.showSnackbar(
                        getString(R.string.email_not_found)
                    )
                }

                SendEmailResult.ErrorAlreadyRequested -> {
                    binding.container.showSnackbar(
                        getString(R.string.password_change_already_requested)
                    )
                }

                SendEmailResult.Success -> {
                    binding.container.showSnackbar(
                        getString(R.string.code_was_sent_to_mail)
                    )
                }

                SendEmailResult.Error, null -> {
                    if (isNetworkAvailable()) {
                        binding.container.showSnackbar(getString(R.string.error_generic))
                    } else {
                        binding.container.showSnackbar(getString(R.string.no_internet_connection))
                    }
                }
            }
        }

        /**
         * Only Invalid gives feedback here. Any other outcome, null included, just hides the
         * progress bar.
         */
        private fun ForgottenPasswordActivity.handleCodeResult(result: ValidateCodeResult?) {
            binding.progressBar.isVisible = false
            when (result) {
                ValidateCodeResult.Invalid -> {
                    binding.container.showSnackbar(getString(R.string.code_incorrect))
                }

                else -> Unit
            }
        }

        /**
         * Empty clears the confirm field's error and marks the new-password field.
         * PasswordsNotMatching sets only the confirm error, and Success clears it. Unknown and
         * null fall back to a connectivity-dependent snackbar.
         */
        private fun ForgottenPasswordActivity.handlePasswordResult(result: PasswordResult?) {
            binding.progressBar.isVisible = false
            when (result) {
                PasswordResult.Empty -> {
                    binding.newPasswordConfirmInputLayout.error = null
                    binding.newPasswordInputLayout.error = getString(R.string.error_empty_password)
                }

                PasswordResult.PasswordsNotMatching -> {
                    binding.newPasswordConfirmInputLayout.error =
                        getString(R.string.password_not_matching)
                }

                PasswordResult.Success -> {
                    binding.newPasswordConfirmInputLayout.error = null
                }

                PasswordResult.Unknown, null -> {
                    showSnackbar(
                        if (isNetworkAvailable()) R.string.error_generic else R.string.no_internet_connection,
                        -2
                    )
                }
            }
        }

        /**
         * The button is enabled only while the progress state is a Navigate. Any other AuthState,
         * or null, disables it.
         */
        private fun ForgottenPasswordActivity.updateSubmitButton(p: AuthState?) {
            // The debug message is built only when the logger level is above zero.
            if (Logger.level() > 0) {
                Logger.debug(null, "buttonValidation: $p")
            }
            binding.progressBar.isGone = true
            binding.submitButton.isEnabled = p is Navigate
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityForgotenPasswordBinding =
        ActivityForgotenPasswordBinding::inflate

    /**
     * The view model is obtained through Koin's viewModel delegate.
     */
    private val viewModel: ForgottenViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbarContainer.toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        // Every edit stores the email and validates it straight away.
        binding.email.addAfterTextChangedListener {
            viewModel.email.value = it.toString()
            viewModel.validateEmail()
        }
        // Groups the typed code with dashes: a trailing dash is removed, and at lengths 4 and 8
        // a dash is put before the last character
        binding.code.addAfterTextChangedListener { text ->
            text?.takeUnless(String?::isNullOrEmpty)?.apply {
                // Calling setText runs this listener again with the new text. Typing a fourth
                // character turns "abcd" into "abc-d", and the second pass (length 5) reaches the
                // view model. Deleting back to "abc-" strips the dash, so the view model gets
                // "abc".
                if (last() == '-') {
                    binding.code.setText(dropLast(1))
                    // setText moves the cursor, so it is put back at the end to keep typing in
                    // order.
                    binding.code.setSelection(binding.code.length())
                } else {
                    // Lengths 4 and 8 are the points where a dash is inserted: "abc-defg" becomes
                    // "abc-def-g".
                    if (length == 4 || length == 8) {
                        val char = last()
                        binding.code.setText(dropLast(1) + "-" + char)
                        binding.code.setSelection(binding.code.length())
                    } else {
                        // Only text that needed no reformatting reaches the view model. Empty text
                        // never gets here, so clearing the field leaves the last code stored.
                        viewModel.code.value = text.toString()
                        viewModel.validateCode()
                    }
                }
            }
        }
        binding.newPassword.addAfterTextChangedListener {
            // Clearing the error on every keystroke removes the empty-password message as soon as
            // the user types.
            binding.newPasswordInputLayout.error = null
            viewModel.password.value = it.toString()
            viewModel.validatePasswords()
        }
        binding.newPasswordConfirm.addAfterTextChangedListener {
            viewModel.passwordConfirm.value = it.toString()
            viewModel.validatePasswords(true)
        }
        // Observers are tied to this activity's lifecycle, so they stop updating the views once it
        // is destroyed.
        viewModel.progressState.observe(this) { updateSubmitButton(it) }

        viewModel.step.observe(this) { handleStep(it) }

        viewModel.requestResult.observe(this) { handleResetResult(it) }

        viewModel.validateResult.observe(this) { handleCodeResult(it) }

        viewModel.passwordResult.observe(this) { handlePasswordResult(it) }

        binding.submitButton.setOnClick {
            viewModel.attemptNextStep()
            // The bar is shown after the request is started. The next result or step emission
            // hides it through the handlers above.
            binding.progressBar.isVisible = true

        }

        (intent.getSerializableExtra("brewery_change_password") as? Step)
            ?.let { step -> viewModel.setStep(step) }
            ?: viewModel.resetToEmailStep()
        // The event is logged on every onCreate, so recreating the activity logs it again.
        AnalyticsTracker.logEvent("LoginForgottenPassword")
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's Up arrow closes the screen, but the superclass's result is still
            // returned.
            android.R.id.home -> {
                finish()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
