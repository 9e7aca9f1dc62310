/*
 * Shows the global preferences from an XML resource and reports a units change back to the hosting
 * activity. A listener is registered on the preference store while the fragment is resumed and
 * removed on pause, so only changes made during that window are seen. A change to KEY_UNITS sets
 * the activity result to RESULT_OK.
 */
package cz.mivovik.pivovary.view.ui.settings

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import app.analytics.AnalyticsTracker
import cz.mivovik.pivovary.R

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Kept in a field because the store holds listeners weakly and unregistering needs the same
     * instance; `this` inside the lambda is the fragment.
     */
    val changeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            handlePreferenceChanged(this, sharedPreferences, key)
        }

    override fun onPause() {
        preferenceManager.sharedPreferences
            ?.unregisterOnSharedPreferenceChangeListener(changeListener)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        preferenceManager.sharedPreferences
            ?.registerOnSharedPreferenceChangeListener(changeListener)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.fragment_preferences_global, rootKey)

        AnalyticsTracker.trackScreen("MoreSettings")
    }

    companion object {

        fun createInstance() = SettingsFragment()

        private fun handlePreferenceChanged(
            fragment: SettingsFragment,
            sharedPreferences: SharedPreferences,
            key: String?
        ) {
            // A null key matches no branch, and a detached fragment with no activity skips setting
            // the result.
            when (key) {
                "KEY_UNITS" -> {
                    fragment.activity?.setResult(Activity.RESULT_OK)
                }
            }
        }
    }
}
