/*
 * Extracts a code, message and structured errors in the constructor. For an HttpException it tries
 * two Gson JSON shapes in turn; otherwise it takes the throwable's message.
 */
package cz.mivovik.pivovary.domain.webservice

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import retrofit2.HttpException

/**
 * Exception for a failed http call
 * Keeps the api errors parsed from the error body of an HttpException
 * @param error cause of the failure
 */
open class HttpCallFailureException(error: Throwable) : NetworkException(error) {

    var _message = "An error occurred"
    /**
     * Stays 200 for an HttpException whose body is missing or fits neither shape, since Gson
     * returns null for a null string.
     */
    var _code = 200
    var httpApiErrors : HttpApiErrors? = null
    var httpApiListErrors : HttpApiErrorList? = null

    init {
        if (error is HttpException) {
            // string() consumes the OkHttp body, so it is read once and reused by both parse
            // attempts.
            val responseString = error.response()?.errorBody()?.string()
            try {
                val apiError = Gson().fromJson(responseString, HttpErrors::class.java)
                if (apiError != null) {
                    _code = apiError.code
                    _message = apiError.message
                    httpApiErrors = apiError.errors
                }
            } catch (e : JsonSyntaxException) {
                // Reached only when the object shape fails; a second syntax error keeps the
                // defaults.
                val apiListErrors = try {
                    Gson().fromJson(responseString, HttpListErrors::class.java)
                } catch (listError : JsonSyntaxException) {
                    null
                }

                if (apiListErrors != null) {
                    _code = apiListErrors.code
                    val beerError = apiListErrors.errors
                    // Uses the first child's first error message, falling back to the top-level
                    // message when any link is null.
                    _message = beerError?.children?.firstOrNull()?.errors?.firstOrNull()?.message ?: apiListErrors.message
                    httpApiListErrors = apiListErrors.errors
                }
            }

        } else {
            _message = error.message ?: _message
            _code = error.hashCode()
        }
    }

    fun errorList() : HttpApiErrorList? {
        return httpApiListErrors
    }

    fun errors() : HttpApiErrors? {
        return httpApiErrors
    }

    fun getCode() = _code

    override fun getLocalizedMessage() : String {
        return _message
    }

}
