/*
 * Pairs a token with a new password; both fields are nullable.
 */
package app.dto

data class PasswordRequest(
    val token: String?,
    val password: String?
)
