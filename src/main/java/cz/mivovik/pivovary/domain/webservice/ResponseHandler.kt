package cz.mivovik.pivovary.domain.webservice

import com.google.gson.Gson
import app.logging.Logger
import retrofit2.Response

class ResponseHandler {


    /**
     * Joins message with each non-null child message, one per line: "Invalid", children "a" and
     * "b" give "Invalid\na\nb".
     */
    private fun handleError(error: HttpListErrors): String {
        val sb = StringBuilder()
        sb.append(error.message)
        error.errors?.children?.forEach { child ->
            child.errors?.forEach { text ->
                if (text.message != null) {
                    sb.append("\n")
                    sb.append(text.message)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Returns null when errorBody() gives no body or parsing throws; exceptions are logged, never
     * rethrown.
     */
    private fun parseError(response: Response<*>): HttpListErrors? {
        var error: HttpListErrors? = null
        try {
            val json = response.errorBody()?.string()
            if (json != null) {
                error = Gson().fromJson(json, HttpListErrors::class.java)
            }
        } catch (e: Exception) {
            Logger.error("parseError " + e.stackTrace)
            e.printStackTrace()
        }
        return error
    }


    fun <T : Any?> handle(
            response: Response<T>,
            onSuccess: (t: T?) -> (Unit),
            onError: (error: HttpListErrors?, message:String) -> (Unit))
    {
        // Values of code() outside 200..499 reach onError with a null error and an empty message.
        when (response.code()) {
            in 200..299 -> {
                onSuccess(response.body())
            }

            in 400..499 -> {
                val error: HttpListErrors? = parseError(response)
                // Falls back to message() when the body did not parse.
                val message = if (error == null) response.message() else handleError(error)
                Logger.error(message)
                onError(error, message)
            }
            else -> {
                Logger.error(response.toString())
                onError(null, "")
            }
        }
    }

}
