package app.core

import java.util.concurrent.TimeUnit
import z4.h
import z4.i_2

/**
 * countries holds the fallback list used when the fetched "corona_news_countries" value is empty.
 */
object CoronaNewsConfig {

    @JvmField
    val countries = listOf("cz", "sk")

    fun getCountries() = countries

    fun fetchConfig(
        preferencesManager: AppPreferences,
        onConfigFetched: () -> Unit
    ) {
        val remoteConfig: h = h.i()
        // 12 hours is passed as 43200 seconds.
        val configSettings = i_2.b_2()
            .d(TimeUnit.HOURS.toSeconds(12))
            .c()
        // Only success listeners are attached, so onConfigFetched runs only if both this step and
        // the next one succeed.
        remoteConfig.s(configSettings).addOnSuccessListener(FetchCallback(remoteConfig, preferencesManager, onConfigFetched))
    }

    class FetchCallback(
        private val remoteConfig: h,
        private val preferencesManager: AppPreferences,
        private val onConfigFetched: () -> Unit
    ) :
        (Void?) -> Unit {
        override fun invoke(p1: Void?) {
            remoteConfig.h().addOnSuccessListener(ParseCallback(remoteConfig, preferencesManager, onConfigFetched))
        }

        class ParseCallback(
            private val remoteConfig: h,
            private val preferencesManager: AppPreferences,
            private val onConfigFetched: () -> Unit
        ) : (Boolean?) -> Unit {
            override fun invoke(p1: Boolean?) {
                applyCountries(p1)
            }

            private fun applyCountries(b: Boolean?) {
                val countriesString = remoteConfig.l("corona_news_countries")
                // An empty value falls back to the defaults. Otherwise "cz;sk;pl" gives three
                // entries, and toSet collapses duplicates.
                val countries = if (countriesString != "") countriesString.split(";") else getCountries()
                preferencesManager.setCoronaNewsCountries(countries.toSet())
                onConfigFetched()
            }
        }
    }
}
