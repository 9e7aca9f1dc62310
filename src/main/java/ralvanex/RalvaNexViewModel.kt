/*
 * Backs a brewery detail screen for one breweryId: it loads the brewery, its beers, photos, rating
 * and comments from BreweryRepository and publishes each through a read-only LiveData that wraps a
 * private MutableLiveData. Each repository call is wrapped in addDisposable and applySchedulers,
 * and its success or error callback writes the matching LiveData. Like, dislike, visit and unvisit
 * send a request; only an HTTP 201 reply counts as success, and then the cached Brewery2 is
 * changed and its flags saved locally. The beer list is one mutable list that several methods
 * change in place, with sortBeers moving beers on tap to the front.
 */
package ralvanex

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.api.response.Beer
import app.api.response.BeerResponse
import app.api.response.RatingResponse
import app.brewery.BreweryRepository
import app.model.Brewery2
import app.core.AppPreferences
import app.core.refreshLiveData
import app.core.runInBackground
import app.logging.log
import app.rating.model.RatingWrapper
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import app.ui.CommentSortType
import app.viewmodel.BreweryPresenter
import io.reactivex.Single
import com.google.maps.android.clustering.ClusterManager
import cz.mivovik.pivovary.data.datasource.model.UserBreweryEntity
import cz.mivovik.pivovary.domain.models.item.BreweryClusterItem
import cz.mivovik.pivovary.domain.models.item.MediaPath
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import java.util.Date

/**
 * breweryId is mutable, and every request and visit state reads its current value at the moment it
 * runs.
 */
class RalvaNexViewModel(
        var breweryId: Long,
        private val schedulerProvider: SchedulerProvider,
        private val repository: BreweryRepository,
        private val preferenceManager: AppPreferences,
) : BreweryPresenter(schedulerProvider, preferenceManager, repository) {
    /**
     * like, dislike, visit and unvisit change and save this cached brewery; while it is null,
     * their local update is skipped and only the other LiveData change.
     */
    private val breweryLiveData = MutableLiveData<Brewery2>()
    val brewery: LiveData<Brewery2> get() = breweryLiveData

    private val photosLiveData = MutableLiveData<List<MediaPath>>()
    val photos: LiveData<List<MediaPath>> get() = photosLiveData

    /**
     * The list is mutable so removeFirstComment can drop an item in place and then refresh
     * observers.
     */
    private val commentsLiveData = MutableLiveData<MutableList<RatingWrapper>>()
    val comments: LiveData<MutableList<RatingWrapper>> get() = commentsLiveData

    private val ratingLiveData = MutableLiveData<RatingResponse>()
    val ratingData: LiveData<RatingResponse> get() = ratingLiveData

    private val ratingStatusLiveData = MutableLiveData<Result>()
    val ratingStatus: LiveData<Result> get() = ratingStatusLiveData

    /**
     * Set to true after a 201 reply from either likeBrewery or dislikeBrewery, and to false on any
     * other code or on error.
     */
    private val likedLiveData = MutableLiveData<Boolean>()
    val liked: LiveData<Boolean> get() = likedLiveData

    // breweryId, visited state, whether a visit request has just succeeded
    private val visitStateLiveData = MutableLiveData<Triple<Long, Boolean, Boolean>>()
    val visitState: LiveData<Triple<Long, Boolean, Boolean>> get() = visitStateLiveData

    private val visitedCountLiveData = MutableLiveData<Int>()
    val visitedCount: LiveData<Int> get() = visitedCountLiveData

    private val beersLiveData = MutableLiveData<MutableList<Beer>>()
    val beers: LiveData<MutableList<Beer>> get() = beersLiveData

    private val lastUpdatedLiveData = MutableLiveData<Pair<String, Date>>()
    val lastUpdated: LiveData<Pair<String, Date>> get() = lastUpdatedLiveData

    /**
     * loadBeers sets Pending before its request, then Empty on success or FailedWithMessage on
     * failure.
     */
    val state = MutableLiveData<Result>()

    val shareIntent = Intent()

    /**
     * loadComments requests this page with pageSize items, so by default the first five comments.
     */
    private var page = 1
    var pageSize = 5
        private set

    var clusterManager: ClusterManager<BreweryClusterItem>? = null
    var total = 0

    fun loadComments() {
        addDisposable {
            repository.getAllRating(
                    page,
                    pageSize,
                    orderBy = CommentSortType.Created.orderBy,
                    breweryId = breweryId
            ).applySchedulers(schedulerProvider).subscribe({
                // total keeps the server's full comment count, while items holds only the one
                // requested page.
                total = it.total
                commentsLiveData.value = it.items
            }, {
                log("getAllRating error $it")
            })
        }
    }

    /**
     * The beer is removed from the list in place only when ResponseHandler reports success. That
     * removal emits nothing to observers of beers, so onDelete is how the caller learns of it.
     */
    fun deleteBeer(beer: Beer, onDelete: () -> Unit) {
        addDisposable {
            repository.deleteBeer(beer.id)
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        ResponseHandler().handle(it, {
                            beersLiveData.value?.remove(beer)
                            onDelete()
                        }, { responseError, _ ->

                        })
                    }, {
                        log("getBeers error $it")
                    })
        }
    }

    /**
     * The comment list must be non-empty, because removeAt(0) on an empty list throws.
     * refreshLiveData follows because the in-place removal alone notifies no observer.
     */
    fun removeFirstComment() {
        commentsLiveData.value?.removeAt(0)
        commentsLiveData.refreshLiveData()
    }

    fun dislikeBrewery() {
        addDisposable {
            repository.dislikeBrewery(breweryId).applySchedulers(schedulerProvider).subscribe({
                // Any code other than 201, including 200, takes the failure branch.
                if (it.code() == 201) {
                    // apply returns the brewery, so save runs only when a brewery is loaded; the
                    // safe call skips it on null.
                    breweryLiveData.value?.apply {
                        isFavorite = false
                    }?.save()
                    likedLiveData.value = true
                    AnalyticsTracker.logEvent("BreweryLike", Pair("Value", "False"))
                } else {
                    likedLiveData.value = false
                }
            }, {
                likedLiveData.value = false
                log("dislikeBrewery error $it")
            })
        }
    }

    private fun updateLastEdit(beerResponseContainer: BeerResponse?) {
        // Picks the most recently updated beer, with a missing updated value counted as 0. For
        // example, values 100, 250 and null compare as 100, 250 and 0, so the beer with 250 wins.
        // lastUpdated is set only when both that beer's username and time exist, and the time is
        // read as epoch milliseconds.
        val maxBy = beerResponseContainer?.items?.maxByOrNull { it.updated?.toLong() ?: 0 }
        val username = maxBy?.updatedBy?.username
        val updated = maxBy?.updated
        if (username != null && updated != null)
            lastUpdatedLiveData.value = Pair(username, Date(updated.toLong()))
    }

    fun loadBeers() {
        addDisposable {
            state.value = Pending
            repository.getBeers(breweryId).applySchedulers(schedulerProvider).subscribe({
                ResponseHandler().handle(it, {
                    // A null response or null items sets beers to null, and sortBeers then does
                    // nothing.
                    beersLiveData.value = it?.items?.toMutableList()
                    sortBeers()
                    updateLastEdit(it)
                    state.value = Empty

                }, { responseError, error ->
                    state.value = FailedWithMessage(error)
                })
            }, {
                state.value = FailedWithMessage("")
                log("getBeers error $it")
            })
        }
    }

    fun loadBrewery() {
        addDisposable {
            repository.getBreweryLocationById(breweryId).applySchedulers(schedulerProvider).subscribe({
                breweryLiveData.value = it
            }, {
                log("getBreweryLocationById error $it")
            })
        }
    }

    fun loadPhotos() {
        addDisposable {
            repository.getBreweryPhotos(breweryId).applySchedulers(schedulerProvider).subscribe({
                // postValue is used here, and on error null is posted, so observers must handle a
                // null photo list.
                photosLiveData.postValue(it.items)
            }, {
                photosLiveData.postValue(null)
                log("getBreweryPhotos error $it")
            })
        }
    }

    fun loadRating() {
        addDisposable {
            repository.getBreweryRating(breweryId).applySchedulers(schedulerProvider).subscribe({
                // After the rating is published, the average and count are computed off the main
                // thread and written to the repository, with the count narrowed to Int.
                ratingStatusLiveData.value = Empty
                ratingLiveData.value = it
                runInBackground {
                    val (rating, ratingCount) = it.getAverageAndCount()
                    repository.updateRating(breweryId, rating, ratingCount.toInt())
                }
            }, {
                ratingStatusLiveData.value = Failed(it)
                log("getBreweryRating error $it")
            })
        }
    }

    fun likeBrewery() {
        addDisposable {
            repository.likeBrewery(breweryId).applySchedulers(schedulerProvider).subscribe({
                if (it.code() == 201) {
                    breweryLiveData.value?.apply {
                        isFavorite = true
                    }?.save()
                    likedLiveData.value = true
                    AnalyticsTracker.logEvent("BreweryLike", Pair("Value", "True"))
                } else {
                    likedLiveData.value = false
                }
            }, {
                likedLiveData.value = false
                log("likeBrewery error $it")
            })
        }
    }

    /**
     * Publishes the visit state without any request; the third value is false because no visit
     * request has just succeeded.
     */
    fun setVisited(newValue: Boolean = false) {
        visitStateLiveData.value = Triple(breweryId, newValue, false)
    }

    /**
     * A null argument leaves the current beer list untouched.
     */
    fun setBeers(beers: MutableList<Beer>?) {
        beers?.let {
            beersLiveData.value = it
            sortBeers()
        }
    }

    /**
     * postValue lets this be called from a background thread; the value reaches observers later on
     * the main thread.
     */
    fun setBrewery(brewery: Brewery2) {
        breweryLiveData.postValue(brewery)
    }

    /**
     * Returns early with no request when the beer already has this state. On success only the beer
     * object's onTap changes; the list is neither re-sorted nor emitted again.
     */
    fun setBeerOnTap(onTap: Boolean, beer: Beer) {
        if (beer.onTap == onTap) return
        addDisposable {
            repository.putBeerOnTap(beer.id, onTap)
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        ResponseHandler().handle(it, {
                            beer.onTap = onTap
                        }, { responseError, _ ->

                        })
                    }, {
                        log("getBeers error $it")
                    })
        }
    }

    /**
     * sortBy puts the key false before true, so beers with onTap true come first, while false or
     * null go after. The sort is stable, so [A false, B true, C null] becomes [B, A, C].
     */
    private fun sortBeers() {
        beersLiveData.value?.apply {
            if (size > 1) sortBy { it.onTap == false }
        }
    }

    /**
     * A 201 reply marks the brewery not visited and flags a fresh success. Any other code or an
     * error publishes visited true again.
     */
    fun unvisit() {
        addDisposable {
            repository.unvisitBrewery(breweryId).applySchedulers(schedulerProvider).subscribe({
                if (it.code() == 201) {
                    breweryLiveData.value?.apply {
                        isVisited = false
                    }?.save()
                    visitStateLiveData.value = Triple(breweryId, false, true)
                    AnalyticsTracker.logEvent("BreweryVisit", Pair("Value", "False"))
                } else {
                    visitStateLiveData.value = Triple(breweryId, true, false)
                }
            }, {
                visitStateLiveData.value = Triple(breweryId, true, false)
                log("visitBrewery error $it")
            })
        }
    }

    fun updateBeer(beer: Beer) {
        // A beer with a matching id is replaced at the same index; otherwise it is appended.
        // Either way the list is re-sorted in place without a new emission, and nothing happens
        // while the list is null.
        val indexOfFirst = beersLiveData.value?.indexOfFirst { it.id == beer.id }
        if (indexOfFirst != null && indexOfFirst > -1) {
            beersLiveData.value?.apply {
                removeAt(indexOfFirst)
                add(indexOfFirst, beer)
            }
            sortBeers()
        } else {
            beersLiveData.value?.add(beer)
            sortBeers()
        }
    }

    /**
     * Saves the visited and favorite flags through runInBackground, so it returns at once.
     */
    private fun Brewery2.save() {
        runInBackground { repository.saveUserBrewery(UserBreweryEntity(breweryId, isVisited, isFavorite)) }
    }

    /**
     * Chains the save with a count of visited breweries and publishes the result to visitedCount;
     * a failure is only logged.
     */
    private fun updateUserBrewery(b: Brewery2) {
        addDisposable {
            Single.fromCallable { b.save() }
                    .applySchedulers(schedulerProvider)
                    .ignoreElement()
                    .andThen(repository.countVisitedBreweries().applySchedulers(schedulerProvider))
                    .subscribe({
                        visitedCountLiveData.value = it
                    }, {
                        log("getVisitedCount error $it")
                    })
        }
    }

    /**
     * Unlike unvisit, success goes through updateUserBrewery, which also refreshes visitedCount.
     * Any other code or an error publishes the brewery as not visited.
     */
    fun visit() {
        addDisposable {
            repository.visitBrewery(breweryId).applySchedulers(schedulerProvider).subscribe({
                if (it.code() == 201) {
                    breweryLiveData.value?.apply {
                        isVisited = true
                        updateUserBrewery(this)
                    }
                    visitStateLiveData.value = Triple(breweryId, true, true)
                    AnalyticsTracker.logEvent("BreweryVisit", Pair("Value", "True"))
                } else {
                    visitStateLiveData.value = Triple(breweryId, false, false)
                }
            }, {
                visitStateLiveData.value = Triple(breweryId, false, false)
                log("visitBrewery error $it")
            })
        }
    }

}
