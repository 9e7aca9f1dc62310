/*
 * Shows a password-change screen that reuses the forgotten-password layout with only the password
 * fields visible. Each edit of either field copies its text into ChangePasswordViewModel and asks
 * it to validate. The activity then reacts to three LiveData streams: validation results set the
 * field errors, submitEnabled switches the submit button, and accountResultFlow either finishes
 * with a toast and up-navigation or re-enables submit with a snackbar. Pressing submit shows the
 * progress bar and disables the button until one of these streams emits.
 */
package cz.mivovik.pivovary.view.ui.connect.change

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.core.app.NavUtils
import app.base.BindingActivity
import com.google.android.material.snackbar.Snackbar
import app.core.isNetworkAvailable
import app.core.setOnClick
import app.core.addAfterTextChangedListener
import app.core.showSnackbar
import app.core.showToast
import cz.mivovik.pivovary.R
import app.databinding.ActivityForgotenPasswordBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.registration.state.Navigate

class ChangePasswordActivity : BindingActivity<ActivityForgotenPasswordBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityForgotenPasswordBinding =
        ActivityForgotenPasswordBinding::inflate

    /**
     * Resolved lazily through Koin, so the view model survives configuration changes along with
     * its entered passwords.
     */
    private val viewModel: ChangePasswordViewModel by viewModel()

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChangePasswordActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbarContainer.toolbar)
        
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.change_password)
        }

        binding.apply {
            // The shared layout also holds code and email inputs, which this screen hides so only
            // the password pair remains.
            codeContainer.visibility = View.GONE
            emailContainer.visibility = View.GONE
            passwordContainer.visibility = View.VISIBLE
            newPasswordInputLayout.requestFocus()

            // Calls validatePasswords without the flag, so a mismatch disables submit but no
            // mismatch error appears while the first field is being typed.
            newPassword.addAfterTextChangedListener {
                newPasswordInputLayout.error = null
                viewModel.newPassword.value = it.toString()
                viewModel.validatePasswords()
            }

            // Passes true so a mismatch is reported on the confirm field; validation is skipped
            // entirely while the first field has never been set.
            newPasswordConfirm.addAfterTextChangedListener {
                viewModel.newPasswordConfirm.value = it.toString()
                viewModel.validatePasswords(true)
            }

            // The button stays disabled until the request answers through accountResultFlow; the
            // view model does nothing when newPassword has no value.
            submitButton.setOnClick {
                progressBar.visibility = View.VISIBLE
                submitButton.isEnabled = false
                viewModel.attemptChangePassword()
            }
            submitButton.text = getString(R.string.change_password)
        }

        viewModel.validationResultFlow.observe(this) { validationResult ->
            binding.progressBar.visibility = View.GONE
            // Empty clears the confirm error and marks the first field, while Success clears only
            // the confirm error.
            when (validationResult) {
                ChangePasswordViewModel.ValidationResult.Success -> binding.newPasswordConfirmInputLayout.error = null
                ChangePasswordViewModel.ValidationResult.PasswordsNotMatching -> binding.newPasswordConfirmInputLayout.error = getString(R.string.password_not_matching)
                ChangePasswordViewModel.ValidationResult.Empty -> {
                    binding.newPasswordConfirmInputLayout.error = null
                    binding.newPasswordInputLayout.error = getString(R.string.error_empty_password)
                }
                else -> showSnackbar(
                    if (isNetworkAvailable()) R.string.error_generic else R.string.no_internet_connection,
                    Snackbar.LENGTH_INDEFINITE
                )
            }
        }

        viewModel.submitEnabled.observe(this) {
            binding.progressBar.visibility = View.GONE
            // Only Navigate enables submit; for example "abc" and "ab" give Dismissed and keep the
            // button disabled.
            binding.submitButton.isEnabled = it is Navigate
        }

        viewModel.accountResultFlow.observe(this) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Navigate -> {
                    showToast(getString(R.string.password_changed))
                    navigateUp()
                }
                else -> {
                    // Lets the user retry after a failed or refused request.
                    binding.submitButton.isEnabled = true
                    showSnackbar(R.string.error_generic)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Navigates up first, then still returns the superclass result.
            android.R.id.home -> {
                navigateUp()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun navigateUp() {
        // NavUtils returns null when no parent activity is declared, and then nothing happens.
        val up = NavUtils.getParentActivityIntent(this)
        up?.let { NavUtils.navigateUpTo(this, it) }
    }
}
