/*
 * Adapts the framework LocationManager to the Play services types the callers use. lastLocation
 * wraps a value read at once in an already completed Task, and each framework fix is repackaged as
 * a one-element LocationResult. The listeners map ties each callback to its framework listener, so
 * removeUpdates can unregister it.
 */
package locationservices

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * The app's location source, over the framework LocationManager: the newest last-known fix of the
 * enabled providers, and updates from each of them at the request's interval.
 */
@SuppressLint("MissingPermission")
class LocationClient(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationUpdateCallback, LocationListener>()

    /**
     * Picks the newest fix by time among the enabled providers. The Task holds null when none of
     * them has a fix.
     */
    fun lastLocation(): Task<Location?> =
        Tasks.forResult(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })

    fun requestUpdates(request: LocationRequest?, callback: LocationUpdateCallback?, looper: Looper?) {
        if (request == null || callback == null) return
        val listener = LocationListener { callback.onResult(LocationResult.create(listOf(it))) }
        // A callback registered again replaces its earlier registration.
        listeners.put(callback, listener)?.let { manager.removeUpdates(it) }
        manager.getProviders(true).forEach {
            // The minimum distance is 0, so only the interval limits updates, and a null looper
            // means the main looper. Only providers enabled at the time of this call are
            // registered.
            manager.requestLocationUpdates(it, request.interval, 0f, listener, looper ?: Looper.getMainLooper())
        }
    }

    fun removeUpdates(callback: LocationUpdateCallback?) {
        // An unknown or null callback does nothing.
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
    }
}

/** Receives the fixes asked for with [LocationClient.requestUpdates]. */
abstract class LocationUpdateCallback {
    open fun onResult(locationResult: LocationResult?) {}
}
