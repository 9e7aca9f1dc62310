package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.response.ReviewBatchPage
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.rx.applySchedulers
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

/**
 * RatingsAborted means reload ran while no page was loaded, so nothing was sent.
 */
enum class RatingsStatus { RatingsSuccess, RatingsFailed, RatingsAborted }

/** Old ratings written before accounts existed, found by device id or nickname in groups; the groups marked as mine are paired with the account. */
class OldRatingsViewModel(
    private val repository: BreweryRepository,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {
    private val ratings = MutableLiveData<ReviewBatchPage?>()
    private val status = MutableLiveData<RatingsStatus?>()

    fun getRatings(): LiveData<ReviewBatchPage?> = ratings

    fun getStatus(): LiveData<RatingsStatus?> = status

    fun startRatings(androidId: String?) = submitNickname(null, androidId)

    /** Null when nothing was found (or the search failed). */
    fun submitNickname(nickname: String?, androidId: String?) = addDisposable {
        // A page with no items is stored as null, exactly like a failed search.
        repository.deviceOwnerRatings(nickname, androidId)
            .applySchedulers(schedulerProvider)
            .subscribe({ page -> ratings.value = page.takeIf { it.items.isNotEmpty() } }, { ratings.value = null })
    }

    /** Returns the group's row among the groups that have an id (the rows shown), or -1. */
    fun markRating(groupId: String, checked: Boolean): Int {
        // The filter builds a new list that holds the same group objects, so setting accepted
        // changes the held page without notifying observers of ratings. For example, with items A
        // (no id), B ("x") and C ("y"), markRating("y", true) marks C and returns 1.
        val groups = ratings.value?.items?.filter { it.groupId != null } ?: return -1
        val position = groups.indexOfFirst { it.groupId == groupId }
        if (position > -1) groups[position].accepted = checked
        return position
    }

    /** Sends the groups marked as mine; with nothing loaded there is nothing to send. */
    fun reload() {
        // With no page loaded, the aborted status is set and the method returns at once.
        val page = ratings.value ?: return status.setValue(RatingsStatus.RatingsAborted)
        addDisposable {
            repository.putDeviceOwnerRatings(page)
                .applySchedulers(schedulerProvider)
                .subscribe({ status.value = if (it.isSuccessful) RatingsStatus.RatingsSuccess else RatingsStatus.RatingsFailed },
                    { status.value = RatingsStatus.RatingsFailed })
        }
    }
}
