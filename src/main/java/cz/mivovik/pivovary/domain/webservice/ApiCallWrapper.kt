package cz.mivovik.pivovary.domain.webservice

import app.logging.Logger
import app.result.ApiResult
import retrofit2.Response
import java.io.IOException

open class ApiCallWrapper {

    /**
     * @param call call that we are going to make
     * @param errorMessage error message we are going to pass
     *
     * This will execute the api call and wrap its body, or an error if the response was not successful
     */
    private suspend fun <T> apiResult(call: suspend () -> Response<T>, errorMessage: String): ApiResult<T> {
        // Exceptions thrown by call, such as network failures, are not caught here and reach the
        // caller.
        val response = call.invoke()
        // A successful response with no body throws NullPointerException instead of returning
        // Error.
        if (response.isSuccessful) return ApiResult.Success(response.body()!!)
        return ApiResult.Error(
            IOException("Error Occurred during getting safe Api result, Custom ERROR - $errorMessage")
        )
    }

    /**
     * @param call call that we are going to make
     * @param errorMessage error message we are going to pass
     *
     * This function will check the status of our api response and then will
     * return data accordingly if status is success OR
     * it will return null in case of error,
     * to give info about what error occurred we are using our logs here
     */
    suspend fun <T> apiCall(call: suspend () -> Response<T>, errorMessage: String): T? {
        // Any unsuccessful response becomes null, so callers see failures only as a null result
        // and a logged error.
        val result = apiResult(call, errorMessage)
        var data: T? = null

        when (result) {
            is ApiResult.Success -> data = result.data
            is ApiResult.Error -> Logger.error("1.DataRepository $errorMessage & Exception - ${result.exception}")
        }
        return data
    }
}
