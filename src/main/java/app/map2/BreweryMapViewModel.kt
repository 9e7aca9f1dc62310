/*
 * Backs the brewery map screen by reading a local brewery repository and remote services through
 * RxJava Singles, then publishing the results into LiveData fields that the screen observes.
 * Filter choices such as brewery state, rating, taproom, sort and map settings are copied into
 * AppPreferences, so they persist. The paged list is rebuilt through switchMap each time the
 * filter LiveData emits again. Many paths end in fetchBreweries, which reloads the map list, the
 * downloaded countries and all countries. Location updates recompute distances, store them, and
 * trigger the same reload, while country download states are merged between remote and stored rows
 * before being saved or shown.
 */
package app.map2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import app.api.response.ReviewBatchPage
import app.api.response.UserProfile
import app.api.response.toFavoriteBreweriesIdsResponse
import app.api.response.toVisitedBreweriesIdsResponse
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.core.AppPreferences
import app.core.syncRatings
import app.core.fetchRatings
import app.core.getAndroidId
import app.core.getRatingUsername
import app.core.isNetworkAvailable
import app.core.refreshLiveData
import app.core.removeDiacritics
import app.core.runInBackground
import app.country.CountryCode
import app.logging.Logger
import app.map.markers.DistanceFormatter
import app.model.Brewery2
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import app.ui.BreweryFilter
import app.ui.BreweryRating
import app.ui.BreweryState
import app.ui.SortType
import app.ui.TaproomFilter
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.data.service.DownloadState
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.domain.models.item.BreweryClusterItem
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import io.reactivex.Single
import java.util.Locale

/**
 * The application Context is used for network checks, the device id, legacy ratings and starting
 * sync. UserWebRepository serves only the account profile, and BreweryRepository serves everything
 * else.
 */
class BreweryMapViewModel(
    private val applicationContext: Context,
    private val accountRepository: UserWebRepository,
    private val repository: BreweryRepository,
    private val schedulerProvider: SchedulerProvider,
    val preferencesManager: AppPreferences,
) : BaseViewModel() {
    var initialized = false
    var fetchPending = false
    var mapMoved = false
    var clusterManager: ClusterManager<BreweryClusterItem>? = null

    private val profileLiveData = MutableLiveData<UserProfile>()
    /**
     * Holds the full, unpaged brewery list exposed as breweries2. fetchBreweriesForMap posts to it
     * only when the content differs, and updateVisited changes an item in place and then emits the
     * list again.
     */
    private val taldeRixLiveData = MutableLiveData<List<Brewery2>>()
    private val withoutTaproomCountLiveData = MutableLiveData<Long>()
    private val ratingsCountLiveData = MutableLiveData<Int>()
    private val locationLiveData = MutableLiveData<LatLng>()
    private val loadingStateLiveData = MutableLiveData<Result>()
    private val downloadedCountriesLiveData = MutableLiveData<List<Country>>()
    private val countryFilterLiveData = MutableLiveData<List<CountryCode>>()
    private val allCountriesLiveData = MutableLiveData<List<Country>>()
    private val refreshingLiveData = MutableLiveData<Boolean>()
    private val selectedCountryLiveData = MutableLiveData<Country>()
    private val userLiveData = MutableLiveData<ReviewBatchPage>()
    /**
     * Each pair is an available country with true when it is stored locally but not Downloaded, or
     * false when it is not stored at all. The pairs are built by getOtherCountries.
     */
    private var countriesWithStateLiveData = MutableLiveData<List<Pair<Country, Boolean>>>()
    /**
     * Starts from the stored taproom and sort. updateFilter changes this same object in place and
     * re-emits it with refreshLiveData, so one instance flows into the switchMap below.
     */
    private val breweryFilterLiveData = MutableLiveData<BreweryFilter>().apply {
        value = BreweryFilter(
            preferencesManager.taproom,
            preferencesManager.sortType
        )
    }
    private val mapRefreshLiveData = MutableLiveData<Boolean>()
    /**
     * These three fields hold the last filter used for the map query. They are seeded from
     * preferences and overwritten by fetchBreweriesForMap, so fetchBreweries can repeat the query
     * without arguments.
     */
    private var breweryState = preferencesManager.breweryState
    private var ratingState = preferencesManager.breweryRating
    private var taprooms = preferencesManager.taproom

    /**
     * Each filter emission replaces the paged source with a new repository query in pages of 100.
     * Re-emitting the unchanged filter object is enough to rebuild the list, which refreshAll and
     * updateBreweries rely on.
     */
    private val pagedBreweriesLiveData: LiveData<PagedList<Brewery2>> =
        breweryFilterLiveData.switchMap { filter ->
            repository.getAllBreweryLocationDTOs(
                filter.sort,
                filter.country,
                filter.taproom
            ).toLiveData(pageSize = 100)
        }
    /**
     * Loading state of the country list, driven only by loadCountries2 through Pending, Empty and
     * Failed.
     */
    private val breweriesStateLiveData = MutableLiveData<Result>()
    /**
     * The full remote country list with stored states applied. syncCountries saves it, and it is
     * set to null after a failed load.
     */
    private val countriesLiveData = MutableLiveData<List<Country>>()
    /**
     * Only the enabled countries from loadCountries2, sorted by name.
     */
    private val countriesStateLiveData = MutableLiveData<List<Country>>()

    val filteredCountries: LiveData<List<Country>> get() = countriesStateLiveData
    val breweriesState: LiveData<Result> get() = breweriesStateLiveData
    /**
     * Hands out the same mutable instance as breweriesState, so callers can post states into it
     * directly.
     */
    val breweriesStateMutable: MutableLiveData<Result> get() = breweriesStateLiveData
    val allCountryStates: LiveData<List<CountryCode>> get() = countryFilterLiveData
    val selectedCountry: LiveData<Country> get() = selectedCountryLiveData
    val downloadedCountries2: LiveData<List<Country>> get() = downloadedCountriesLiveData
    val allCountries: LiveData<List<Country>> get() = allCountriesLiveData
    val pagedBreweries: LiveData<PagedList<Brewery2>> get() = pagedBreweriesLiveData
    /**
     * Read from preferences on every access and written by setMapSettings, so no copy is cached
     * here.
     */
    val mapSettings: Pair<LatLng, Float> get() = preferencesManager.mapLastPosition
    val breweryFilter: MutableLiveData<BreweryFilter> get() = breweryFilterLiveData
    val location: LiveData<LatLng> get() = locationLiveData
    val breweries2: LiveData<List<Brewery2>> get() = taldeRixLiveData
    val mapRefresh: MutableLiveData<Boolean> get() = mapRefreshLiveData
    val ratingsCount: LiveData<Int> get() = ratingsCountLiveData
    val profile: LiveData<ReviewBatchPage> get() = userLiveData
    val countriesWithState: LiveData<List<Pair<Country, Boolean>>> get() = countriesWithStateLiveData
    val loadingState: LiveData<Result> get() = loadingStateLiveData
    val withoutTaproomCount: LiveData<Long> get() = withoutTaproomCountLiveData
    val refreshing: LiveData<Boolean> get() = refreshingLiveData
    private val progressLiveData = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> get() = progressLiveData
    private var locationEnabled = false
    private var followingLocation = false
    private var locationRequested = false

    /**
     * These getters read preferences directly, so they reflect whatever fetchBreweriesForMap and
     * updateFilter stored last.
     */
    fun getBreweryState(): BreweryState = preferencesManager.breweryState
    fun getTaprooms(): TaproomFilter = preferencesManager.taproom
    fun getMapType(): Int = preferencesManager.mapType
    fun getSortType2(): SortType = preferencesManager.sortType
    fun getRatingState(): BreweryRating = preferencesManager.breweryRating

    fun getProfileLiveData(): LiveData<UserProfile> = profileLiveData

    fun getAllDownloadedCountries() {
        addSubscription {
            repository.getDownloadedCountries()
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { countries ->
                        downloadedCountriesLiveData.postValue(ArrayList(countries))
                        // Passes the ISO codes of the downloaded countries, which scope the
                        // new-ratings and news counts.
                        markFirstRun(countries.map { it.isoCode }.toList())
                        val filters = ArrayList<CountryCode>()
                        // the "all countries" entry only makes sense for more than one country
                        if (countries.size > 1) {
                            filters.add(CountryCode("all_countries"))
                        }
                        // For example, downloaded cz and sk give [all_countries, cz, sk], cz alone
                        // gives [cz], and no downloads give an empty list.
                        filters.addAll(countries.map { CountryCode(it.isoCode) })
                        countryFilterLiveData.postValue(filters)
                    },
                    { a ->
                        Logger.log("getDownloadedCountries error $a")
                    }
                )
        }
    }

    /**
     * Posts a copy of every stored country; selectCountryByIso searches this list.
     */
    fun fetchAllCountries() {
        addSubscription {
            repository.getAllCountries()
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { list ->
                        allCountriesLiveData.postValue(ArrayList(list))
                    },
                    { a ->
                        Logger.log("getDownloadedCountries error $a")
                    }
                )
        }
    }

    fun setMapInfoShown(value: Boolean) {
        preferencesManager.showCaseShown = value
    }

    /**
     * Repeats the map query with the last stored state, rating and taproom filter, then reloads
     * both country lists.
     */
    fun fetchBreweries() {
        fetchBreweriesForMap(breweryState, ratingState, taprooms)
        getAllDownloadedCountries()
        fetchAllCountries()
    }

    fun setMapSettings(pair: Pair<LatLng, Float>) {
        preferencesManager.mapLastPosition = pair
    }

    /**
     * Subscribes to the map query and then, without waiting for its result, stores the three
     * filters in fields and preferences, so they change even if the query fails.
     */
    fun fetchBreweriesForMap(breweryState: BreweryState, rating: BreweryRating, taprooms: TaproomFilter) {
        addSubscription {
            repository.getAllBreweriesForMap(breweryState, rating, taprooms)
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { list ->
                        with(taldeRixLiveData) {
                            // an unchanged list is not posted again, so the current sorting is kept
                            if (value?.size == list.size) {
                                // Compares element by element. Old [A, B] against new [A, C] posts
                                // the new list, while an equal list of the same size posts
                                // nothing. A null current value never matches the size, so it
                                // posts.
                                for (i in value!!.indices) {
                                    if (list[i] != value!![i]) {
                                        postValue(list)
                                        return@with
                                    }
                                }
                                return@subscribe
                            } else {
                                postValue(list)
                            }
                        }
                    },
                    { a ->
                        Logger.log("getBreweries error $a")
                    }
                )
        }
        // Runs right after subscribing, before the query result arrives.
        this.breweryState = breweryState
        this.ratingState = rating
        this.taprooms = taprooms
        preferencesManager.breweryState = breweryState
        preferencesManager.breweryRating = rating
        preferencesManager.taproom = taprooms
    }

    /**
     * Uses setValue, so this must be called on the main thread; distances are then recomputed
     * through updateLocation.
     */
    fun setLocation(location: LatLng) {
        locationLiveData.value = location
        updateLocation(location)
    }

    /**
     * Nothing changes unless all three values are non-null. Only sort and taproom go to
     * preferences, so the country choice lives only in the in-memory filter.
     */
    fun updateFilter(sortType: SortType?, country: CountryCode?, taprooms: TaproomFilter?) {
        if (sortType != null && country != null && taprooms != null) {
            breweryFilterLiveData.value?.sort = sortType
            breweryFilterLiveData.value?.country = country
            breweryFilterLiveData.value?.taproom = taprooms
            refreshLiveData(breweryFilterLiveData)
            preferencesManager.sortType = sortType
            preferencesManager.taproom = taprooms
        }
    }

    /**
     * A null type leaves the stored map type unchanged.
     */
    fun setMapType(type: Int?) {
        type?.apply {
            preferencesManager.mapType = type
        }
    }

    /**
     * Returns true only when a positive count was cleared. A count of 3 becomes 0 and returns
     * true, while null or 0 returns false. It uses setValue, so it must be called on the main
     * thread.
     */
    fun resetRatingsCount(): Boolean {
        if ((ratingsCount.value ?: 0) > 0) {
            ratingsCountLiveData.value = 0
            return true
        }
        return false
    }

    // returns true only the first time it is called
    fun showIntroOnce(): Boolean {
        if (!preferencesManager.isIntroShown()) {
            preferencesManager.setIntroShown(true)
            return true
        }
        return false
    }

    /**
     * Acts only when a profile is stored: the session is cleared at once, and favourites, visited
     * and friends are wiped on a background thread. The return value says whether this happened.
     */
    fun clearStaleData(): Boolean {
        if (preferencesManager.userProfile != null) {
            preferencesManager.clearSession()
            runInBackground {
                repository.deleteFavoritesAndVisited()
                repository.updateFriends(null)
            }
            return true
        }
        return false
    }

    fun showRefreshing(show: Boolean) {
        // Uses postValue, so any thread may call it.
        refreshingLiveData.postValue(show)
    }

    // Re-runs the list query and reloads the map list, the countries and the taproom count.
    fun refreshAll() {
        // Re-emitting the filter rebuilds the paged list before the map list and counts are
        // reloaded.
        refreshLiveData(breweryFilterLiveData)
        fetchBreweries()
        countBreweriesWithoutTaproom()
    }

    // true asks the home screen to open the search.
    fun showProgress(show: Boolean) {
        progressLiveData.value = show
    }

    // Follows the location permission; the map follows the user only while it is granted.
    fun setLoading(enabled: Boolean) {
        locationEnabled = enabled
    }

    fun isLocationEnabled() = locationEnabled

    fun isFollowingLocation() = followingLocation

    fun setFollowingLocation(following: Boolean) {
        followingLocation = following
    }

    fun setLocationRequested(requested: Boolean) {
        locationRequested = requested
    }

    /**
     * Reports locationRequested, not followingLocation; the two flags are set independently.
     */
    fun shouldFollowLocation() = locationRequested

    // merges the remote countries with the stored download state and replaces the stored ones
    fun fixCountries() {
        addSubscription {
            // Zip waits for both the remote countries and the stored rows, and fails as a whole if
            // either fails.
            Single.zip(
                repository.getCountries(),
                repository.getAllCountries()
            ) { countriesResponse, dbCountries ->
                val countries = countriesResponse.toCountryEntities()
                for (country in countries) {
                    // Matches ISO codes ignoring case, so a remote "CZ" picks up the lastSync and
                    // state of a stored "cz".
                    val stored = dbCountries.find {
                        it.isoCode.lowercase() == country.isoCode.lowercase()
                    }
                    if (stored != null) {
                        country.lastSync = stored.lastSync
                        country.state = stored.state
                    } else {
                        // Countries missing from the database start as Unselected.
                        country.state = DownloadState.Unselected
                    }
                }
                countries
            }
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { countries ->
                        preferencesManager.syncCountriesV65 = true
                        // The merged list replaces the stored countries on a background thread,
                        // and then the map and country lists are reloaded.
                        replaceCountries(countries)
                        fetchBreweries()
                    },
                    { a ->
                        Logger.log("fixCountriesVole: $a")
                    }
                )
        }
    }

    /**
     * Runs the merge only while online and until syncCountriesV65 is set. The flag is set only on
     * success, so a failed attempt is tried again on a later call.
     */
    fun fixCountriesIfNeeded() {
        if (isNetworkAvailable(applicationContext) && !preferencesManager.syncCountriesV65) {
            fixCountries()
        }
    }

    fun syncFavoritesAndVisited(userId: Long) {
        addSubscription {
            // The favourites, visited and friendships requests run together. If any one fails, the
            // error is logged and nothing is written.
            Single.zip(
                repository.getFavoriteBreweriesIds(userId),
                repository.getVisitedBreweriesIds(userId),
                repository.getFriendships(userId)
            ) { favorites, visited, friends ->
                Triple(
                    favorites.toFavoriteBreweriesIdsResponse(),
                    visited.toVisitedBreweriesIdsResponse(),
                    friends
                )
            }
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { result ->
                        runInBackground {
                            // The writes run on a background thread, and the map reload starts
                            // only after them.
                            repository.updateFavoritesAndVisited(result.first.items, result.second.items)
                            repository.updateFriends(result.third.friendships)
                            fetchBreweries()
                        }
                    },
                    { a ->
                        Logger.logError(a)
                    }
                )
        }
    }

    /**
     * Writes the haversine distance in metres from the given location into each brewery's
     * location, treating a missing lat or lng as 0.0. Breweries without a location are left
     * unchanged.
     */
    private fun updateBreweries(location: LatLng, breweries: List<BreweryEntity>) {
        for (brewery in breweries) {
            val breweryLocation = brewery.location
            if (breweryLocation != null) {
                breweryLocation.lastDistance = DistanceFormatter.haversineMeters(
                    breweryLocation.lat ?: 0.0,
                    breweryLocation.lng ?: 0.0,
                    location.latitude,
                    location.longitude
                )
            }
        }
        // After the entities are saved, the filter is re-emitted and the lists reloaded so the new
        // distances appear.
        addSubscription {
            repository.updateBreweries(breweries)
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { _ ->
                        refreshLiveData(breweryFilter)
                        fetchBreweries()
                    },
                    { a ->
                        Logger.log("updateBreweries error $a")
                    }
                )
        }
    }

    fun updateLocation(location: LatLng) {
        // Skipped entirely while SyncManager reports a running sync.
        if (!SyncManager.isRunning) {
            addSubscription {
                // Both subscribing and observing on the io scheduler keep the distance loop for
                // every brewery off the main thread.
                repository.getAllBreweries()
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.io())
                    .subscribe(
                        { breweries ->
                            updateBreweries(location, breweries)
                        },
                        { a ->
                            Logger.log("getAllBreweries error $a")
                        }
                    )
            }
        }
    }

    /**
     * Builds the pairs described at countriesWithStateLiveData by matching lower-cased ISO codes
     * against the passed countries. A stored Downloaded "cz" is left out, a stored "sk" in any
     * other state gives (sk, true), and an unstored "de" gives (de, false).
     */
    fun getOtherCountries(countries: List<Country>) {
        val downloaded = countries.associateBy { it.isoCode.lowercase() }
        addSubscription {
            repository.getAllAvailableCountries()
                .applySchedulers(schedulerProvider)
                .map { available ->
                    val result = ArrayList<Pair<Country, Boolean>>()
                    for (country in available) {
                        val stored = downloaded[country.isoCode.lowercase()]
                        if (stored != null) {
                            if (stored.state != DownloadState.Downloaded) {
                                result.add(country to true)
                            }
                            continue
                        }
                        result.add(country to false)
                    }
                    result
                }
                .subscribe(
                    { list ->
                        countriesWithStateLiveData.postValue(list)
                    },
                    { a ->
                        Logger.log("getAllAvailableCountries: $a")
                    }
                )
        }
    }

    /**
     * A ratingsSince of 0 means no start time has been recorded. The first call only records the
     * current time and posts nothing, and later calls count everything since that time, which this
     * method never moves.
     */
    private fun markFirstRun(isoCodes: List<String>) {
        if (preferencesManager.ratingsSince == 0L) {
            preferencesManager.ratingsSince = System.currentTimeMillis()
        } else {
            addSubscription {
                // The count is ratings plus news. For example, 4 ratings and a news body with
                // count 2 post 6, and a missing news body adds 0.
                Single.zip(
                    repository.getRatingsSinceCount(preferencesManager.ratingsSince, isoCodes),
                    repository.getAllNewsCount(
                        isoCodes.toTypedArray(),
                        since = preferencesManager.ratingsSince
                    )
                ) { ratingsCount, newsCount ->
                    ratingsCount.count + (newsCount.body()?.count ?: 0)
                }
                    .applySchedulers(schedulerProvider)
                    .subscribe(
                        {
                            ratingsCountLiveData.postValue(it)
                        },
                        { a ->
                            Logger.log("getRatingsSinceCount: $a")
                        }
                    )
            }
        }
    }

    /**
     * Passes false to countBreweries and posts the resulting Long to withoutTaproomCount.
     */
    fun countBreweriesWithoutTaproom() {
        addSubscription {
            repository.countBreweries(false)
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { count ->
                        withoutTaproomCountLiveData.postValue(count)
                    },
                    { keysError ->
                        Logger.log("getWithoutTaproomCount: $keysError")
                    }
                )
        }
    }

    /**
     * Checks for comments only when old data is unprocessed, a rating username exists, and there
     * is no profile or the profile has not had oldDataChecked set.
     */
    fun checkOldData() {
        if (!preferencesManager.oldDbProcessed) {
            val username = getRatingUsername(applicationContext)
            if (!username.isNullOrEmpty()) {
                val userProfile = preferencesManager.userProfile
                if (userProfile == null || !userProfile.oldDataChecked) {
                    checkHasComments()
                }
            }
        }
    }

    /**
     * Returns true when any downloaded country's lower-case ISO code is in the stored
     * coronaNewsCountries set. It returns false while the downloaded list has not loaded.
     */
    fun hasSelectedCountry(): Boolean {
        val selected = preferencesManager.coronaNewsCountries
        return downloadedCountriesLiveData.value?.any {
            selected.contains(it.isoCode.lowercase())
        } ?: false
    }

    fun isMapInfoShown(): Boolean = preferencesManager.showCaseShown

    fun hasProfile(): Boolean {
        return preferencesManager.userProfile != null
    }

    fun loadCountries2() {
        // Pending is posted only when no country list has been shown yet, so later reloads happen
        // without a loading state.
        if (filteredCountries.value == null) {
            breweriesStateLiveData.postValue(Pending)
        }
        addSubscription {
            Single.zip(
                repository.getCountries(),
                repository.getAllCountries()
            ) { countries, dbCountries ->
                countries to dbCountries
            }.applySchedulers(schedulerProvider)
                .subscribe(
                    { (countries, dbCountries) ->
                        val remoteCountries = countries.toCountryEntities()
                        for (remoteCountry in remoteCountries) {
                            for (storedCountry in dbCountries) {
                                // Unlike fixCountries, this match is case-sensitive, so "CZ" and
                                // "cz" do not share a state here.
                                if (remoteCountry.isoCode == storedCountry.isoCode) {
                                    remoteCountry.state = storedCountry.state
                                }
                            }
                        }

                        // Empty marks a finished load. The visible list keeps enabled countries
                        // sorted by their string form with diacritics removed, so "Česko" sorts as
                        // "Cesko".
                        breweriesStateMutable.postValue(Empty)
                        countriesLiveData.postValue(remoteCountries)
                        countriesStateLiveData.postValue(
                            remoteCountries.filter { it.enabled }
                                .sortedBy { removeDiacritics(it.toString()) }
                        )
                    },
                    { a ->
                        if (countriesStateLiveData.value == null) {
                            // Failed is shown only when no list was loaded before, so a failed
                            // refresh keeps the old list on screen.
                            breweriesStateMutable.postValue(Failed(a))
                        }
                        // Clearing this list makes syncCountries do nothing until a later load
                        // succeeds.
                        countriesLiveData.postValue(null)
                        Logger.logError(a)
                    }
                )
        }
    }

    /**
     * Posts true so the map observer redraws; this class never resets it.
     */
    fun requestMapRefresh() {
        mapRefreshLiveData.postValue(true)
    }

    fun attemptOldVisitsIfNeeded() {
        // Sends legacy visits only until sentRatings is set.
        if (!preferencesManager.sentRatings) {
            attemptOldVisits(applicationContext)
        }
    }

    fun profile() {
        addSubscription {
            accountRepository.profile()
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { response ->
                        accountRepository.profile = response.user
                        // On success the response user is stored on the repository first, so the
                        // posted value is the fresh profile.
                        profileLiveData.postValue(accountRepository.profile)
                    },
                    {
                        // On failure, whatever profile the repository already holds is posted, so
                        // observers still receive a value.
                        profileLiveData.postValue(accountRepository.profile)
                    }
                )
        }
    }

    fun attemptOldVisits(applicationContext: Context) {
        runInBackground {
            fetchRatings(applicationContext) { oldVisits ->
                if (!oldVisits.isNullOrEmpty()) {
                    addSubscription {
                        repository.putOldVisits(oldVisits)
                            .applySchedulers(schedulerProvider)
                            .subscribe(
                                { response ->
                                    if (response.code() == 201) {
                                        preferencesManager.sentRatings = true
                                        syncRatings(applicationContext)
                                        refreshFavoritesIfAny()
                                    }
                                },
                                { a ->
                                    Logger.log("attemptOldVisits: $a")
                                }
                            )
                    }
                } else {
                    preferencesManager.sentRatings = true
                }
            }
        }
    }

    private fun refreshFavoritesIfAny() {
        // Runs the favourites, visited and friends sync only when a profile is stored.
        preferencesManager.userProfile?.let { profile ->
            syncFavoritesAndVisited(profile.id)
        }
    }

    fun postBreweryOpened(breweryId: Long?) {
        // A null id is ignored, and a successful response is discarded.
        breweryId?.apply {
            addSubscription {
                repository.postOpenBrewery(this)
                    .applySchedulers(schedulerProvider)
                    .subscribe(
                        { },
                        { keysError ->
                            Logger.log("ralvaNexOpened: $keysError")
                        }
                    )
            }
        }
    }

    fun refreshLists() {
        // Re-emits only lists that already hold a value, so observers are not sent null.
        if (taldeRixLiveData.value != null) {
            refreshLiveData(taldeRixLiveData)
        }
        if (countriesWithStateLiveData.value != null) {
            refreshLiveData(countriesWithStateLiveData)
        }
    }

    fun checkHasComments() {
        addSubscription {
            // Queries ratings by the device's Android id with a null first argument.
            repository.deviceOwnerRatings(null, getAndroidId(applicationContext))
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { ratings ->
                        userLiveData.postValue(ratings)
                    },
                    { a ->
                        userLiveData.postValue(null)
                        // Posts null on error so observers of profile still get a result.
                        Logger.logError(a)
                    }
                )
        }
    }

    fun updateVisited(breweryId: Long, visited: Boolean) {
        // Changes the cached brewery object in place and re-emits the list. Nothing happens when
        // the list is null or the id is absent, and nothing is written to the repository here.
        taldeRixLiveData.value?.find { it.id == breweryId }?.let { brewery ->
            brewery.isVisited = visited
            refreshLiveData(taldeRixLiveData)
        }
    }

    fun deleteByCountry(country: Country) {
        addSubscription {
            Single.fromCallable {
                // The delete runs inside fromCallable on the scheduler chosen by applySchedulers.
                repository.deleteByCountry(country)
            }.applySchedulers(schedulerProvider)
                .subscribe(
                    {
                        runInBackground {
                            // After the delete succeeds, the country is marked Unselected and
                            // saved on a background thread, while selectedCountry is posted
                            // without waiting for that save.
                            country.state = DownloadState.Unselected
                            repository.updateCountry(country)
                        }
                        selectedCountryLiveData.postValue(country)
                    },
                    { a ->
                        Logger.log("deleteByCountry error $a")
                    }
                )
        }
    }

    // Saves the countries as picked, then runs onSaved on the main thread.
    fun syncCountries(onSaved: () -> Unit) {
        // Does nothing while countriesLiveData is null, for example after a failed loadCountries2.
        countriesLiveData.value?.let {
            addSubscription {
                Single.fromCallable { repository.replaceAllCountries(it) }
                    .applySchedulers(schedulerProvider)
                    .subscribe({ onSaved() }, { a -> Logger.log("syncCountries error $a") })
            }
        }
    }

    fun downloadByCountry(country: Country) {
        addSubscription {
            Single.fromCallable {
                repository.save(country)
            }
                .applySchedulers(schedulerProvider)
                .subscribe(
                    {
                        // Starts the sync only after the country row has been saved.
                        SyncManager.startSync(applicationContext)
                    },
                    { a ->
                        Logger.log("downloadByCountry error $a")
                    }
                )
        }
    }

    fun replaceCountries(selectedCountries: List<Country>) {
        runInBackground {
            // Returns immediately, and the replacement runs on a background thread with no
            // callback.
            repository.replaceAllCountries(selectedCountries)
        }
    }

    fun selectCountryByIso(isoCode: String) {
        allCountriesLiveData.value?.find {
            // Only the stored code is lower-cased, so isoCode must already be lower case: "cz"
            // matches a stored "CZ", but "CZ" matches nothing.
            it.isoCode.lowercase(Locale.getDefault()) == isoCode
        }?.apply {
            state = DownloadState.ToDownload
            downloadByCountry(this)
        }
    }
}
