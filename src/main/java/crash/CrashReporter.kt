/*
 * One eagerly created instance forwards the user id and custom keys to Firebase Crashlytics, which
 * attaches them to later reports.
 */
package crash

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Tells crash reports whose session they come from: the user's id and a few named properties. */
class CrashReporter private constructor() {

    fun onStart(userId: String) = FirebaseCrashlytics.getInstance().setUserId(userId)

    fun setUserProperty(key: String, value: String) = FirebaseCrashlytics.getInstance().setCustomKey(key, value)

    companion object {
        private val instance = CrashReporter()

        // Lets Java call CrashReporter.getInstance() without going through Companion.
        @JvmStatic
        fun getInstance() = instance
    }
}
