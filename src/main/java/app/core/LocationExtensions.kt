/*
 * Converts a geocoder Address into a Maps LatLng from its latitude and longitude.
 */
package app.core

import android.location.Address
import com.google.android.gms.maps.model.LatLng

fun Address.toLatLng() = LatLng(latitude, longitude)
