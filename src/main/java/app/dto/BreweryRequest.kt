/*
 * Holds the fields sent when submitting a brewery, flattened into top-level strings and flags,
 * plus an optional multipart logo part. The factory copies a stored BreweryEntity, takes its
 * coordinates from a separately supplied LatLng instead of the entity, and takes opening hours and
 * logo from the caller.
 */
package app.dto

import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.domain.models.item.OpenHours
import okhttp3.MultipartBody

data class BreweryRequest(
    var id: Long?,
    var name: String?,
    var shortName: String?,

    var breweryType: String?,

    var description: String?,

    var taproom: Boolean,

    var website: String?,
    var established: String?,
    var email: String?,
    var owner: String?,
    var brewer: String?,
    var openHours: List<OpenHours>?,
    var locationStreetAddress: String?,
    var locationCity: String?,
    var locationRegion: String?,
    var locationPostalCode: String?,
    var locationPhone: String?,
    var locationLatitude: String?,
    var locationLongitude: String?,
    var locationCountry: String?,
    var logo: MultipartBody.Part? = null
) {
    companion object {
        /**
         * Nested location fields become null when the entity has no location, and coordinates
         * become decimal strings, so LatLng(50.08, 14.42) gives "50.08" and "14.42".
         */
        fun fromBreweryEntity(
            brewery: BreweryEntity,
            latLng: LatLng,
            openHours: List<OpenHours>?,
            logo: MultipartBody.Part?
        ): BreweryRequest {
            // Arguments are positional and must follow the constructor order; a null taproom on
            // the entity is sent as true.
            return BreweryRequest(
                brewery.id,
                brewery.name,
                brewery.shortName,
                brewery.breweryType,
                brewery.description,
                brewery.taproom ?: true,
                brewery.website,
                brewery.established,
                brewery.email,
                brewery.owner,
                brewery.brewer,
                openHours,
                brewery.location?.streetAddress,
                brewery.location?.city,
                brewery.location?.region,
                brewery.location?.postalCode,
                brewery.location?.phone,
                latLng.latitude.toString(),
                latLng.longitude.toString(),
                brewery.location?.countryCode,
                logo
            )
        }
    }
}
