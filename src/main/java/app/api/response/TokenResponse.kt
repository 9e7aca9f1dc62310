/*
 * Holds an auth token, an optional refresh token and a registered flag.
 */
package app.api.response

data class TokenResponse(
    val token: String,
    val refresh_token: String? = null,
    val registered: Boolean = false
)
