package app.map.markers

import android.content.res.Resources
import app.core.UnitSystem
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.LocationEntity
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Utility class for distance calculations and formatting
 * Handles conversion between metric/imperial units and formatting distances
 */
object DistanceFormatter {
    /**
     * Checks if two locations are available for distance calculation
     * @param location User's current location
     * @param breweryLocation Brewery's location
     * @return True if both locations have valid coordinates
     */
    fun hasLocation(
        location: LatLng?,
        breweryLocation: LocationEntity?,
    ) = breweryLocation?.lat != null && breweryLocation.lng != null && location != null

    /**
     * Formats a distance value into a human-readable string based on the user's preferred unit system
     * @param distance Distance in meters
     * @param r Android resources for accessing string templates
     * @param unitSystem User's preferred unit system (metric or imperial)
     * @return Formatted distance string
     */
    fun formatDistance(
        distance: Double,
        r: Resources,
        unitSystem: UnitSystem
    ) = when (unitSystem) {
            UnitSystem.Imperial -> {
                // 804.672 m is half of 1609.344 m, one mile, and exactly half a mile still shows
                // in feet. 1000 m shows about 0.62 mi, and 500 m about 1640 ft.
                if (distance > 804.672) { // More than 0.5 miles
                    String.format(
                        Locale.getDefault(),
                        r.getString(R.string.miles_unit),
                        distance / 1609.344
                    )
                } else { // Less than 0.5 miles
                    String.format(
                        Locale.getDefault(),
                        r.getString(R.string.feet_unit),
                        distance * 3.2808399
                    )
                }
            }

            UnitSystem.Metric -> {
                // Above 950 m the value switches to kilometres, so 960 m reads as 0.96 km, while
                // 950 m itself stays in metres.
                if (distance > 950) { // More than 0.95 km
                    String.format(
                        Locale.getDefault(),
                        r.getString(R.string.kilometers_unit),
                        distance / 1000
                    )
                } else { // Less than 0.95 km
                    String.format(Locale.getDefault(), r.getString(R.string.meters_unit), distance)
                }
            }
        }

    /**
     * Calculates and formats the distance between two locations, or returns null if locations unavailable
     * @param location User's current location
     * @param breweryLocation Brewery's location with stored distance
     * @param resources Android resources for string formatting
     * @param unitSystem User's preferred unit system
     * @return Formatted distance string or null if calculation not possible
     */
    fun formatDistanceOrNull(
        location: LatLng?,
        breweryLocation: LocationEntity?,
        resources: Resources,
        unitSystem: UnitSystem
    ) = when {
        // A live distance is computed only when both the user position and the brewery coordinates
        // exist. hasLocation has already checked the values forced with !! here.
        hasLocation(location, breweryLocation) -> location?.let {
            formatDistance(
                haversineMeters(
                    it.latitude,
                    it.longitude,
                    breweryLocation!!.lat!!,
                    breweryLocation.lng!!
                ), resources, unitSystem
            )
        }

        else -> breweryLocation?.lastDistance?.let {
            // Otherwise the stored lastDistance is shown, treated as metres. With neither
            // available, the result is null.
            formatDistance(
                it.toDouble(),
                resources,
                unitSystem
            )
        }
    }

    /**
     * Formats a simple distance in whole units without decimal precision
     * @param distance Distance value in appropriate unit
     * @param r Android resources for string formatting
     * @param unitSystem User's preferred unit system
     * @return Simple formatted distance string
     */
    fun formatSimpleDistance(
        distance: Int,
        r: Resources,
        unitSystem: UnitSystem
    ) = when (unitSystem) {
            // The value is not converted, so callers pass whole miles or kilometres to match
            // unitSystem.
            UnitSystem.Imperial -> String.format(
                Locale.getDefault(),
                r.getString(R.string.miles_unit_simple),
                distance
            )

            UnitSystem.Metric -> String.format(
                Locale.getDefault(),
                r.getString(R.string.kilometers_unit_simple),
                distance
            )
        }

    /**
     * Calculates distance between two geographic coordinates using the Haversine formula
     * The Haversine formula accounts for Earth's curvature to find the shortest distance
     * between two points on a sphere (the Earth)
     *
     * @param lat1 Latitude of the first point in degrees
     * @param lng1 Longitude of the first point in degrees
     * @param lat2 Latitude of the second point in degrees
     * @param lng2 Longitude of the second point in degrees
     * @return Distance in meters
     */
    fun haversineMeters(
        lat1: Double,
        lng1: Double,
        lat2: Double,
        lng2: Double
    ): Double {
        // Convert degrees to radians for trigonometric functions
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        // a is the haversine of the central angle. The result is that angle times 3958.75 × 1609 ≈
        // 6,369,629 m, so one degree of latitude at equal longitude gives about 111,171 m.
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLng / 2) * sin(dLng / 2)

        // Earth radius in miles, converted to meters
        return 2.0 * atan2(sqrt(a), sqrt(1 - a)) * 3958.75 * 1609
    }

    /**
     * Convenience method to calculate distance between two LatLng objects
     */
    fun distanceBetween(
        lat1: LatLng,
        lat2: LatLng
    ) = haversineMeters(lat1.latitude, lat1.longitude, lat2.latitude, lat2.longitude)
}
