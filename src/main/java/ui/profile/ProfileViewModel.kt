/*
 * Backs a profile-editing screen: construction starts loading the country list, sorted by each
 * country's string form, into countriesLiveData. The editable profile is held in profileData and
 * an optional photo in photo; sendUpdateProfilePost encodes the photo in a background Single, then
 * uploads it with the profile. On success it copies the edited fields into the stored preferences
 * profile. Upload progress goes to uiState, the username check to saveResultLiveData and
 * validation state to validation. applyProfileResponse must run before an upload, because posting
 * is skipped while no profile is held.
 */
package ui.profile

import app.logging.Logger
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.response.ProfileSecurityResponse
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.core.AppPreferences
import app.core.toBytes
import app.core.nullIfEmpty
import app.dto.UserProfile
import app.registration.state.AuthState
import app.registration.state.Dismissed
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Navigate
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import app.base.BaseViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

class ProfileViewModel(
    private val repository: UserWebRepository,
    private val breweriesRepository: BreweryRepository,
    private val preferencesManager: AppPreferences,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    private val countries = MutableLiveData<List<Country>>()
    private var photo: Bitmap? = null
    val uiState: MutableLiveData<Result> = MutableLiveData()
    private val saveResult: MutableLiveData<AuthState> = MutableLiveData()
    private val validationResult = MutableLiveData<AuthState>()
    private val profileData = MutableLiveData<UserProfile>()
    /**
     * Stays true until applyProfileResponse sees a user with a Google or Facebook id.
     */
    var isSocialLoginUnlinked: Boolean = true
        private set

    val countriesLiveData: LiveData<List<Country>>
        get() = countries

    val validation: LiveData<AuthState>
        get() = validationResult

    val profile: MutableLiveData<UserProfile>
        get() = profileData

    val saveResultLiveData: LiveData<AuthState>
        get() = saveResult

    init {
        addDisposable {
            // On failure the error is only logged, and countriesLiveData never gets a value.
            breweriesRepository.getAllCountries().applySchedulers(schedulerProvider)
                .subscribe({
                    // compareValues on Strings orders by character code, so "Zambia" sorts before
                    // "austria" because uppercase letters come before lowercase.
                    val sortedList = ArrayList(it.sortedWith { country1, country2 ->
                        compareValues(country1.toString(), country2.toString())
                    })
                    countries.postValue(sortedList)

                }, { Logger.log("getDownloadedCountries error $it") })
        }
    }

    /**
     * Only status 204 (Dismissed) and 200 (Navigate) change saveResult. A null response or any
     * other code, such as 409, leaves the previous value, so observers get no new event.
     */
    private fun handleSaveResponse(response: Response<ResponseBody>?) {
        when (response?.code()) {
            204 -> {
                // No Content
                saveResult.value = Dismissed
            }
            200 -> saveResult.value = Navigate
        }
    }

    /**
     * The response is routed through handleSaveResponse, so its status code decides the saveResult
     * event; request errors are only logged.
     */
    fun checkUsernameAvailability(username: String) {
        addDisposable {
            repository.checkUsernameAvailability(username)
                .applySchedulers(schedulerProvider)
                .subscribe({
                    handleSaveResponse(it)
                }, {
                    Logger.log("checkUsernameAvailability error $it")
                })
        }
    }

    private fun bitmapToMultiPart(): MultipartBody.Part? = photo?.let {
        val mediaType = "image/*".toMediaType()
        val requestBody: RequestBody = it.toBytes().toRequestBody(mediaType)
        val fileName = "photo"
        MultipartBody.Part.createFormData(fileName, fileName, requestBody)
    }


    fun setPhotoBitmap(newPhotoBitmap: Bitmap) {
        photo = newPhotoBitmap
    }

    /**
     * Pending is set before any work, so observers see progress even while the photo is still
     * being encoded.
     */
    fun sendUpdateProfilePost() {
        uiState.value = Pending
        if (photo != null) {
            addDisposable {
                // Encoding runs inside fromCallable, so the bitmap conversion happens on the
                // scheduler chosen by applySchedulers instead of inline in this call.
                Single.fromCallable { bitmapToMultiPart() }
                    .applySchedulers(schedulerProvider)
                    .subscribe({ bitmap ->
                        sendUpdateProfilePost(bitmap)

                    }, {
                        Logger.log("sendUpdateProfilePost -- bitmapToMultiPart error $it")
                        uiState.value = Failed(it)
                    })
            }
        } else {
            sendUpdateProfilePost(null)
        }

    }

    private fun sendUpdateProfilePost(bitmap: MultipartBody.Part?) {
        // With no profile loaded, nothing is sent and uiState keeps the value set by the caller.
        if (profileData.value == null) return
        addDisposable {
            repository.postProfile(
                profile.value!!,
                bitmap
            )
                .applySchedulers(schedulerProvider)
                .subscribe({
                    // A non-success response from the handler becomes FailedWithMessage. On
                    // success, the username, names and nationality code are copied into the stored
                    // profile, with names and nationality passed through nullIfEmpty. If
                    // preferences hold no profile, every write is skipped and null is stored back.
                    val responseHandler = ResponseHandler()
                    responseHandler.handle(
                        response = it,
                        onSuccess = {
                            val userProfile: app.api.response.UserProfile? = preferencesManager.userProfile
                            userProfile?.username = profile.value!!.username
                            userProfile?.firstName =
                                profile.value?.firstName?.nullIfEmpty()
                            userProfile?.lastName =
                                profile.value?.lastName?.nullIfEmpty()
                            userProfile?.nationality = profile.value?.nationalityCode.nullIfEmpty()
                            preferencesManager.userProfile = userProfile

                            uiState.value = Empty
                        },
                        onError = { _, errorMessage -> uiState.value = FailedWithMessage(errorMessage) }
                    )

                }, {
                    // Transport or parsing errors end here as Failed rather than
                    // FailedWithMessage.
                    Logger.log("sendUpdateProfilePost error $it")
                    uiState.value = Failed(it)
                })
        }
    }


    fun setValidationResult(validation: AuthState) {
        // postValue lets this be called from any thread, but the value is delivered later, not
        // immediately.
        validationResult.postValue(validation)
    }

    fun applyProfileResponse(profileSecurityResponse: ProfileSecurityResponse) {
        profileData.value =
            UserProfile.fromProfileResponse(profileSecurityResponse.user)
        // True only when the user has neither a Google id nor a Facebook id.
        isSocialLoginUnlinked =
            profileSecurityResponse.user.googleId == null &&
                    profileSecurityResponse.user.facebookId == null
    }
}
