/*
 * Holds the shared state for per-user brewery lists: the user id, the brewery list, a map location
 * and the load state. Each is exposed read-only, while subclasses write through the protected
 * getters. Subclasses supply loadBreweries, and the ones shown skip loading while the id is null.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.response.BreweryRating
import app.brewery.BreweryRepository
import app.core.AppPreferences
import app.registration.state.Result
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

abstract class TaldeRixViewModel2(
    breweriesRepository: BreweryRepository,
    schedulerProvider: SchedulerProvider,
    private val preferencesManager: AppPreferences
): BreweryPresenter(schedulerProvider, preferencesManager, breweriesRepository) {
    private var userId: Long? = null
    private val breweriesData = MutableLiveData<List<BreweryRating>>()
    val breweries: LiveData<List<BreweryRating>> = breweriesData
    private val locationData = MutableLiveData<LatLng>()
    val location: LiveData<LatLng> = locationData
    private val stateData = MutableLiveData<Result>()
    val state: LiveData<Result> = stateData

    /**
     * True when the stored id belongs to the current user. VisitedBreweriesViewModel uses it to
     * decide whether to run a local update.
     */
    val isFavorite: Boolean
        get() = preferencesManager.isCurrentUser(userId)

    fun setUserId(id: Long?) {
        this.userId = id
    }

    protected fun getUserId(): Long? {
        return userId
    }

    protected fun getBreweriesMutable() = breweriesData

    protected fun getStateMutable() = stateData

    /**
     * Uses setValue rather than postValue, so it must be called on the main thread.
     */
    fun setLocation(location: LatLng) {
        locationData.value = location
    }

    abstract fun loadBreweries()
}
