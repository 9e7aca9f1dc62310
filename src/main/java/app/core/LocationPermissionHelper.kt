/*
 * Manages location access for one activity. It checks the fine and coarse permissions, then either
 * requests them or explains them in a dialog. Once they are granted, it reads the last known
 * location and subscribes to periodic updates. Every fix, whether from the one-off last location
 * or from the update callback, reaches the supplied listener as latitude and longitude. A
 * preference flag records whether a request has already been made, which decides between asking
 * again and sending the user to app settings. The owning activity must forward its permission
 * results to onRequestPermissionsResult and call removeLocationUpdates to stop the subscription.
 */
package app.core

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.utils.android.LocationListener
import locationservices.LocationClient
import locationservices.LocationUpdateCallback
import org.koin.android.ext.android.get

class LocationPermissionHelper(
    private var activity: AppCompatActivity,
    val locationListener: LocationListener
) {
    companion object {
        /**
         * Request code passed to requestPermissions; results carrying any other code are ignored
         * in onRequestPermissionsResult.
         */
        private const val LOCATION_REQUEST_CODE = 100
        /**
         * Used as the request's regular update interval, while MIN_INTERVAL caps how often updates
         * may arrive.
         */
        private const val MAX_INTERVAL = 300_000L /*5 min*/
        private const val MIN_INTERVAL = 60_000L/*1 min*/
        private const val LOCATION_PRIORITY = 104
    }

    /**
     * Holds the locationPermissionRequested flag that is read and written below; it is resolved
     * through Koin from the activity.
     */
    private val permissionPrefs: AppPreferences =
        activity.get()

    private val fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION
    private val coarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION

    private var fusedLocationClient: LocationClient? = null

    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationUpdateCallback? = null

    /**
     * Client, request and callback are all built up front, so fetchLastLocation registers and
     * removeLocationUpdates unregisters the same callback instance.
     */
    init {
        fusedLocationClient = LocationClient(activity.applicationContext)
        configureLocationRequest()
        locationCallback = object : LocationUpdateCallback() {
            override fun onResult(locationResult: LocationResult?) {
                super.onResult(locationResult)
                // A null result is skipped; otherwise only the batch's most recent location is
                // reported.
                locationResult?.let {
                    locationListener.onLocationResponse(
                        locationResult.lastLocation.latitude,
                        locationResult.lastLocation.longitude
                    )
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun fetchLastLocation() {
        hasLocationPermissions()
        // The cached last location gives an immediate answer when there is one; a null location
        // sends nothing, and the listener then waits for the update request below.
        fusedLocationClient?.lastLocation()
            ?.addOnSuccessListener { location: Location? ->
                location?.let {
                    locationListener.onLocationResponse(
                        it.latitude,
                        it.longitude
                    )
                }
            }
        fusedLocationClient?.requestUpdates(locationRequest, locationCallback, null)
    }

    /**
     * With both permissions held it fetches at once. Otherwise it only starts the request flow if
     * no request has been recorded yet or force is true. For example, force=false with the flag
     * already set does nothing.
     */
    fun refreshLocation(force: Boolean) {
        when {
            hasLocationPermissions() -> {
                fetchLastLocation()
            }
            !permissionPrefs.locationPermissionRequested || force -> {
                handlePermissionDenied()
            }
        }

    }

    private fun configureLocationRequest() {
        locationRequest = LocationRequest()
        locationRequest?.apply {
            interval = MAX_INTERVAL
            fastestInterval = MIN_INTERVAL
            priority = LOCATION_PRIORITY
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            LOCATION_REQUEST_CODE -> {
                when {
                    // Only the first result is checked, which is the fine-location entry in the
                    // requested order. On grant the flag is cleared and fetching starts; a denial
                    // or an empty result does nothing.
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        permissionPrefs.locationPermissionRequested = false
                        fetchLastLocation()
                    }
                }
            }
        }
    }

    private fun requestPermissions() {
        // Set before the system dialog appears, so a later refresh knows a request was already
        // made.
        permissionPrefs.locationPermissionRequested = true
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                fineLocationPermission,
                coarseLocationPermission
            ),
            LOCATION_REQUEST_CODE
        )
    }

    private fun handlePermissionDenied() {
        // Order matters. If a rationale should be shown, the dialog leads to a new request. If
        // nothing was requested yet, the request goes out directly. Otherwise the dialog's allow
        // button opens this app's settings page instead.
        when {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, fineLocationPermission) -> {
                showRationaleDialog { requestPermissions() }
            }
            !permissionPrefs.locationPermissionRequested -> {
                requestPermissions()
            }
            else -> {
                showRationaleDialog { openAppSettings() }
            }
        }
    }

    private fun openAppSettings() {
        val intent = Intent().apply {
            // Targets the system details screen for this package, where the user can grant the
            // permission by hand.
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivity(intent)
    }

    private fun showRationaleDialog(onPositive: () -> Unit) {
        // Deny only dismisses the dialog; only allow runs the given action.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.location_access)
            .setMessage(R.string.location_access_description)
            .setPositiveButton(R.string.allow) { _, _ -> onPositive() }
            .setNegativeButton(R.string.deny, null)
            .create()
        dialog.show()
    }

    fun removeLocationUpdates() {
        fusedLocationClient?.removeUpdates(locationCallback)
    }

    /**
     * Both permissions must be granted; fine alone or coarse alone counts as missing.
     */
    private fun hasLocationPermissions(): Boolean {
        val fineLocationGranted = activity.hasPermission(fineLocationPermission)
        val coarseLocationGranted = activity.hasPermission(coarseLocationPermission)
        return fineLocationGranted && coarseLocationGranted
    }
}
