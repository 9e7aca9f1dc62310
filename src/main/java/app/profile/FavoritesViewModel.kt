/*
 * Setting userId calls retry(), which sets Pending, loads the profile through the repository on
 * the provider's schedulers, then publishes counts followed by Empty, or Failed with the error.
 * With no userId, retry() does nothing, and after a failure counts keep the last loaded value.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.response.ProfileSecurityResponse
import app.base.BaseViewModel
import app.brewery.UserWebRepository
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

/** The counts of a profile's favourites hub (visited, rated, liked, following, followers); they load when userId is set. */
class FavoritesViewModel(
    private val repository: UserWebRepository,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {
    private val countsData = MutableLiveData<ProfileSecurityResponse?>()
    val counts: LiveData<ProfileSecurityResponse?> = countsData
    private val stateData = MutableLiveData<Result>()
    val state: LiveData<Result> = stateData

    var userId: Long? = null
        set(value) {
            // There is no equality check, so assigning the same id again still reloads.
            field = value
            retry()
        }

    fun retry() {
        val id = userId ?: return
        stateData.value = Pending
        addDisposable {
            repository.profile(id)
                .applySchedulers(schedulerProvider)
                .subscribe({
                    // Counts are set before state, so an observer reacting to Empty already sees
                    // them.
                    countsData.value = it
                    stateData.value = Empty
                }, { stateData.value = Failed(it) })
        }
    }
}
