/*
 * Pages through ratings and shows them with brewery images: requestCountries stores the downloaded
 * country codes and calls applyFilter, which saves the sort type and country and calls
 * loadRatings, which fetches a page of 20 and hands its items to attachBreweries. attachBreweries
 * attaches breweries, appends the items to the ratings LiveData and advances the page. The fields
 * page, total and loadedCount are the shared paging state. refresh resets them before asking for
 * countries again. Like, dislike and delete report their outcome through caller callbacks.
 */
package cz.mivovik.pivovary.view.ui.ratinglist.ratinglist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.core.AppPreferences
import app.core.refreshLiveData
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import app.brewery.BreweryRepository
import app.country.CountryCode
import app.logging.Logger
import app.rating.model.RatingWrapper
import app.rx.applySchedulers
import app.rx.mapNetworkErrors
import app.ui.CommentSortType
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Idle
import app.registration.state.Pending
import app.registration.state.Result
import app.viewmodel.BreweryPresenter

class RatingListViewModel(
        private val repository: BreweryRepository,
        private val schedulerProvider: SchedulerProvider,
        private val preferencesManager: AppPreferences
) : BreweryPresenter(schedulerProvider, preferencesManager, repository) {
    /**
     * Set to true by refresh and removeFirstRating.
     */
    var refreshing = false

    private var country: CountryCode? = null
    var userId = 0L
    var breweryId = 0L

    /**
     * Passed as the till bound on every page request.
     */
    var fromTimestamp: Long = 0

    /**
     * 1-based number of the next page to request. Only attachBreweries advances it, and
     * resetPagination puts it back to 1.
     */
    private var page: Int = 1
    /**
     * Set from each page response. Together with loadedCount it decides in loadRatings whether
     * more pages exist.
     */
    var total: Int = 0
    var loadedCount: Int = 0

    /**
     * ISO codes of the downloaded countries, replaced on each successful requestCountries call and
     * used as the fallback country filter.
     */
    private var countryCodes: List<String> = mutableListOf()

    /**
     * Starts from the stored preference, and applyFilter writes each new value back to it.
     */
    private var commentSortType = preferencesManager.commentSortType

    /**
     * Starts as an empty list so addAll, clear and removeAt work on it in place. refreshLiveData
     * then re-emits the same list.
     */
    private val ratings: MutableLiveData<ArrayList<RatingWrapper>> = MutableLiveData<ArrayList<RatingWrapper>>().apply {
        value = arrayListOf()
    }

    private val viewState = MutableLiveData<Result>()

    val ratingsData: LiveData<ArrayList<RatingWrapper>>
        get() = ratings

    val viewStateData: LiveData<Result>
        get() = viewState

    /**
     * On error it only logs, so no page is loaded. On success the current sort type and country
     * are kept.
     */
    fun requestCountries(showLoading: Boolean = true){
        addDisposable {
            repository.getDownloadedCountries()
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        countryCodes = it.map { it.isoCode }
                        applyFilter(showLoading)
                    }, {
                        Logger.log("callCountriesRequest error $it")
                    })
        }
    }

    fun loadRatings(showLoading: Boolean) {
        // Page 1 is always requested, even with a total of 0 after a reset. Later pages are
        // requested only while fewer than total items have arrived.
        if (page == 1 || loadedCount < total) {
            // The Pending state is shown only for the first page with showLoading. Later pages use
            // Idle.
            viewState.value = if(page==1 && showLoading) Pending else Idle

            // A user's or a brewery's ratings are requested without a country filter
            val requestCountryCodes = when {
                // An id of 0 means none. The all_countries entry and a null country both
                // fall back to the downloaded codes.
                userId != 0L || breweryId != 0L -> mutableListOf<String>()
                country?.code== "all_countries" -> countryCodes
                else -> country?.let { mutableListOf(it.code) } ?: countryCodes
            }

            // Captured so attachBreweries can drop the reply if page changes meanwhile. For
            // example, a refresh sets page to 1 while page 3 is in flight, so 3 != 1 and the reply
            // is ignored.
            val requestPage = page
            addDisposable {
                repository.getAllRating(page = page, pageSize = 20, countryCodes = requestCountryCodes, breweryId = breweryId, userId = userId, orderBy = commentSortType.orderBy, till = fromTimestamp)
                        .applySchedulers(schedulerProvider)
                        .subscribe({ response ->
                            total = response.total
                            // total is updated even if the brewery lookup later fails or the page
                            // is dropped.
                            attachBreweries(response.items,requestPage)
                        }, {
                            viewState.value = Failed(it)
                            Logger.log("getAllRating error $it")
                        })
            }
        }
    }

    /**
     * The list must hold at least one item, since removeAt(0) throws on an empty list.
     */
    fun removeFirstRating() {
        refreshing = true
        if (ratings.value != null) {
            ratings.value?.removeAt(0)
            ratings.refreshLiveData()
            viewState.value = Empty
        }
    }

    /**
     * A null id does nothing and never calls the callback. On success the callback receives the
     * HTTP status code, and on any error it receives 5000.
     */
    fun deleteRating(id: Long?, callback: (Int?) -> Unit) {
        if(id!=null) {
            repository.deleteRating(id)
                    .applySchedulers(schedulerProvider)
                    .mapNetworkErrors()
                    .subscribe({
                        callback(it.code())
                        AnalyticsTracker.logEvent("ReviewDelete")
                    }, {
                        callback(5000)
                        Logger.log("deleteRating error $it")
                    })
        }
    }

    fun dislikeRating2(ratingId: Long, callback: RatingAdapter.RatingLikeCallback) {
        addDisposable {
            repository.dislikeRating(ratingId)
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        // Only status 201 counts as success. Any other code reports false.
                        callback.onFinished(it.code() == 201)
                        AnalyticsTracker.logEvent("CommentLike", "Value" to "False")
                    },
                            {
                                callback.onFinished(false)
                                Logger.log("dislikeRating error $it")
                            })
        }
    }

    fun likeRating2(ratingId: Long, callback: RatingAdapter.RatingLikeCallback) {
        addDisposable {
            repository.likeRating(ratingId)
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        callback.onFinished(it.code() == 201)
                        AnalyticsTracker.logEvent("CommentLike", "Value" to "True")
                    },
                            {
                                callback.onFinished(false)
                                Logger.log("likeRating error $it")
                            })
        }
    }

    fun attachBreweries(items: List<RatingWrapper>, requestPage: Int) {
        // Holds one id per item, in item order, with duplicates kept.
        val breweryIds=items.map { it.rating?.breweryId!! }
        addDisposable {
            repository.getBreweriesImagesDTOById(breweryIds)
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        // Results for a page that is no longer current are ignored
                        if (requestPage==page) {
                            for (item in items) {
                                // Matched by id. An item whose brewery is missing from the reply
                                // gets null.
                                item.brewery = it.firstOrNull { it.id == item.rating?.breweryId }
                            }
                            // Only this page is sorted by orderNumber before appending, so earlier
                            // pages keep their place.
                            ratings.value?.addAll(items.sortedBy { it.orderNumber })
                            viewState.value = Empty
                            ratings.refreshLiveData()
                            // The page advances only after breweries are attached, so a failed
                            // brewery lookup leaves it unchanged and the next load asks for the
                            // same page again.
                            // Items are counted only once their page is accepted. For example, with a
                            // total of 45 and pages of 20, the fourth call stops once 45 have
                            // arrived.
                            loadedCount += items.size
                            page++
                        }
                    }, {
                        viewState.value = Failed(it)
                        Logger.log("getAllRating error $it")
                    })
        }
    }

    fun refresh() {
        refreshing = true
        resetPagination()
        // The new countries request reloads page 1 with loading shown.
        requestCountries()
    }

    /**
     * Clears the list in place without emitting. Observers see the change when page 1 arrives.
     */
    fun resetPagination() {
        page = 1
        total = 0
        loadedCount = 0
        ratings.value?.clear()
    }

    fun getSavedCommentSortType() = preferencesManager.commentSortType

    /**
     * The defaults keep the current sort type and country. Paging is not reset here, so a call
     * while page is above 1 continues from that page.
     */
    fun applyFilter(showLoading: Boolean = true, commentSortType: CommentSortType = this.commentSortType, country: CountryCode? = this.country) {
        this.commentSortType = commentSortType
        this.country=country
        loadRatings(showLoading)
        preferencesManager.commentSortType=commentSortType
    }

    companion object
}
