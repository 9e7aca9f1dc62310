/*
 * Handles account calls against the brewery web datasource: password, Google or Facebook sign-in,
 * registration, profile fetch and upload, password changes, user search and reports. Session state
 * (profile, token, refresh token) lives only in AppPreferences and is read and written through
 * properties with no backing field. Token and profile calls pass through mapNetworkErrors, while
 * several others return raw Retrofit responses for the caller to inspect. No network result is
 * stored here, so callers must hand returned tokens to updateToken themselves.
 */
package app.brewery

import app.api.response.FriendPage
import app.api.response.ProfileSecurityResponse
import app.api.response.TokenResponse
import app.api.response.UserProfile
import app.core.AppPreferences
import app.core.toTextBody
import app.dto.AccountRequest
import app.dto.FacebookLoginRequest
import app.dto.GoogleLoginRequest
import app.dto.LoginRequest
import app.dto.PasswordRequest
import app.dto.PasswordSimpleRequest
import app.dto.ReportRequest
import app.rx.mapNetworkErrors
import auth.SignType
import io.reactivex.Single
import cz.mivovik.pivovary.domain.webservice.ApiCallWrapper
import cz.mivovik.pivovary.domain.webservice.BreweriesWebDatasource
import java.io.IOException
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response

class UserWebRepository(private val dataSource: BreweriesWebDatasource, private val preferences: AppPreferences) :
    ApiCallWrapper() {

    /**
     * Each read and write goes straight to preferences, so any other holder of the same
     * preferences sees the change.
     */
    var profile: UserProfile?
        get() = preferences.userProfile
        set(value) {
            preferences.userProfile = value
        }

    var refreshToken: String?
        get() = preferences.refreshToken
        set(value) {
            preferences.refreshToken = value
        }

    var token: String?
        get() = preferences.token
        set(value) {
            preferences.token = value
        }

    /**
     * Null when no profile is stored or the stored profile has no avatar.
     */
    val avatar: String? get() = profile?.avatar
    /**
     * Only Google and Facebook tokens are exchanged for a TokenResponse.
     */
    @Throws(IOException::class)
    fun connect(signType: SignType, token: String): Single<TokenResponse> = when (signType) {
        SignType.Google -> {
            dataSource.google(GoogleLoginRequest(token)).mapNetworkErrors()
        }
        SignType.Facebook -> {
            dataSource.facebook(FacebookLoginRequest(token))
                .mapNetworkErrors()
        }
        else -> {
            // Thrown at call time, not emitted through the returned Single.
            throw IOException()
        }
    }

    /**
     * Errors are not mapped, so the caller reads availability from the raw HTTP response.
     */
    fun checkUsernameAvailability(username: String): Single<Response<ResponseBody>> =
        dataSource.checkUsernameAvailability(username)

    /**
     * The returned tokens are not saved here.
     */
    fun login(username: String?, password: String?): Single<TokenResponse> =
        dataSource.login(LoginRequest(username, password))
            .mapNetworkErrors()

    /**
     * Only local session data is cleared; no request reaches the server.
     */
    fun logout() = preferences.clearSession()

    fun password(token: String, password: String): Single<Response<Void>> =
        dataSource.password(PasswordRequest(token, password))

    /**
     * Each text field is sent as its own multipart text part, and a null photo sends the fields
     * alone; the stored profile is not updated.
     */
    fun postProfile(profile: app.dto.UserProfile, photo: MultipartBody.Part?): Single<Response<ResponseBody>> =
        dataSource.postProfile(
            profile.username.toTextBody(),
            profile.firstName.toTextBody(),
            profile.lastName.toTextBody(),
            profile.nationalityCode.toTextBody(),
            photo
        )

    /**
     * A null userId calls the parameterless endpoint, otherwise the id-specific one.
     */
    fun profile(userId: Long? = null): Single<ProfileSecurityResponse> = if (userId == null)
        dataSource.profile().mapNetworkErrors()
    else dataSource.profile(userId).mapNetworkErrors()

    fun registration(
        username: String?,
        email: String?,
        password: String?,
        firstName: String?,
        lastName: String?,
        country: String?
    ): Single<TokenResponse> =
        dataSource.register(
            AccountRequest(
                username,
                email,
                password,
                firstName,
                lastName,
                country
            )
        ).mapNetworkErrors()

    /**
     * Errors are returned unmapped, unlike the other profile and token calls.
     */
    fun searchUser(query: String): Single<FriendPage> = dataSource.searchUser(query)

    fun securityPassword(password: String): Single<Response<Void>> =
        dataSource.securityPassword(PasswordSimpleRequest(password))

    fun sendReportRequest(reportRequest: ReportRequest) = dataSource.postReport(reportRequest)


    /**
     * No-op when no profile is stored; writes into the profile object instead of through the
     * profile setter.
     */
    fun updateAvatar(avatar: String?) {
        profile?.avatar = avatar
    }

    /**
     * Both arguments default to null, so updateToken() clears both values and passing only a token
     * also clears the refresh token.
     */
    fun updateToken(token: String? = null, refreshToken: String? = null) {
        this.token = token
        this.refreshToken = refreshToken
    }
}
