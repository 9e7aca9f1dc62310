/*
 * Converts between this Monday-first order and Calendar's Sunday-first numbers, and takes day
 * names from the default locale.
 */
package app.model

import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * Monday first: the ordinal is the day id stored with opening hours.
 */
enum class WeekDay {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday;

    /** Calendar counts from Sunday = 1, so Monday (0) is 2 and Sunday (6) is 1. */
    private val calendarDay get() = (ordinal + 1) % 7 + 1

    fun getName(): String = DateFormatSymbols.getInstance().weekdays[calendarDay]
    val shortName: String get() = DateFormatSymbols.getInstance().shortWeekdays[calendarDay]
    fun isToday() = this == today()

    companion object {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday: Sunday gives (1+5)%7 = 6, and
        // Monday gives (2+5)%7 = 0.
        fun today() = values()[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7]
    }
}
