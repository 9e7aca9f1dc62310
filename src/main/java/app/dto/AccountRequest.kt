package app.dto

/**
 * Account request
 */
data class AccountRequest(
    val username: String?,
    val email: String?,
    val password: String?,
    val firstName: String?,
    val lastName: String?,
    val nationality: String?
)
