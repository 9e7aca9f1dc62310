/*
 * Holds one day's opening times with an optional break, where -1 marks an unset time, and compares
 * them with minutesSinceMidnight() to answer open-now questions.
 */
package cz.mivovik.pivovary.domain.models.item

import com.google.gson.GsonBuilder
import app.core.minutesSinceMidnight
import app.core.toTextBody

import java.io.Serializable

import app.model.WeekDay
import okhttp3.RequestBody

data class OpenHours(
    var dayId: Int = -1,
    var openFrom: Int = -1,
    var openTo: Int = -1,
    var breakFrom: Int = -1,
    var breakTo: Int = -1
) : Serializable {

    companion object {

        /**
         * A null list gives null; otherwise OpenHoursSerializer writes each entry to JSON, which
         * toTextBody then wraps.
         */
        fun toRequestBody(openHours: List<OpenHours>?): RequestBody? {
            return if (openHours != null) GsonBuilder()
                    .registerTypeAdapter(OpenHours::class.java, OpenHoursSerializer())
                    .create()
                    .toJson(openHours).toTextBody()
            else null
        }
    }

    /**
     * dayId must be a valid WeekDay ordinal; the default -1 would throw.
     */
    val weekDay: WeekDay get() = WeekDay.values()[dayId]

    fun isOpenUntil(): Int? {

        val h = minutesSinceMidnight()

        return when {

            // The comparisons are strict, so the exact boundary minutes return null. For example,
            // with open 480–1020 and a break 720–780, the time 600 gives 720 and 750 gives null.
            breakFrom != -1 && h > openFrom && h < breakFrom -> breakFrom

            breakFrom != -1 && h > breakTo && h < openTo -> openTo

            breakFrom == -1 && h > openFrom && h < openTo -> openTo

            else -> null
        }
    }

    fun opensIn(): Int? {

        val h = minutesSinceMidnight()

        return when {
            openFrom > h -> openFrom
            breakTo > h -> breakTo
            else -> null
        }
    }

    /**
     * dayId is ignored, so the same hours on different days compare equal.
     */
    fun timeEquals(other: OpenHours): Boolean {

        return openFrom == other.openFrom &&
            openTo == other.openTo &&
            breakFrom == other.breakFrom &&
            breakTo == other.breakTo
    }
}
