/*
 * Loads a user's profile and activity list through the repositories and publishes them to a
 * profile screen as LiveData, together with a loading state. loadProfile and loadActivities each
 * run one request inside execute from BreweryPresenter, and refresh calls both of them. Both write
 * to networkState, so a failed activities request shows as Failed even when the profile loaded.
 * Both depend on userId being set first: a null id clears the profile and skips the activities
 * request.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.response.ActivitiesResponse
import app.api.response.ProfileSecurityResponse
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.core.AppPreferences
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import app.viewmodel.BreweryPresenter
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

/** A user's profile screen: the profile with its counts, the activities, following and logout. A null userId is a user without an account. */
class ProfileViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val preferencesManager: AppPreferences,
    private val repository: BreweryRepository,
    private val userRepository: UserWebRepository
) : BreweryPresenter(schedulerProvider, preferencesManager, repository) {
    var userId: Long? = null
    var avatar: String? = null
    val profile = MutableLiveData<ProfileSecurityResponse?>()
    val activities = MutableLiveData<ActivitiesResponse>()
    val networkState = MutableLiveData<Result>()
    val logoutResult = MutableLiveData<Result>()

    /**
     * True exactly when no user id is set, and isOwnProfile is then false as well.
     */
    val isTrackingDisabled get() = userId == null

    fun isOwnProfile() = userId != null && preferencesManager.isCurrentUser(userId)

    fun loadProfile() {
        // With no id the profile is set to null and no request starts, so networkState keeps
        // whatever value it had before.
        val id = userId ?: return profile.setValue(null)
        // Pending is set before the request starts; success replaces it with Empty and an error
        // replaces it with Failed carrying that error.
        networkState.value = Pending
        execute {
            userRepository.profile(id)
                .applySchedulers(schedulerProvider)
                .subscribe({
                    profile.value = it
                    networkState.value = Empty
                }, { networkState.value = Failed(it) })
        }
    }

    fun loadActivities() {
        val id = userId ?: return
        // Unlike loadProfile, this sets no Pending first and leaves activities unchanged when the
        // request fails.
        execute {
            repository.getActivities(id)
                .applySchedulers(schedulerProvider)
                .subscribe({ activities.value = it }, { networkState.value = Failed(it) })
        }
    }

    fun refresh() {
        loadProfile()
        loadActivities()
    }

    fun logout() {
        userRepository.logout()
        // Set as soon as the repository's logout() returns, with no error branch.
        logoutResult.value = Empty
    }

    override fun onFriendStateChanged(isFriend: Boolean) {
        // Changes the flag on the object profile already holds without setting a new value, so
        // observers are not notified; a null profile or user makes this a no-op.
        profile.value?.user?.isMyFriend = isFriend
    }
}
