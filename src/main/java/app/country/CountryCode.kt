/*
 * Wraps a country code so that a spinner or list can show it through toString. The two reserved
 * codes read localized strings from ResourcesHolder; any other code shows the country's name in
 * the default locale.
 */
package app.country

import app.resources.ResourcesHolder
import cz.mivovik.pivovary.R
import java.util.Locale

/** One ISO country code of a filter or a choice list; "all_countries" and "no_country" stand for no filter and no country. */
data class CountryCode(val code: String) {
    override fun toString(): String = when (code) {
        "all_countries" -> ResourcesHolder.resources.getString(R.string.all_countries)
        "no_country" -> ResourcesHolder.resources.getString(R.string.no_country)
        else -> Locale("", code).displayCountry
    }
}
