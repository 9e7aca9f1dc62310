package app.core

import android.content.Context
import android.text.format.DateUtils
import cz.mivovik.pivovary.R
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Turns an epoch-millisecond timestamp into short text relative to now. Under a minute it shows
 * right_now, under a day an abbreviated span in minutes or hours, under a week a span in days, and
 * anything older a short locale date.
 */
fun Long.relativeTime(context: Context): CharSequence {
    val format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
    val now = System.currentTimeMillis()
    val difference = now - this

    // A timestamp in the future gives a negative difference, so it also shows as right now.
    if (difference < DateUtils.MINUTE_IN_MILLIS) {
        return context.getString(R.string.right_now)
    }

    if (difference < DateUtils.DAY_IN_MILLIS) {
        return DateUtils.getRelativeTimeSpanString(this, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
            .toString()
            .replace(".", "")
            .replace("hr", "h")
    }

    if (difference < DateUtils.WEEK_IN_MILLIS) {
        return DateUtils.getRelativeTimeSpanString(this, now, DateUtils.DAY_IN_MILLIS)
    }


    return format.format(Date(this))
}
