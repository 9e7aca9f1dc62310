package app.registration.state

import retrofit2.g0_2

/**
 * A Result carrying the g0_2 value; equality compares that value.
 */
data class EntityTooLarge<T>(
    val error: g0_2<T>
): Result()
