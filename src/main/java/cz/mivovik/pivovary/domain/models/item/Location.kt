/*
 * Serializable location record that derives an uppercased, encoded address string for search, and
 * a map coordinate only when both latitude and longitude are set.
 */
package cz.mivovik.pivovary.domain.models.item

import app.core.encode
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import java.util.Locale

data class Location(
    val id: Long? = null,
    val name: String? = null,
    val streetAddress: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val phone: String? = null,
    val website: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val isPrimary: Boolean? = null,
    val iClosed: Boolean? = null,
    val isInPlanning: Boolean? = null,
    val isOpenToPublic: Boolean? = null,
    val countryCode: String? = null,
    val breweryId: Long? = null,
    val status: String? = null,
    val openHours: List<OpenHours>? = null,
    val region: Region?
): Serializable {

    val addressForSearch: String?
        get() {
            // Null parts become empty strings but the separating spaces stay, so with only city
            // "Brno" set the pattern is " Brno  ".
            val patt = "${streetAddress ?: ""} ${city ?: ""} ${region?.name ?: ""} ${region?.abbreviation ?: ""}"
            val enc = patt.encode()
            // Locale.ROOT keeps the uppercasing the same whatever the device language.
            return enc.uppercase(Locale.ROOT)
        }

    val latLng: LatLng?
        get() = if (latitude == null || longitude == null) null else LatLng(latitude, longitude)

}
