/*
 * Loads the logged-in user's favorite breweries and publishes them through the inherited breweries
 * and state LiveData. It posts Pending first. When isFavorite is set, it also writes the loaded
 * brewery ids to local favorite storage. It finishes with Empty on success, or with Failed on
 * error. A NoSuchElementException counts as "no favorites" and gives an empty list instead of a
 * failure.
 */
package app.viewmodel

import app.api.response.toUserBreweriesResponse
import app.brewery.BreweryRepository
import app.core.AppPreferences
import app.core.runInBackground
import app.logging.Logger
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.rx.applySchedulers
import io.reactivex.Single
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import java.util.NoSuchElementException

class TaldeRixViewModel(
    private val breweriesRepository: BreweryRepository,
    private val schedulerProvider: SchedulerProvider,
    preferencesManager: AppPreferences
) : TaldeRixViewModel2(
    breweriesRepository,
    schedulerProvider,
    preferencesManager
) {

    override fun loadBreweries() {

        // With no user id, nothing is posted and the state keeps its previous value.
        getUserId()?.let { userId ->
            getStateMutable().postValue(Pending)
            addDisposable {
                breweriesRepository.getFavoriteBreweries(userId)
                    .applySchedulers(schedulerProvider)
                    .flatMap { favorites ->
                        // Keeps the locally stored favorite flags in sync with the loaded list
                        if (isFavorite) {
                            // The favorites sync is started here and not awaited. The unchanged
                            // list goes on down the chain right away.
                            runInBackground {
                                val breweries = favorites.toUserBreweriesResponse().items
                                val favoriteBreweries = ArrayList<Long>()
                                // Breweries with a null id are skipped. For example, ids 4, null
                                // and 9 store [4, 9].
                                breweries.forEach { brewery ->
                                    val id = brewery.brewery.id
                                    id?.let { favoriteBreweries.add(it) }
                                }
                                breweriesRepository.updateFavorites(favoriteBreweries)
                            }
                        }
                        Single.just(favorites)
                    }
                    .subscribe({ favorites ->
                        getBreweriesMutable().postValue(favorites.toUserBreweriesResponse().items)
                        getStateMutable().postValue(Empty)
                    }, { error ->
                        if (error is NoSuchElementException) {
                            getBreweriesMutable().postValue(ArrayList())
                            getStateMutable().postValue(Empty)
                        } else {
                            getStateMutable().postValue(Failed(error))
                            Logger.log("getFavoriteBreweries error $error")
                        }
                    })
            }
        }
    }
}
