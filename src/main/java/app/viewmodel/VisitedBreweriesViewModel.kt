/*
 * Loads the breweries a user has visited and publishes them through the state inherited from
 * TaldeRixViewModel2, moving through Pending and then Empty or Failed. When the stored user is the
 * current user, the brewery ids from the response are also passed to updateVisited inside
 * runInBackground before the list is published. The response is converted with
 * toUserBreweriesResponse separately, once in that update and once in the success handler.
 */
package app.viewmodel

import app.api.response.toUserBreweriesResponse
import app.brewery.BreweryRepository
import app.core.AppPreferences
import app.core.runInBackground
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.rx.applySchedulers
import app.logging.Logger
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import io.reactivex.Single
import java.util.NoSuchElementException

class VisitedBreweriesViewModel(
    private val breweriesRepository: BreweryRepository,
    private val schedulerProvider: SchedulerProvider,
    preferencesManager: AppPreferences
) : TaldeRixViewModel2(breweriesRepository, schedulerProvider, preferencesManager) {

    override fun loadBreweries() {
        // A null user id skips the whole load, including the Pending state.
        getUserId()?.let { id ->
            getStateMutable().postValue(Pending)
            track {
                breweriesRepository.getVisitedBreweries(id)
                    .applySchedulers(schedulerProvider)
                    // update of visited breweries if these are user's
                    .flatMap {
                        // isFavorite reads the userId field, which is the same id captured above
                        // unless setUserId is called again while the request is running.
                        if (isFavorite) {
                            runInBackground {
                                // Entries whose brewery has no id are dropped by mapNotNull, so
                                // for three items where one id is null, updateVisited gets two
                                // ids.
                                val ids = it.toUserBreweriesResponse().items.mapNotNull {
                                    it.brewery.id
                                }
                                breweriesRepository.updateVisited(ids)
                            }
                        }
                        // The original response goes on unchanged, so the UI gets the full list
                        // whatever the update does.
                        Single.just(it)
                    }
                    .subscribe({
                        getBreweriesMutable().postValue(it.toUserBreweriesResponse().items)
                        getStateMutable().postValue(Empty)
                    }, {
                        // No element is treated as an empty visited list, not as a failure.
                        if (it is NoSuchElementException) {
                            getBreweriesMutable().postValue(emptyList())
                            getStateMutable().postValue(Empty)
                        } else {
                            getStateMutable().postValue(Failed(it))
                            Logger.log("getFavoriteBreweries error $it")
                        }
                    })
            }
        }
    }
}
