/*
 * Carries a Google ID token for login; platform defaults to Android.
 */
package app.dto

data class GoogleLoginRequest(
    val idToken: String,
    val platform: String = "Android"
)
