/*
 * Holds one FirebaseAnalytics instance that init sets. Until init has run, both logging methods do
 * nothing, because the instance is still null.
 */
package app.analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/** App events and screen views, sent to Firebase Analytics once init has run. */
object AnalyticsTracker {
    private var analytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    fun logEvent(name: String, vararg params: Pair<String, String>) {
        // Each pair becomes a string entry in the event's bundle, keyed by its first value.
        analytics?.logEvent(name, bundleOf(*params))
    }

    fun trackScreen(screenName: String?) {
        analytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screenName))
    }
}
