package crashlytics

import e4.g_2
import app.util.singleton.a_2

/**
 * Extension property that calls g_2.a() again on every read.
 */
val a_2.crashlytics: g_2
    get() {
        return g_2.a()
    }
