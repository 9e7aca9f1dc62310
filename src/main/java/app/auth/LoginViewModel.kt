/*
 * Drives a login screen. login() sends the bound username and password to the repository, stores
 * the returned tokens, then chains into profile(), which stores the fetched user on the
 * repository. Both calls report progress through loginResult. A full success emits Pending,
 * Pending again, then Empty, and a failure at either step emits Failed with the error. Form checks
 * are separate: isValid tests one field's text, and validateForm posts Navigate or Dismissed to
 * formState.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.brewery.UserWebRepository
import app.core.isValidEmail
import app.core.runInBackground
import app.logging.Logger
import app.registration.state.AuthState
import app.registration.state.Dismissed
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Initial
import app.registration.state.Loading
import app.registration.state.Navigate
import app.registration.state.Pending
import app.registration.state.Ready
import app.registration.state.Result
import app.registration.state.UiState
import app.rx.applySchedulers
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class LoginViewModel(
    private val repository: UserWebRepository,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Read with .value at call time, so login() sends whatever the fields hold at that moment,
     * possibly null.
     */
    var username = MutableLiveData<String>()
    var password = MutableLiveData<String>()

    private val _loginResult = MutableLiveData<Result>()
    val loginResult: LiveData<Result> get() = _loginResult

    private val _formState = MutableLiveData<AuthState>()
    val formState: LiveData<AuthState> get() = _formState

    fun login() = addDisposable {
        _loginResult.postValue(Pending)
        if (Logger.level() > 0) Logger.debug(null, "login")
        repository
            .login(username.value, password.value)
            .applySchedulers(schedulerProvider)
            .subscribe({ res ->
                repository.updateToken(res.token, res.refresh_token)
                if (Logger.level() > 0) Logger.debug(null, "Login success")
                runInBackground {
                    profile()
                }
            }, {
                _loginResult.postValue(Failed(it))
            })
    }

    fun profile() = addDisposable {
        _loginResult.postValue(Pending)
        if (Logger.level() > 0) Logger.debug(null, "profile")
        repository
            .profile()
            .applySchedulers(schedulerProvider)
            .subscribe({ res ->
                if (Logger.level() > 0) Logger.debug(null, "profile success: ${res}")
                repository.profile = res.user
                // Empty marks the end of a successful login, with the user now cached on the
                // repository.
                _loginResult.postValue(Empty)
            }, {
                if (Logger.level() > 0) Logger.debug(null, "profile error: $it")
                _loginResult.postValue(Failed(it))
            })
    }

    // Checks the text entered into a form field of the given type.
    fun isValid(type: UiState, text: String): Boolean {
        return when (type) {
            Initial -> {
                // A two-character text fails and a three-character one passes; Loading applies
                // this same range plus the email format check.
                text.length in 3..4096
            }

            Loading -> {
                isValid(Initial, text) && text.isValidEmail()
            }

            Ready -> {
                text.isNotEmpty()
            }
            else -> {
                false
            }
        }
    }

    fun validateForm() {
        _formState.postValue(
            if (!username.value.isNullOrEmpty() && !password.value.isNullOrEmpty()) {
                Navigate
            } else {
                Dismissed
            }
        )
    }
}
