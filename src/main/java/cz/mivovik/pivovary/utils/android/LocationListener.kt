/*
 * Receives a location as latitude and longitude doubles through one callback.
 */
package cz.mivovik.pivovary.utils.android

interface LocationListener {
    fun onLocationResponse(lat: Double, lng: Double)
}
