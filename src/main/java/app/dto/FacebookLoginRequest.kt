/*
 * Carries the access token sent to log in with a Facebook account.
 */
package app.dto

data class FacebookLoginRequest(
    val accessToken: String
)
