package crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/**
 * Extension property that calls FirebaseCrashlytics.getInstance() again on every read.
 */
val Firebase.crashlytics: FirebaseCrashlytics
    get() {
        return FirebaseCrashlytics.getInstance()
    }
