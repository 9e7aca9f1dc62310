/*
 * String and number helpers for display and for multipart request bodies. Formatting uses
 * Locale.ROOT, so the output does not depend on the device language.
 */
package app.core

import android.text.Spanned
import androidx.core.text.HtmlCompat
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.Normalizer
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

/**
 * NFD splits letters from their accents, and the regex then drops the nonspacing marks, so "Plzeň"
 * becomes "Plzen".
 */
fun String.removeDiacritics() = Normalizer.normalize(this, Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "")
@JvmName("removeDiacriticsOf") fun removeDiacritics(text: String) = text.removeDiacritics()

fun String?.nullIfEmpty() = if (isNullOrEmpty()) null else this

/** Start and end of the first match ignoring case; the start is -1 when there is none. */
fun String.indexRangeOf(other: String) = indexOf(other, ignoreCase = true).let { it to it + other.length }

/**
 * Legacy mode keeps block elements apart with blank lines.
 */
fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Dot as the decimal separator and no grouping, so the text parses back with toFloat(). */
fun Float.formatNumber(maxDecimals: Int = 2): String =
    NumberFormat.getNumberInstance(Locale.ROOT).apply { maximumFractionDigits = maxDecimals; isGroupingUsed = false }.format(this)

/** Minutes since midnight as hours and minutes, e.g. 570 -> "9:30"; times past midnight wrap, 1560 -> "2:00". */
fun formatTimeOfDay(minutes: Int) = String.format(Locale.ROOT, "%d:%02d", minutes / 60 % 24, minutes % 60)

/**
 * Uses the device's default time zone. The result is in the form that formatTimeOfDay expects.
 */
fun minutesSinceMidnight() = Calendar.getInstance().run { get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE) }

/**
 * A null receiver becomes an empty text/plain body, not the string "null".
 */
fun Any?.toTextBody(): RequestBody = (this?.toString() ?: "").toRequestBody("text/plain".toMediaTypeOrNull())
