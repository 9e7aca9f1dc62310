/*
 * Picks miles or kilometres for the app and stores the choice under the KEY_UNITS preference; when
 * nothing is stored, the default locale's country decides.
 */
package app.core

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.Locale

enum class UnitSystem(val apiKey: String) {
    Imperial("mil"),
    Metric("km"),
    ;

    companion object {
        fun getUnitSystem(context: Context): UnitSystem {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The stored text must exactly match an enum name, Imperial or Metric, because valueOf
            // throws on any other value.
            return valueOf(
                sharedPreferences.getString("KEY_UNITS", Locale.getDefault().toUnitSystem().name)
                    ?: Locale.getDefault().toUnitSystem().name
            )
        }

        fun initDefaultUnits(context: Context) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The locale default is written only when no value is stored, so a choice the user
            // makes later is not overwritten; for example, a US locale stores Imperial.
            if (!sharedPreferences.contains("KEY_UNITS")) {
                sharedPreferences.edit()
                    .putString("KEY_UNITS", Locale.getDefault().toUnitSystem().name)
                    .apply()
            }
        }
    }
}

/** Miles in the United States, Liberia and Myanmar, kilometres elsewhere. */
fun Locale.toUnitSystem() = if (country in setOf("US", "LR", "MM")) UnitSystem.Imperial else UnitSystem.Metric
