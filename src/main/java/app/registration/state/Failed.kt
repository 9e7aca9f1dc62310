/*
 * A Result wrapping a Throwable; equality compares that Throwable.
 */
package app.registration.state

data class Failed(
    val error: Throwable
): Result()
