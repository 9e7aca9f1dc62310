/*
 * Error extends ApiResult<Nothing>, so one Error fits any ApiResult<T>.
 */
package app.result

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
