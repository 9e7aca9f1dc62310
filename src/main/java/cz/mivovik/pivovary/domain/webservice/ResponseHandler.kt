package cz.mivovik.pivovary.domain.webservice

import com.google.gson.Gson
import app.logging.Logger
import retrofit2.g0_2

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
     * Returns null when d() gives no body or parsing throws; exceptions are logged, never
     * rethrown.
     */
    private fun parseError(response: g0_2<*>): HttpListErrors? {
        var error: HttpListErrors? = null
        try {
            val json = response.d()?.string()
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
            response: g0_2<T>,
            onSucess: (t: T) -> (Unit),
            onError: (error: HttpListErrors?, message:String) -> (Unit))
    {
        // Values of b() outside 200..499 reach onError with a null error and an empty message.
        when (response.b()) {
            in 200..299 -> {
                onSucess(response.a())
            }

            in 400..499 -> {
                val error: HttpListErrors? = parseError(response)
                // Falls back to f() when the body did not parse.
                val message = if (error == null) response.f() else handleError(error)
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
