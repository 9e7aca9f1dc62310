/*
 * Coordinates one data sync at a time and relays its progress to registered listeners. startSync
 * launches DataIntentService, or records a repeat request if a sync is already running.
 * shouldRepeat hands that request out once. publish delivers each state on the main thread and
 * remembers the last one.
 */
package cz.mivovik.pivovary.data.service

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng

object SyncManager {
    private val listeners = mutableSetOf<DataListener>()

    var isRunning = false
    private var shouldRepeatAfterFinish = false
    var lastPublishedProgressState: ProgressState? = null
    var location: LatLng? = null

    fun publish(progressState: ProgressState) {
        // Posting to the main looper runs the state change and listener callbacks on the UI
        // thread, in posting order, even when publish is called from a background thread.
        Handler(Looper.getMainLooper()).post {
            lastPublishedProgressState = progressState
            listeners.forEach { it.onDataProgress(progressState) }
        }
    }

    fun registerListener(listener: DataListener) = listeners.add(listener)

    fun unregisterListener(listener: DataListener) = listeners.remove(listener)

    /**
     * Reading the flag also clears it, so many startSync calls during one run yield true only
     * once.
     */
    fun shouldRepeat(): Boolean {
        return if (shouldRepeatAfterFinish) {
            shouldRepeatAfterFinish = false
            true
        } else {
            false
        }
    }

    fun startSync(context: Context) {
        if (!isRunning) {
            isRunning = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, DataIntentService::class.java)
                )
            } else {
                context.startService(Intent(context, DataIntentService::class.java))
            }
        } else {
            // Requests are not counted, so any number of calls here set the same single flag.
            shouldRepeatAfterFinish = true
        }
    }
}
