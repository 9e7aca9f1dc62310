/*
 * Once enabled, records each reported object in a weak set for isObjectReported and, when
 * FacebookSdk.p() holds, passes the throwable on. Before enable is called, report does nothing.
 * throwOnMainThread posts a rethrow to the main looper only if shouldRethrowOnMainThread allows
 * it, which it never does here.
 */
package app.fensatix

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import java.util.Collections
import java.util.WeakHashMap
import o0.b_2
import o0.c_2

internal object FensaTixHandler {
    /**
     * Weak keys, so recording a report does not keep the object alive.
     */
    private val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmField
    var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(t: Throwable?, o: Any) {
        if (!enabled) {
            return
        }
        reportedObjects.add(o)
        if (FacebookSdk.p()) {
            b_2.c(t)
            val fensaTixReport = c_2.a_2.b(t, c_2.c_3.FensaTix)
            fensaTixReport.g()
        }
        throwOnMainThread(t)
    }

    @JvmStatic
    @VisibleForTesting
    fun shouldRethrowOnMainThread(): Boolean {
        return false
    }

    @JvmStatic
    fun isObjectReported(o: Any): Boolean {
        return reportedObjects.contains(o)
    }

    @JvmStatic
    @VisibleForTesting
    fun throwOnMainThread(t: Throwable?) {
        if (shouldRethrowOnMainThread()) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(object : Runnable {
                override fun run() {
                    throw RuntimeException(t)
                }
            })
        }
    }
}
