/*
 * Runs the login screen by binding the username and password fields to LoginViewModel, pushing
 * each edit into the view model and asking it to revalidate. It then reacts to two LiveData
 * streams: formState toggles the login button, and loginResult drives the loading overlay, closes
 * the screen with RESULT_OK on Empty, or shows errors on Failed. Registration is opened for a
 * result so that a successful sign-up also finishes this screen with RESULT_OK. The
 * forgotten-password screen is opened without waiting for a result.
 */
package cz.mivovik.pivovary.view.ui.connect.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.base.BindingActivity
import com.google.android.material.snackbar.Snackbar
import cz.mivovik.pivovary.R
import app.databinding.LoginBinding
import cz.mivovik.pivovary.domain.webservice.HttpCallFailureException
import cz.mivovik.pivovary.view.ui.connect.forgoten.ForgottenPasswordActivity
import cz.mivovik.pivovary.view.ui.connect.registration.RegistrationActivity
import app.core.addAfterTextChangedListener
import app.core.isNetworkAvailable
import app.core.setOnClick
import app.core.showSnackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.registration.state.Dismissed
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Initial
import app.registration.state.Navigate
import app.registration.state.Pending
import app.registration.state.Ready
import app.auth.LoginViewModel

class LoginActivity : BindingActivity<LoginBinding>() {

    private val viewModel by viewModel<LoginViewModel>()
    override val bindingInflater: (LayoutInflater) -> LoginBinding = LoginBinding::inflate

    /**
     * Only a RESULT_OK from the registration request passes success on to this screen's caller;
     * any other result leaves the login form open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1235 is the request code used when opening the registration screen
        if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.appBarBinding.toolbar)
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }


        binding.forgottenButton.setOnClick {
            startActivity(Intent(this@LoginActivity, ForgottenPasswordActivity::class.java))
        }

        binding.registrationButton.setOnClick {
            // Any username already typed is handed to registration under the "user" extra; when
            // the username is null the extra is omitted.
            startActivityForResult(Intent(this@LoginActivity, RegistrationActivity::class.java).apply {
                viewModel.username.value?.let { putExtra("user", it) }
            }, 1235)
        }

        binding.loginButton.setOnClick {
            viewModel.login()
        }

        binding.usernameLayout.editText?.addAfterTextChangedListener {

            binding.usernameLayout.error = null
            viewModel.username.value = it
            viewModel.validateForm()
        }


        // Username errors appear only when the field loses focus, so typing does not flash an
        // error; the check reads the field text directly rather than the view model value.
        binding.usernameLayout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->

            if (!hasFocus) {

                binding.usernameLayout.error = when (viewModel.isValid(
                    Initial,
                    binding.usernameLayout.editText?.text.toString()
                )) {
                    false -> getString(R.string.error_empty_username)
                    else -> null
                }
            }

        }

        // Unlike the username, the password is checked on every change: the error is cleared, then
        // set again at once if isValid with Ready returns false, before the whole form is
        // revalidated.
        binding.passwordLayout.editText?.addAfterTextChangedListener {


            binding.passwordLayout.error = null
            viewModel.password.value = it
            binding.passwordLayout.error = when (viewModel.isValid(
                Ready,
                binding.passwordLayout.editText?.text.toString()
            )) {
                false -> getString(R.string.error_empty_password)
                else -> null
            }
            viewModel.validateForm()

        }

        // Validates once before any edit, since the listeners above fire only on text changes.
        viewModel.validateForm()



        // Both field errors are cleared on every emission, so a stale credentials message
        // disappears as soon as a new state such as Pending arrives.
        viewModel.loginResult.observe(this) { loginResult ->
            binding.usernameLayout.error = null
            binding.passwordLayout.error = null

            when(loginResult) {
                Pending -> showLoading(true)
                // Empty is treated as a successful login: the caller gets RESULT_OK, the same
                // signal a successful registration produces.
                Empty -> {
                    showLoading(false)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Failed -> {
                    showLoading(false)
                    loginResult.error.let {
                        // HTTP failures become an inline password error: code 401 shows the
                        // bad-credentials text, and any other code shows the exception's own
                        // message. Other errors show an indefinite snackbar whose text depends on
                        // whether a network is available.
                        if (it is HttpCallFailureException) {
                            binding.passwordLayout.error =
                                if (it._code == 401) getString(R.string.bad_credentials) else it._message
                            binding.passwordLayout.requestFocus()
                        } else {
                            if (isNetworkAvailable()) showSnackbar(
                                R.string.error_generic,
                                Snackbar.LENGTH_INDEFINITE
                            ) else showSnackbar(
                                R.string.no_internet_connection,
                                Snackbar.LENGTH_INDEFINITE
                            )
                        }
                    }
                }
                else -> {

                }
            }
        }

        viewModel.formState.observe(this) { authState ->

            println("buttonValidation: ${authState::class.java.simpleName}")
            // Only Navigate and Dismissed change the button; any other state leaves its last
            // enabled value as it is.
            when(authState) {
                Navigate -> {
                    binding.loginButton.isEnabled = true
                }
                Dismissed -> {
                    binding.loginButton.isEnabled = false
                }
                else -> {

                }
            }

        }


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Filling the fields with setText fires the text listeners, so the view model values and form
     * validation update as if typed. Both dev and home still fall through to the superclass
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.dev -> {
                binding.usernameLayout.editText?.setText("dev.user@mail.example")
                binding.passwordLayout.editText?.setText("PASSWORD_PLACEHOLDER")

            }
            android.R.id.home -> {
                finish()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * While pending, the inputs are dimmed to 20% opacity and the button is disabled. Hiding
     * restores full opacity and enables the button even if formState last disabled it.
     */
    private fun showLoading(show: Boolean) {
        binding.usernameLayout.alpha = if (show) .2f else 1f
        binding.passwordLayout.alpha = if (show) .2f else 1f
        binding.loginButton.alpha = if (show) .2f else 1f
        binding.loginButton.isEnabled = !show
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }
}
