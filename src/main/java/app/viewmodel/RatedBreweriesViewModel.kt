/*
 * Loads the breweries a given user has rated and publishes them through the LiveData held by
 * TaldeRixViewModel2. The repository response is converted with toUserBreweriesResponse, and its
 * items become the list. The state moves to Pending, then to Empty on success or Failed on error.
 */
package app.viewmodel

import app.api.response.toUserBreweriesResponse
import app.brewery.BreweryRepository
import app.core.AppPreferences
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.rx.applySchedulers
import app.logging.Logger
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import java.util.NoSuchElementException

class RatedBreweriesViewModel(
    private val breweriesRepository: BreweryRepository,
    private val schedulerProvider: SchedulerProvider,
    preferencesManager: AppPreferences

) : TaldeRixViewModel2(breweriesRepository, schedulerProvider, preferencesManager) {
    override fun loadBreweries() {
        // Without a user id nothing is posted, so the list and the state keep their previous
        // values.
        getUserId()?.let { id ->
            getStateMutable().postValue(Pending)
            track {
                breweriesRepository.getRatedBreweries(id)
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        getBreweriesMutable().postValue(it.toUserBreweriesResponse().items)
                        getStateMutable().postValue(Empty)
                    }, {
                        // An empty result arrives as a NoSuchElementException and is shown as an
                        // empty list rather than an error.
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
