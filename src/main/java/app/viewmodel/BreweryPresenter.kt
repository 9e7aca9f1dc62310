/*
 * Opens a brewery detail screen from a fragment and manages following another user. Opening tries
 * the repository's location lookup first and falls back to a full brewery fetch, reporting that
 * fetch's progress through detailState. Follow status comes from handleFriendship or
 * checkFriendship, and both feed applyFriendState and the onFriendStateChanged hook. Every
 * repository call is passed through applySchedulers with the injected scheduler provider and
 * wrapped in the base class's execute.
 */
package app.viewmodel

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.api.response.UserProfile
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.core.AppPreferences
import app.core.NavigationSource
import app.core.runInBackground
import app.core.showSnackbar
import app.logging.Logger
import app.model.Brewery2
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingListFragment
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.UserFriendEntity
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.profile.ProfileFragment
import cz.mivovik.pivovary.view.ui.profile.favorites.FavoriteBreweriesFragment
import cz.mivovik.pivovary.view.ui.profile.favorites.VisitedFragment
import com.google.firebase.analytics.FirebaseAnalytics

abstract class BreweryPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val preferencesManager: AppPreferences,
    private val repository: BreweryRepository
) : BaseViewModel() {

    /**
     * Set only by the fallback fetch: Pending when it starts, then Empty on success or Failed
     * carrying the error.
     */
    private val detailState = MutableLiveData<Result>()
    /**
     * First is the latest follow state, second is an earlier one; it starts as false to null so
     * that the first update fills both.
     */
    private var friendState = MutableLiveData<Pair<Boolean, Boolean?>>().apply { value = false to null }

    /**
     * Hook that subclasses can override; it runs after a successful follow change and after
     * checkFriendship, with the new state.
     */
    open fun onFriendStateChanged(isFriend: Boolean) {}

    fun getDetailState(): MutableLiveData<Result> = detailState

    /**
     * Fallback path used only when the location lookup fails; on error it still calls openDetail
     * with null so the user sees a snackbar instead of nothing.
     */
    private fun attemptDownloadRalvaNex(breweryId: Long, fragment: Fragment) =
        execute {
            detailState.postValue(Pending)
            repository.getBreweryById(breweryId)
                .applySchedulers(schedulerProvider)
                .subscribe({
                    // Builds the detail model from the fetched brewery plus its favorite and
                    // visited flags.
                    openDetail(fragment, Brewery2.from(it.brewery, it.isFavorite, it.isVisited))
                    detailState.postValue(Empty)
                }, {
                    detailState.postValue(Failed(it))
                    openDetail(fragment, null)
                    Logger.log("attemptDownloadRalvaNex error " + it)
                })
        }

    /**
     * Entry point for opening a brewery; the location lookup runs first and the full fetch runs
     * only on its error, so detailState stays untouched on the fast path.
     */
    fun attemptOpenRalvaNex(breweryId: Long, fragment: Fragment) = execute {
        repository.getBreweryLocationById(breweryId)
            .applySchedulers(schedulerProvider)
            .subscribe({
                openDetail(fragment, it)
            }, {
                attemptDownloadRalvaNex(breweryId, fragment)
                Logger.log("attemptOpenRalvaNex error " + it)
            })
    }

    /**
     * Toggles following: a user not yet followed gets a POST, a followed one gets a DELETE; a null
     * user does nothing.
     */
    fun handleFriendship(user: UserProfile?) {
        user?.let {
            execute {
                if (!user.isMyFriend) {
                    repository.postFriendship(user.id)
                } else {
                    repository.deleteFriendship(user.id)
                }.applySchedulers(schedulerProvider).subscribe({
                    response ->
                    if (response.code() == 201) {
                        user.isMyFriend = !user.isMyFriend
                        // The stored friend row is saved or deleted off the calling thread to
                        // match the flipped flag, and the follow or unfollow is logged as an
                        // analytics event.
                        runInBackground {
                            if (!user.isMyFriend) {
                                repository.deleteUserFriend(UserFriendEntity(user.id))
                                AnalyticsTracker.logEvent(
                                    "ProfileFollowing",
                                    "Value" to "False"
                                )
                            } else {
                                repository.saveUserFriend(UserFriendEntity(user.id))
                                AnalyticsTracker.logEvent(
                                    "ProfileFollowing",
                                    "Value" to "True"
                                )
                            }
                        }
                        onFriendStateChanged(user.isMyFriend)
                        applyFriendState(user.isMyFriend)
                    }
                }, {
                    Logger.log("handleFriendShip error " + it)
                })
            }
        }
    }

    /**
     * Fire and forget: a successful response is ignored and an error is only logged; a null id
     * sends nothing.
     */
    private fun postOpenBrewery2(breweryId: Long?) {
        breweryId?.let {
            execute {
                repository.postOpenBrewery(breweryId)
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                    }, { Logger.log("ralvaNexOpened: " + it) })
            }
        }
    }

    fun isLoggedIn() =
        preferencesManager.userProfile != null

    /**
     * Any count above zero counts as following, e.g. a count of 2 gives true; the optional
     * callback runs after the friend state has been updated.
     */
    fun checkFriendship(user: UserProfile, callback: ((Boolean) -> Unit)?) = execute {
        repository.countFriendship(user.id)
            .applySchedulers(schedulerProvider)
            .subscribe({ count ->
                val isFriend = count > 0
                applyFriendState(isFriend)
                onFriendStateChanged(isFriend)
                callback?.invoke(isFriend)
            }, {
                Logger.log("checkFriendship error " + it)
            })
    }

    fun getFriendState() = friendState

    /**
     * Without a context (fragment detached) nothing happens; a null brewery means loading failed
     * and only a snackbar is shown.
     */
    private fun openDetail(fragment: Fragment, brewery: Brewery2?) {
        fragment.context?.also { context ->
            if (brewery != null) {
                postOpenBrewery2(brewery.id)
                // 1234 is the request code of the detail screen
                fragment.startActivityForResult(
                    DetailActivity.createIntent(context, brewery.id, brewery.name, brewery),
                    1234
                )

                // The source screen is chosen by fragment type; a fragment of any other type gets
                // null, and then no view event is logged.
                val type = when (fragment) {
                    is RatingListFragment -> NavigationSource.BreweryFromReview
                    is ProfileFragment -> NavigationSource.BreweryFromActivity
                    is FavoriteBreweriesFragment -> NavigationSource.BreweryFromFavorite
                    is VisitedFragment -> NavigationSource.BreweryFromVisited
                    else -> null
                }

                if (type != null) {
                    FirebaseAnalytics.getInstance(context).logEvent(
                        FirebaseAnalytics.Event.VIEW_ITEM,
                        bundleOf(
                            FirebaseAnalytics.Param.CONTENT_TYPE to type,
                            FirebaseAnalytics.Param.ITEM_ID to brewery.id?.toString(),
                            FirebaseAnalytics.Param.ITEM_NAME to brewery.name
                        )
                    )
                }
            } else {
                fragment.view?.let {
                    it.showSnackbar(context.getString(R.string.brewery_not_downloaded))
                }
            }
        }
    }

    // second keeps the first known state, later the previous one
    private fun applyFriendState(isFriend: Boolean) {
        // Example: from false to null, a first call with true gives true to true; a following call
        // with false gives false to true, keeping the previous first.
        friendState.postValue(
            if (friendState.value?.second == null) isFriend to isFriend
            else isFriend to friendState.value?.first
        )
    }
}
