/*
 * Formats epoch milliseconds or a Date as a long date, a long date with a short time, or a short
 * time. All three formatters are built once, with the locale in effect when the object first
 * loads, and the lint warning about that fixed locale is suppressed.
 */
package app.core

import android.annotation.SuppressLint
import java.text.DateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    @SuppressLint("ConstantLocale")
    private val dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault())
    @SuppressLint("ConstantLocale")
    private val dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
    @SuppressLint("ConstantLocale")
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())

    fun formatDate(millis: Long) : String = dateFormat.format(Date(millis))
    fun formatDateTime(millis: Long) : String = dateTimeFormat.format(Date(millis))

    fun formatTime(date: Date): String = timeFormat.format(date)
}
