/*
 * Backs a sign-up form by holding the field values and running the network calls for the country
 * list, registration, profile fetch and username check. Each call runs inside execute with
 * applySchedulers and reports its outcome by posting a state object (Pending, then Empty, Failed
 * or Cancelled), which observers read through the read-only LiveData getters. After a successful
 * registration, register calls loadProfile, so profileState only reaches Empty once the profile
 * has also loaded.
 */
package app.registration

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.core.isNetworkAvailable
import app.core.isValidEmail
import app.core.runInBackground
import app.country.CountryCode
import app.logging.Logger
import app.registration.state.AuthState
import app.registration.state.Cancelled
import app.registration.state.Dismissed
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Initial
import app.registration.state.Loading
import app.registration.state.Navigate
import app.registration.state.Pending
import app.registration.state.Result
import app.registration.state.UiState
import app.rx.applySchedulers
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class RegistrationViewModel(
      private val context: Context,
      private val repository: UserWebRepository,
      private val breweriesRepository: BreweryRepository,
      private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {
  /**
   * Views write these values directly, and each stays null until something is set.
   */
  val email: MutableLiveData<String> = MutableLiveData()
  val firstName: MutableLiveData<String> = MutableLiveData()
  val lastName: MutableLiveData<String> = MutableLiveData()
  val username: MutableLiveData<String> = MutableLiveData()
  val password: MutableLiveData<String> = MutableLiveData()
  val passwordConfirmation: MutableLiveData<String> = MutableLiveData()
  val phone: MutableLiveData<String> = MutableLiveData()
  /**
   * register and loadProfile both post to this, so one observer sees the whole sign-up flow.
   */
  private val profileState = MutableLiveData<Result>()
  private val formValidState = MutableLiveData<AuthState>()
  private val usernameState = MutableLiveData<Result>()

  private val countries: MutableLiveData<List<Country>> = MutableLiveData<List<Country>>()
  private val countryItems: MutableLiveData<List<CountryCode>> = MutableLiveData<List<CountryCode>>()

  val countryItemsLiveData: LiveData<List<CountryCode>> get() = countryItems
  val profileStateLiveData: LiveData<Result> get() = profileState
  val usernameStateLiveData: LiveData<Result> get() = usernameState
  val formValidStateLiveData: LiveData<AuthState> get() = formValidState

  /**
   * Runs once at construction, so the country lists are loaded before any form action.
   */
  init {
    execute {
      breweriesRepository.getAllCountries()
            .applySchedulers(schedulerProvider)
            .subscribe({
                         // Countries are sorted by their toString text, but the CountryCode items
                         // below are mapped from the unsorted list and keep the repository's
                         // order.
                         val sortedValues = it.sortedWith(
                               compareBy({ value -> value.toString() }))
                         countries.postValue(ArrayList(sortedValues))

                         val countryItems = mutableListOf<CountryCode>()

                         // with more than one country, "no country" is offered as a choice too
                         if(it.size > 1){
                           // For example, three countries give four items with "no_country" first,
                           // while a single country gives one item and an empty list gives none.
                           countryItems.add(CountryCode("no_country"))
                         }
                         countryItems.addAll(it.map { CountryCode(it.isoCode) })

                         this@RegistrationViewModel.countryItems.postValue(countryItems)


                       }, {
                         // On error the country lists keep no value, and observers get no update.
                         Logger.error("getDownloadedCountries error $it")
                       })
    }
  }

  fun loadProfile() {
    execute {
      profileState.postValue(Pending)
      repository.profile()
            .applySchedulers(schedulerProvider)
            .subscribe({
                         // The user is stored before Empty is posted, so an observer reacting to
                         // Empty can read it from the repository.
                         repository.profile = it.user
                         profileState.postValue(Empty)
                       }, {
                         profileState.postValue(Failed(it))
                       })
    }
  }

  fun register() {
    execute {
      profileState.postValue(Pending)
      // Field values are passed unchecked and may be null, so the form must be validated first
      // with updateFormValidity.
      repository.registration(
            username.value,
            email.value,
            password.value,
            firstName.value,
            lastName.value,
            phone.value
      )
            .applySchedulers(schedulerProvider)
            .subscribe({ response ->
                         repository.updateToken(response.token, response.refresh_token)
                         // loadProfile posts Pending again, so profileState stays pending until
                         // the profile request ends.
                         runInBackground {
                           loadProfile()
                         }
                         AnalyticsTracker.logEvent("ProfileSignUp", "Value" to "BreweeAccount")
                       }, {
                         if (Logger.level() > 0) {
                           Logger.debug(null, "error: $it")
                         }
                         // A failed sign-up clears any stored token.
                         repository.updateToken(null)
                         profileState.postValue(Failed(it))
                       })
    }
  }

  /**
   * The UiState value only picks the rule to apply. Initial accepts lengths 3 to 4096 inclusive,
   * so "ab" fails and "abc" passes. Loading also requires an email format, and any other state
   * returns false.
   */
  fun isValidField(type: UiState, text: String): Boolean {
    return when (type) {
      Initial -> text.length >= (3) && text.length <= 4096
      Loading -> isValidField(Initial, text) && text.isValidEmail()
      else    -> false
    }
  }

  /**
   * firstName and lastName are not required. For example, password "abc" with a null confirmation
   * fails equals and posts Dismissed.
   */
  fun updateFormValidity() {
    formValidState.postValue(
          if (username.value.isNullOrEmpty() ||
              email.value.isNullOrEmpty() ||
              password.value.isNullOrEmpty() ||
                !password.value.equals(passwordConfirmation.value) ||
              phone.value.isNullOrEmpty()
          ) Dismissed
          else Navigate
    )
  }

  /**
   * Only the password's length is checked, and the confirmation must match it exactly.
   */
  fun isValidPassword(password: String, repassword: String): Boolean {
    return isValidField(Initial, password) && password.equals(repassword)
  }

  fun validateUsername() {
    // When there is no network, Cancelled is posted at once, without Pending.
    if (context.isNetworkAvailable()) {
      execute {
        usernameState.postValue(Pending)
        repository.checkUsernameAvailability(username.value.toString())
              .applySchedulers(schedulerProvider)
              .subscribe ({ response ->
                            when (response.code()) {
                              // Only HTTP 200 counts as available. Any other code, or an error,
                              // posts Failed with a new Exception that carries no cause.
                              200  -> usernameState.postValue(Empty)
                              else -> usernameState.postValue(Failed(Exception()))
                            }
                          }, {
                            usernameState.postValue(Failed(Exception()))
                          })
      }
    }
    else {
      usernameState.postValue(Cancelled)
    }
  }


}
