/*
 * Holds the state of a country request form, loads the list of available countries and sends the
 * form as a report. The init block seeds the form with an empty CountryRequestForm.
 * loadAvailableCountries pushes its result into countries. sendReport reads the current form,
 * marks sendResult as Pending, then resolves it to Empty on success or FailedWithMessage on a
 * server or transport error. Each Rx subscription is registered through addDisposable.
 */
package app.feedback

import app.logging.Logger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.response.UserProfile
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.core.AppPreferences
import app.dto.CountryRequestForm
import app.registration.state.Empty
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class FeedbackViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val preferenceManager: AppPreferences,
    private val repository: BreweryRepository,
    private val accountRepository: UserWebRepository
) : BaseViewModel() {

    private val formStateMutable = MutableLiveData<CountryRequestForm>()
    private val countriesMutable = MutableLiveData<List<Country>>()
    private val sendResultMutable = MutableLiveData<Result>()

    val countries: LiveData<List<Country>>
        get() = countriesMutable
    val formState: LiveData<CountryRequestForm>
        get() = formStateMutable
    /**
     * Read from preferences on every access, so it reflects the latest stored profile rather than
     * a copy taken at construction.
     */
    val savedUser: UserProfile?
        get() = preferenceManager.userProfile
    val sendResult: MutableLiveData<Result>
        get() = sendResultMutable

    init {
        // Seeding a non-null form here lets sendReport's let block run even before the user edits
        // anything.
        formStateMutable.value = CountryRequestForm()
    }

    fun loadAvailableCountries() {
        // Failures are only logged, so countries keeps whatever value it held before.
        addDisposable {
            repository.getAllAvailableCountries()
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { countriesMutable.postValue(it) },
                    { Logger.error("loadAvailableCountries error") }
                )
        }
    }

    fun sendReport() {
        // With a null form nothing is sent and sendResult is left unchanged.
        formState.value?.let { form ->
            addDisposable {
                // Pending is set on the calling thread before the request starts, so observers see
                // it before any result.
                sendResult.value = Pending
                // applySchedulers delivers the callbacks on the ui scheduler, which is why they
                // can assign sendResult.value directly instead of posting.
                accountRepository.sendReportRequest(form.toReportRequest())
                    .applySchedulers(schedulerProvider)
                    .subscribe(
                        { data ->
                            ResponseHandler().handle(
                                data,
                                onSuccess = { sendResult.value = Empty },
                                onError = { errorCode, errorMessage ->
                                    sendResult.value = FailedWithMessage(errorMessage)
                                }
                            )
                        },
                        {
                            // This branch covers stream errors such as the mapped network
                            // exceptions, while errors the server reports in a response go through
                            // ResponseHandler's onError.
                            Logger.error("sendReport error $it")
                            sendResult.value = FailedWithMessage(it.toString())
                        }
                    )
            }
        }

    }
}
