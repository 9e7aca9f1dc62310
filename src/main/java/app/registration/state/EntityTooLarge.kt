package app.registration.state

import retrofit2.Response

/**
 * A Result carrying the Response value; equality compares that value.
 */
data class EntityTooLarge<T>(
    val error: Response<T>
): Result()
