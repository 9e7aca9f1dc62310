/*
 * Wraps a single nullable password value for a request body.
 */
package app.dto

data class PasswordSimpleRequest(
    val password: String?
)
