/*
 * A Result wrapping a message string; equal messages mean equal instances.
 */
package app.registration.state

data class FailedWithMessage(
    val error: String
): Result()
