/*
 * Holds the two entered passwords, checks them, and sends the change request through
 * UserWebRepository. validatePasswords publishes a ValidationResult and a submit state, where
 * Navigate means submit is allowed and Dismissed means it is not. attemptChangePassword reports
 * the request outcome on accountResultFlow in the same way: Navigate on a successful response, and
 * Dismissed on an unsuccessful response or an error.
 */
package cz.mivovik.pivovary.view.ui.connect.change

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import app.brewery.UserWebRepository
import app.rx.applySchedulers
import app.registration.state.AuthState
import app.registration.state.Dismissed
import app.registration.state.Navigate
import app.base.BaseViewModel
import app.base.SingleLiveEvent

class ChangePasswordViewModel(
        private val accountRepository: UserWebRepository,
        private val schedulerProvider: SchedulerProvider) : BaseViewModel() {
    val newPassword = MutableLiveData<String>()
    val newPasswordConfirm = MutableLiveData<String>()
    private val _submitEnabled = SingleLiveEvent<AuthState>()
    val submitEnabled: LiveData<AuthState> get() = _submitEnabled
    private val validationResult = SingleLiveEvent<ValidationResult>()
    val validationResultFlow: LiveData<ValidationResult> get() = validationResult
    private val accountResult = SingleLiveEvent<AuthState>()
    val accountResultFlow: LiveData<AuthState> get() = accountResult

    fun attemptChangePassword() {
        val password = newPassword.value
        // Only the first password is sent; the view model expects validatePasswords to have
        // already matched the two values.
        if (password != null) {
            addDisposable {
                // The subscription is handed to addDisposable. Results are delivered with
                // postValue, so they reach observers on the main thread whatever thread the
                // callback runs on.
                accountRepository.securityPassword(password).applySchedulers(this@ChangePasswordViewModel.schedulerProvider).subscribe(
                        { response ->
                            if (response.isSuccessful) accountResult.postValue(Navigate)
                            else accountResult.postValue(Dismissed)
                        },
                        { accountResult.postValue(Dismissed) }
                )
            }
        }
    }

    /**
     * Does nothing while newPassword is unset. The empty check comes first, so an empty pair gives
     * Empty rather than Success.
     */
    fun validatePasswords(showConfirmError: Boolean = false) {
        newPassword.value?.let { newPassword ->
            when {
                newPassword.isEmpty() -> {
                    validationResult.value = ValidationResult.Empty
                    _submitEnabled.value = Dismissed
                }
                // Compares the LiveData values rather than the local copy. A confirm value that
                // was never set (null) counts as different from any password.
                this.newPassword.value != newPasswordConfirm.value -> {
                    if (showConfirmError) validationResult.value = ValidationResult.PasswordsNotMatching
                    _submitEnabled.value = Dismissed
                }
                else -> {
                    validationResult.value = ValidationResult.Success
                    _submitEnabled.value = Navigate
                }
            }
        }
    }

    enum class ValidationResult {
        Success, Empty, PasswordsNotMatching
    }
}
