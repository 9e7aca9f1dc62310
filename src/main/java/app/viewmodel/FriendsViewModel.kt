/*
 * Loads one user's friendship list from BreweryRepository and publishes it, with a Pending, Empty
 * or Failed load state, through LiveData. The isReversed flag picks the query:
 * getFriendshipsReverse when true, getFriendships otherwise. setUserId has to come first, because
 * refresh does nothing while the id is null. When the forward list belongs to the current user, it
 * is also passed to updateFriends before it is published. friendshipChanged turns friend-state
 * callbacks from the base presenter into a one-shot event.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.response.FriendshipStats
import app.base.SingleLiveEvent
import app.brewery.BreweryRepository
import app.core.AppPreferences
import app.core.runInBackground
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import app.logging.Logger
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.NoSuchElementException

class FriendsViewModel(
    private val isReversed: Boolean,
    private val breweriesRepository: BreweryRepository,
    private val preferencesManager: AppPreferences,
    private val schedulerProvider: SchedulerProvider
) : BreweryPresenter(schedulerProvider, preferencesManager, breweriesRepository) {
    /**
     * Null until setUserId is called, and refresh skips loading while it stays null.
     */
    private var userId: Long? = null
    private val friendsData = MutableLiveData<List<FriendshipStats>>()
    val friends: LiveData<List<FriendshipStats>> = friendsData
    private val stateData = MutableLiveData<Result>()
    val state: LiveData<Result> = stateData
    val friendshipChanged = SingleLiveEvent<Boolean>()

    /**
     * Derived only from the constructor flag: true for the forward list and false for the reverse
     * one.
     */
    val isFollowing: Boolean
        get() = !isReversed

    val isFollowed: Boolean
        get() = preferencesManager.isCurrentUser(userId)

    override fun onFriendStateChanged(isFriend: Boolean) = friendshipChanged.setValue(isFriend)

    fun setUserId(id: Long?) {
        this.userId = id
    }

    fun refresh() {
        userId?.let {
            // Pending is posted before the query starts, so observers see a loading state first,
            // and postValue may be called from any thread.
            stateData.postValue(Pending)
            if (isReversed) loadFollowers(it) else loadFollowing(it)
        }
    }

    private fun loadFollowers(userId: Long) {
        track {
            breweriesRepository.getFriendshipsReverse(userId)
                .applySchedulers(schedulerProvider)
                .subscribe({
                    friendsData.postValue(it.friendships)
                    stateData.postValue(Empty)
                }, {
                    // A NoSuchElementException means no friendships came back, so it is published
                    // as an empty list with Empty state instead of Failed.
                    if (it is NoSuchElementException) {
                        friendsData.postValue(emptyList())
                        stateData.postValue(Empty)
                    } else {
                        stateData.postValue(Failed(it))
                        Logger.log("loadFollowing error $it")
                    }
                })
        }
    }

    private fun loadFollowing(userId: Long) {
        track {
            breweriesRepository.getFriendships(userId)
                .applySchedulers(schedulerProvider)
                // update of friends if these are user's friends
                .flatMap {
                    // This checks the userId parameter, not the field, so the decision matches the
                    // id the request was made for.
                    if (preferencesManager.isCurrentUser(userId)) {
                        runInBackground {
                            breweriesRepository.updateFriends(it.friendships)
                        }
                    }
                    Single.just(it)
                }
                .subscribe({
                    friendsData.postValue(it.friendships)
                    stateData.postValue(Empty)
                }, {
                    if (it is NoSuchElementException) {
                        friendsData.postValue(emptyList())
                        stateData.postValue(Empty)
                    } else {
                        stateData.postValue(Failed(it))
                        Logger.log("loadFollowers error $it")
                    }
                })
        }
    }
}
