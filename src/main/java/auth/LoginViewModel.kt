/*
 * Runs sign-in and profile loading and reports progress through LiveData as Pending, Empty or
 * Failed. signIn trades a Facebook or Google token for app tokens, stores them, then calls
 * loadProfile. loadProfile fetches and stores the user, then starts syncFavorites, which writes
 * favorites, visited breweries and friendships into BreweryRepository. Each chain uses the
 * injected SchedulerProvider and is passed to addDisposable.
 */
package auth

import app.logging.Logger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.api.response.ProfileSecurityResponse
import app.api.response.toFavoriteBreweriesIdsResponse
import app.api.response.toVisitedBreweriesIdsResponse
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.core.runInBackground
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import io.reactivex.Single
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import java.io.IOException

class LoginViewModel(

    private val repository: UserWebRepository, private val breweriesRepository: BreweryRepository, private val schedulerProvider: SchedulerProvider

) : BaseViewModel() {

    /**
     * Only this class posts to it; callers observe the read-only state view.
     */
    private val stateData: MutableLiveData<Result> = MutableLiveData()

    /**
     * Starts false and takes the response's registered flag on each successful connect.
     */
    var isLoggingIn: Boolean = false

    val state get() = stateData as LiveData<Result>

    /**
     * Null while the repository holds no profile.
     */
    val profileData: ProfileSecurityResponse? get() {
        return repository.profile?.let { profile ->
            ProfileSecurityResponse(profile, oldDataChecked = profile.oldDataChecked)
        }
    }

    /**
     * Download and save the user profile into the [UserWebRepository]
     */
    fun loadProfile() {
        addDisposable {
            // postValue is used so the state can be set from any thread.
            stateData.postValue(Pending)
            repository.profile()
                .applySchedulers(schedulerProvider)
                .subscribe({ response ->
                    repository.profile = response.user
                    // Empty is posted before the sync starts, so the UI never waits for it.
                    stateData.postValue(Empty)
                    // Runs only after a successful profile load, because it needs the user id.
                    syncFavorites(response.user.id)
                }, {
                    stateData.postValue(Failed(it))
                })
        }
    }

    /**
     * Exchange the sign-in token for the app's own token and
     * refresh token, then load the profile.
     */
    fun signIn(signType: SignType, token: String) {
        // Posted before the branch, so it is set even in the BreweeAccount case.
        stateData.postValue(Pending)
        addDisposable {
            when (signType) {
                SignType.Facebook,
                SignType.Google -> {
                    repository.connect(signType, token)
                        .applySchedulers(schedulerProvider)
                        .subscribe({ tokenResponse ->
                            if (Logger.level() > 0) {
                                Logger.info(null, "tokenResponse: $tokenResponse")
                            }
                            repository.token = tokenResponse.token
                            repository.refreshToken = tokenResponse.refresh_token
                            isLoggingIn = tokenResponse.registered
                            // loadProfile posts Pending again, so a sign-in goes Pending, Pending,
                            // then Empty or Failed.
                            runInBackground {
                                loadProfile()
                            }
                            // Logged once the connect call succeeds, whatever the profile load
                            // later returns.
                            AnalyticsTracker.logEvent("ProfileSignUp", "Value" to signType.name)
                        }, {
                            if (Logger.level() > 0) {
                                Logger.debug(null, "authorization: error -> ${it.localizedMessage}")
                            }
                            stateData.postValue(Failed(it))
                        })
                }
                SignType.BreweeAccount -> throw IOException()
            }
        }
    }

    fun logout() {
        repository.logout()
    }

    /**
     * Download and update favorited and visited breweries and friendships for the user
     */
    private fun syncFavorites(userId: Long) {
        addDisposable {
            // zip emits only when all three calls succeed; if any one fails, nothing is written
            // and the error handler runs.
            Single.zip(
                breweriesRepository.getFavoriteBreweriesIds(userId),
                breweriesRepository.getVisitedBreweriesIds(userId),
                breweriesRepository.getFriendships(userId),
                { t1, t2, t3 ->
                    Triple(
                        t1.toFavoriteBreweriesIdsResponse(), t2.toVisitedBreweriesIdsResponse(), t3
                    )
                }
            ).applySchedulers(schedulerProvider)
                .subscribe({ result ->
                    runInBackground {
                        // Favorites and visited breweries are written before friends, both inside
                        // runInBackground.
                        breweriesRepository.updateFavoritesAndVisited(result.first.items, result.second.items)
                        breweriesRepository.updateFriends(result.third.friendships)
                    }
                }, {
                    // Sync errors go only to Logger.logError and never change stateData.
                    Logger.logError(it)
                })
        }
    }
}
