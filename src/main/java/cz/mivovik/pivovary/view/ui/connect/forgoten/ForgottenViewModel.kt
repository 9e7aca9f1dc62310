/*
 * Runs a password reset flow in four steps: Email, Code, Password and Completed. The screen writes
 * user input into the mutable LiveData fields, and the validate methods check that input locally
 * and emit Navigate or Dismissed on progressState. attemptNextStep sends the request that matches
 * the current step and advances step when the server accepts it. Results go out through
 * SingleLiveEvent holders, so each outcome reaches observers once. step starts null, so setStep or
 * resetToEmailStep must run before attemptNextStep has any effect.
 */
package cz.mivovik.pivovary.view.ui.connect.forgoten

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.core.isValidEmail
import app.registration.state.AuthState
import app.registration.state.Dismissed
import app.registration.state.Navigate
import app.rx.applySchedulers

import app.logging.Logger

import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class ForgottenViewModel(
    private val repository: BreweryRepository,
    private val accountRepository: UserWebRepository,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    val email = MutableLiveData<String>()

    val code = MutableLiveData<String>()

    val password = MutableLiveData<String>()

    val passwordConfirm = MutableLiveData<String>()

    /**
     * Stays null until resetToEmailStep or setStep assigns it; attemptNextStep reads it to choose
     * which request to send.
     */
    private val _step = MutableLiveData<Step>()
    val step: LiveData<Step> = _step

    /**
     * Receives Navigate or Dismissed from both the local validate methods and the request handlers
     * in attemptNextStep.
     */
    private val _progressState = SingleLiveEvent<AuthState>()
    val progressState: LiveData<AuthState> = _progressState

    private val _requestResult = SingleLiveEvent<SendEmailResult>()
    val requestResult: LiveData<SendEmailResult> = _requestResult

    private val _validateResult = SingleLiveEvent<ValidateCodeResult>()
    val validateResult: LiveData<ValidateCodeResult> = _validateResult

    private val _passwordResult = SingleLiveEvent<PasswordResult>()
    val passwordResult: LiveData<PasswordResult> = _passwordResult

    fun resetToEmailStep() {
        _step.value = Step.Email
    }

    fun setStep(step: Step) {
        _step.value = step
    }

    /**
     * A null email emits nothing, so progressState keeps whatever value it had last.
     */
    fun validateEmail() {
        email.value?.let {
            if (it.isValidEmail()) _progressState.value = Navigate
            else _progressState.value = Dismissed
        }
    }

    // A reset code is accepted only with exactly 11 characters.
    fun validateCode() {
        val value = code.value
        if (value != null && value.length == 11) _progressState.value = Navigate
        else _progressState.value = Dismissed
    }

    /**
     * The checks run in order: an empty password posts Empty, a mismatch posts
     * PasswordsNotMatching only when showConfirmError is true, and a match posts Success with
     * Navigate. A null password emits nothing.
     */
    fun validatePasswords(showConfirmError: Boolean = false) {
        password.value?.let {
            if (it.isEmpty()) {
                _passwordResult.value = PasswordResult.Empty
                _progressState.value = Dismissed
            } else if (password.value != passwordConfirm.value) {
                if (showConfirmError) _passwordResult.value = PasswordResult.PasswordsNotMatching
                _progressState.value = Dismissed
            } else {
                _passwordResult.value = PasswordResult.Success
                _progressState.value = Navigate
            }
        }
    }

    fun attemptNextStep() {
        // Dismissed is set before each request; afterwards only the 400 case and the error
        // handlers set Navigate again.
        _progressState.value = Dismissed

        if (step.value == Step.Email) {
            addDisposable {
                // The handler maps status codes: 201 posts Success and moves to Code, 204 posts
                // EmailNotFound and stays on Email, 400 posts ErrorAlreadyRequested, and any other
                // code posts Error.
                repository.sendTokenOnEmail(email.value.toString())
                    .applySchedulers(schedulerProvider).subscribe({ response ->
                        when (response.code()) {
                            201 -> {
                                _requestResult.postValue(SendEmailResult.Success)
                                // The result is queued with postValue while step is assigned at
                                // once, so step observers can see Code before requestResult
                                // arrives.
                                _step.value = Step.Code
                            }
                            204 -> {
                                _requestResult.postValue(SendEmailResult.EmailNotFound)
                            }
                            400 -> {
                                _requestResult.postValue(SendEmailResult.ErrorAlreadyRequested)
                                _progressState.value = Navigate
                            }
                            else -> {
                                _requestResult.postValue(SendEmailResult.Error)
                            }
                        }
                    }, {
                        Logger.log("sendTokenOnEmail: $it")
                        _requestResult.postValue(SendEmailResult.Error)
                        _progressState.value = Navigate
                    })
            }
        } else if (step.value == Step.Code) {
            addDisposable {
                // Only status 201 accepts the code and moves to Password; any other status reports
                // Invalid and leaves step on Code.
                repository.validateToken(code.value.toString()).applySchedulers(schedulerProvider)
                    .subscribe({ response ->
                        when (response.code()) {
                            201 -> {
                                _validateResult.value = ValidateCodeResult.Success
                                _step.value = Step.Password
                            }
                            else -> {
                                _validateResult.value = ValidateCodeResult.Invalid
                            }
                        }
                    }, {
                        Logger.log("validateToken: $it")
                        _validateResult.postValue(ValidateCodeResult.Invalid)
                        _progressState.value = Navigate
                    })
            }
        } else if (step.value == Step.Password) {
            addDisposable {
                // Sends the code accepted in the previous step along with the new password.
                accountRepository.password(code.value.toString(), password.value.toString())
                    .applySchedulers(schedulerProvider)
                    .subscribe({ response ->
                        when (response.code()) {
                            // Any status other than 200 returns the flow to Email and posts no
                            // password result.
                            200 -> _step.value = Step.Completed
                            else -> _step.value = Step.Email
                        }
                    }, {
                        Logger.log("password: $it")
                        // Network or request failures post Unknown and set Navigate.
                        _passwordResult.postValue(PasswordResult.Unknown)
                        _progressState.value = Navigate
                    })
            }
        }
    }

    enum class SendEmailResult {
        Success,
        EmailNotFound,
        ErrorAlreadyRequested,
        Error,
    }

    enum class ValidateCodeResult {
        Success,
        Invalid,
    }

    enum class PasswordResult {
        Success,
        Empty,
        PasswordsNotMatching,
        Unknown
    }

    /**
     * attemptNextStep sends nothing when step is Completed or null.
     */
    enum class Step {
        Email,
        Code,
        Password,
        Completed,
    }
}
