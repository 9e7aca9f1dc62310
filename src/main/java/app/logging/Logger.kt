/*
 * Thin wrapper over android.util.Log: a null tag falls back to the shared one, and the top-level
 * log() writes through Logger.log at debug level.
 */
package app.logging

import android.util.Log

/** The app's log, written to logcat under one tag; level() is 0 when debug output is off there. */
object Logger {
    private const val TAG = "Pivovary"

    fun level() = if (Log.isLoggable(TAG, Log.DEBUG)) 1 else 0
    fun log(message: String) = debug(null, message)
    fun debug(tag: String?, message: String) = Log.d(tag ?: TAG, message)
    fun info(tag: String?, message: String) = Log.i(tag ?: TAG, message)
    fun error(message: String) = Log.e(TAG, message)
    fun logError(throwable: Throwable?) = Log.e(TAG, throwable?.message, throwable)
}

fun log(message: String) = Logger.log(message)
