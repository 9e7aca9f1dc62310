/*
 * Loads the list of countries for corona news from Firebase Remote Config and saves it in
 * AppPreferences. fetchConfig chains three asynchronous steps: it applies the fetch settings, then
 * calls fetchAndActivate, then reads and stores the countries, and it calls onConfigFetched only
 * after storing. Each step is attached with addOnSuccessListener alone, so if either step fails
 * the chain stops and onConfigFetched never runs.
 */
package app.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit

object CoronaNewsConfig {

    @JvmField
    val countries = listOf("cz", "sk")

    fun getCountries() = countries

    fun fetchConfig(
        preferencesManager: AppPreferences,
        onConfigFetched: () -> Unit
    ) {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(12))
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings).addOnSuccessListener(FetchCallback(remoteConfig, preferencesManager, onConfigFetched))
    }

    class FetchCallback(
        private val remoteConfig: FirebaseRemoteConfig,
        private val preferencesManager: AppPreferences,
        private val onConfigFetched: () -> Unit
    ) :
        (Void?) -> Unit {
        override fun invoke(p1: Void?) {
            remoteConfig.fetchAndActivate().addOnSuccessListener(ParseCallback(remoteConfig, preferencesManager, onConfigFetched))
        }

        class ParseCallback(
            private val remoteConfig: FirebaseRemoteConfig,
            private val preferencesManager: AppPreferences,
            private val onConfigFetched: () -> Unit
        ) : (Boolean?) -> Unit {
            override fun invoke(p1: Boolean?) {
                // The activation flag is ignored, so the countries are read again whether or not
                // new values were activated.
                applyCountries(p1)
            }

            private fun applyCountries(b: Boolean?) {
                val countriesString = remoteConfig.getString("corona_news_countries")
                // An empty value falls back to the default list; otherwise "cz;sk;pl" becomes
                // ["cz", "sk", "pl"].
                val countries = if (countriesString != "") countriesString.split(";") else getCountries()
                preferencesManager.coronaNewsCountries = countries.toSet()
                onConfigFetched()
            }
        }
    }
}
