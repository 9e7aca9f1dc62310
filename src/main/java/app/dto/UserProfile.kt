/*
 * Local user profile created from the API response type by fromProfileResponse, which maps
 * nationality to nationalityCode.
 */
package app.dto

import com.google.gson.annotations.Expose

class UserProfile(
    var username: String,
    var firstName: String?,
    var lastName: String?,
    var nationalityCode: String?,
    @Expose
    val email: String,
    @Expose
    val avatar: String?) {

    companion object {
        /**
         * Arguments are positional, so swapping firstName and lastName would still compile.
         */
        fun fromProfileResponse(profileResponse: app.api.response.UserProfile): UserProfile {
            return UserProfile(
                profileResponse.username,
                profileResponse.firstName,
                profileResponse.lastName,
                profileResponse.nationality,
                profileResponse.email,
                profileResponse.avatar)
        }
    }
}
