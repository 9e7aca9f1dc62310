/*
 * Registration screen that copies each form field into RegistrationViewModel, shows field errors
 * as the user types, and reacts to four LiveData streams. Form validity enables or disables the
 * button, and username state sets a check or cross icon. Country items fill the nationality
 * spinner. Registration state dims the form, finishes with RESULT_OK, or places server errors on
 * fields and a snackbar. Until the user types something else, the username is filled as first name
 * plus last name, and the server username check is debounced through a Handler.
 */
package cz.mivovik.pivovary.view.ui.connect.registration

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.base.BindingActivity
import app.brewery.edit.DoubleRowAdapter
import app.core.addAfterTextChangedListener
import app.core.hideKeyboardFromActivity
import app.core.isNetworkAvailable
import app.core.setOnClick
import app.core.setSpinnerItemListener
import app.core.showSnackbar
import app.logging.Logger
import app.country.CountryCode
import app.registration.RegistrationViewModel
import app.registration.state.AuthState
import app.registration.state.Dismissed
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Initial
import app.registration.state.Navigate
import app.registration.state.Pending
import app.registration.state.Result
import com.google.android.material.snackbar.Snackbar
import cz.mivovik.pivovary.R
import app.databinding.ActivityRegistrationBinding
import cz.mivovik.pivovary.domain.webservice.HttpCallFailureException
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegistrationActivity : BindingActivity<ActivityRegistrationBinding>() {

	override val bindingInflater: (LayoutInflater) -> ActivityRegistrationBinding
		get() = ActivityRegistrationBinding::inflate

	/**
	 * Resolved lazily by Koin's viewModel delegate, which scopes it to this activity's
	 * ViewModelStore.
	 */
	private val viewModel: RegistrationViewModel by viewModel()

	/**
	 * Becomes true once the username field holds anything other than first name joined to last
	 * name. After that, syncUsernameField stops overwriting the username, and nothing in this
	 * class sets it back to false.
	 */
	private var credentialsEdited = false

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setSupportActionBar(binding.appBar.toolbar)
		supportActionBar?.apply {
			setDisplayShowHomeEnabled(true)
			setDisplayHomeAsUpEnabled(true)
		}
		// Set initial button state
		viewModel.updateFormValidity()

		// Email input listener
		binding.emailLayout.editText?.addAfterTextChangedListener { text ->
			viewModel.email.value = text
			// Recomputed on every change, so the error disappears as soon as the text passes
			// isValidField again.
			binding.emailLayout.error =
				if (!viewModel.isValidField(Initial, text)) {
					                    getString(R.string.registration_error_empty_email)
				} else {
					                    null
				}
			if (Logger.level() > 0) {
				Logger.debug(
					tag = null,
					message = "Email: $text ->  ${viewModel.email.value}"
				)
			}

			viewModel.updateFormValidity()
		}

		// Firstname input listener
		binding.firstNameLayout.editText?.addAfterTextChangedListener { text ->
			viewModel.firstName.value =
				text
			// For first name Jan and last name Novak this writes JanNovak. That fires the username
			// listener, and because the text equals the concatenation, credentialsEdited stays
			// false.
			syncUsernameField() // to re-trigger username suggestion check
		}

		// LastName input listener
		binding.lastNameLayout.editText?.addAfterTextChangedListener { text ->
			viewModel.lastName.value =
				text
			syncUsernameField() // to re-trigger username suggestion check
		}

		// Username input listener
		binding.usernameInput.editText?.addAfterTextChangedListener { text ->
			viewModel.username.value =
				text
			if (Logger.level() > 0) {
				Logger.debug(
					tag = null,
					message = "username: $text ->  ${viewModel.username.value}"
				)
			}
			val firstName = binding.firstNameLayout.editText?.text
			val lastName = binding.lastNameLayout.editText?.text
			// Compares against the live text of both name fields. An auto-filled value always
			// matches. A manual edit, or a non-empty intent prefill while the names are still
			// empty, differs and turns auto-fill off for good.
			if (text != "$firstName$lastName") {
				credentialsEdited = true

			}
			if (viewModel.isValidField(
					type = Initial,
					text = text
				).not()
			) {
				binding.usernameInput.error = getString(R.string.registration_error_nickname)
			} else {
				binding.usernameInput.error = null // Remove error immediately when valid
			}

			viewModel.updateFormValidity()

			// Debounce: each keystroke cancels the pending check, so validateUsername runs only
			// after 500 ms with no further username change.
			handler.removeCallbacks(clearRunnable)
			handler.postDelayed(clearRunnable, debounceDelay)
		}
		// This runs after the username listener is attached, so the prefill reaches
		// viewModel.username and sets credentialsEdited.
		intent?.extras?.getString("user")?.run {
			binding.usernameInput.editText?.setText(this)
		}

		// Password input listener
		binding.passwordLayout.editText?.addAfterTextChangedListener { text ->
			viewModel.password.value =
				text
			binding.passwordLayout.error =
				if (!viewModel.isValidField(
						type = Initial,
						text = text
					)
				) {
					getString(R.string.error_empty_password)
				} else {
					null
				}
			if (Logger.level() > 0) {
				Logger.debug(
					tag = null,
					message = "password changed"
				)
			}

			viewModel.updateFormValidity()
		}

		// Re-Password input listener
		binding.rePasswordLayout.editText?.addAfterTextChangedListener { rePassword ->
			viewModel.passwordConfirmation.value =
				rePassword

			// Reads the password from the view rather than from viewModel.password; after the
			// password listener has run, both hold the same text.
			val password = binding.passwordLayout.editText?.text.toString()
			// Show error if mismatched
			binding.rePasswordLayout.error =
				if (!viewModel.isValidPassword(password, rePassword)
				) {
					getString(R.string.registration_error_confirm_password)
				} else {
					null
				}
			if (Logger.level() > 0) {
				Logger.debug(
					tag = null,
					message = "rePassword changed"
				)
			}
			viewModel.updateFormValidity()
		}

		binding.registrationButton.setOnClick {
			viewModel.register()
		}



		// Observers
		viewModel.formValidStateLiveData
			.observe(this) { state ->
				onValidationChanged(state)
			}

		viewModel.profileStateLiveData
			.observe(this) {
				onRegistrationStateChanged(it)
			}

		viewModel.usernameStateLiveData.observe(this) {
			onUsernameStateChanged(it)
		}

		viewModel.countryItemsLiveData.observe(this) {
			onCountriesLoaded(it)
		}
	}

	/**
	 * Builds a new spinner adapter on each emission, labelling every entry with
	 * CountryCode.toString().
	 */
	private fun onCountriesLoaded(items: List<CountryCode>) {
		binding.countrySpinner.setAdapter(
			DoubleRowAdapter(
				context = this,
				resource = R.layout.spinner_dropdown_doublerow,
				textViewResourceId = android.R.id.text1,
				titleResourceId = R.string.nationality,
				objects = items.toTypedArray(),
				labelExtractor = CountryNameMapper
			).apply {
				setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
			})

		// Find position based on phone value
		val currentCode = viewModel.phone.value
		// viewModel.phone holds a country code. indexOfFirst returns -1 when nothing matches, and
		// the check below leaves the spinner's selection as it is for both -1 and 0.
		val index = items.indexOfFirst { it.code == currentCode }
		if (index > 0) {
			binding.countrySpinner.setSelection(index)
		}
		// Choosing the no_country entry stores null instead of its code. Any item that is not a
		// CountryCode leaves phone unchanged but still re-runs validation.
		binding.countrySpinner.setSpinnerItemListener { selected ->
			(selected as? CountryCode)?.let {
				viewModel.phone.value = if (it.code != "no_country") it.code else null
			}
			viewModel.updateFormValidity()
		}
	}

	private fun onUsernameStateChanged(result: Result) {
		// Pending shows only the progress view. Empty shows a green check, Failed shows a red
		// cross, and any other Result hides the icon.
		binding.usernameProgress.isVisible = (result is Pending)
		binding.usernameStatus.isVisible = when (result) {
			Empty -> {
				binding.usernameStatus.setImageDrawable(
					ContextCompat.getDrawable(
						this,
						R.drawable.baseline_check_green_24px
					)
				)

				true
			}
			is Failed -> {
				binding.usernameStatus.setImageDrawable(
					ContextCompat.getDrawable(
						this,
						R.drawable.ic_close_red_24dp
					)
				)

				true
			}
			else -> {

				false
			}
		}

	}

	private fun onValidationChanged(state: AuthState) {
		println("buttonValidation: ${state.javaClass.simpleName}")
		// Only Navigate and Dismissed change the button; any other AuthState leaves it as it was.
		if (state == Navigate) {
			binding.registrationButton.isEnabled = true
		} else if (state == Dismissed) {
			binding.registrationButton.isEnabled = false
		}
	}

	private fun onRegistrationStateChanged(state: Result) {
		// Server errors from an earlier attempt are cleared on every state change; the error on
		// passwordLayout is not touched here.
		binding.emailLayout.error = null
		binding.usernameInput.error = null
		binding.rePasswordLayout.error = null
		when (state) {
			Pending -> {

				setFormDimmed(true)
			}
			Empty -> {
				setFormDimmed(false)
				// Empty is the success case: the caller receives RESULT_OK and the activity
				// closes.
				setResult(Activity.RESULT_OK)
				finish()
			}
			is Failed -> {

				setFormDimmed(false)
				val error = state.error

				// Field errors and service errors are both read from the same exception, so one
				// response can show field errors and a snackbar together. Each field shows only
				// its first message, and password errors appear under the confirmation field.
				if (error is HttpCallFailureException) {
					error.errors()?.let { formLevelErrors ->
						formLevelErrors.children?.apply {
							email?.let {
								if (it.isFailed == true) {
									binding.emailLayout.error = it.errors?.first()
								}
							}
							username?.let {
								if (it.isFailed == true) {
									binding.usernameInput.error = it.errors?.first()
								}
							}
							password?.let {
								if (it.isFailed == true) {
									binding.rePasswordLayout.error = it.errors?.first()
								}
							}
						}
					}

					error.errorList()?.let { serviceLevelErrors ->
						val firstError =
							                serviceLevelErrors.children?.first()?.errors?.first()
						firstError?.message?.let {
							binding.scrollView.showSnackbar(it)
						}
					}
				} else if (isNetworkAvailable()) {
					showMessage(R.string.error_generic)
				} else {
					showMessage(R.string.no_internet_connection)
				}
			}
			else -> {
				// ignore
			}
		}
	}

	/**
	 * Property initializers run during construction, so these exist before onCreate attaches the
	 * listeners that use them. The single Runnable instance is what removeCallbacks cancels on
	 * each keystroke and in onPause.
	 */
	private val handler = Handler()
	private val debounceDelay = 500L // milliseconds
	private val clearRunnable = Runnable {
		viewModel.validateUsername()
	}

	private fun syncUsernameField() {
		// Writing the username fires its listener, which updates viewModel.username, re-runs
		// validation and restarts the debounce.
		if (!credentialsEdited) {
			val username = binding.usernameInput.editText
			username?.setText("${binding.firstNameLayout.editText?.text}${binding.lastNameLayout.editText?.text}")
		}
	}

	private fun setFormDimmed(dimmed: Boolean) {
		// While pending, the fields drop to 20% opacity and the button is disabled. Undimming
		// restores full opacity and enables the button.
		val alpha = if (dimmed) 0.2f else 1.0f

		binding.emailLayout.alpha = alpha
		binding.usernameInput.alpha = alpha
		binding.passwordLayout.alpha = alpha
		binding.rePasswordLayout.alpha = alpha
		binding.registrationButton.alpha = alpha

		binding.registrationButton.isEnabled = !dimmed
		binding.progressBar.isVisible = dimmed
	}

	fun showMessage(@StringRes messageResId: Int) {
		this.hideKeyboardFromActivity()
		// LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or replaced.
		showSnackbar(messageResId, Snackbar.LENGTH_INDEFINITE)
	}


	override fun onPause() {
		// Drops a pending username check so validateUsername does not run after the screen is
		// paused. The check runs again only on the next username change.
		handler.removeCallbacks(clearRunnable)
		super.onPause()
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.dev -> {
				// Each setText fires the matching listener, so these sample values go through the
				// same validation path as typed input.
				binding.emailLayout.editText?.setText("tester@mail.example")
				binding.usernameInput.editText?.setText("abc")
				binding.passwordLayout.editText?.setText("heslo")
				binding.rePasswordLayout.editText?.setText("heslo")
			}
			android.R.id.home -> {
				finish()
			}
			else -> {
			}
		}

		return super.onOptionsItemSelected(item)
	}

	/**
	 * The spinner label is CountryCode.toString().
	 */
	private object CountryNameMapper : (CountryCode) -> String {
		override fun invoke(country: CountryCode): String {
			return country.toString()
		}
	}
}
