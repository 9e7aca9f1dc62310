/*
 * Holds username and password credentials, either of which may be null.
 */
package app.dto

data class LoginRequest(
    val username: String?,
    val password: String?
)
