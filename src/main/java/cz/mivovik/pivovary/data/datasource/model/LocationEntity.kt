/*
 * Maps location columns for Room and converts a domain Location into them through from(), which
 * also stores opening hours as Gson JSON. The coordinates can be read or written either as lat/lng
 * or as a cached LatLng. getAddressString joins the address fields, using getCountry for the
 * country name. Equality and hashing look only at identity and address fields.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import cz.mivovik.pivovary.domain.models.item.Location
import java.io.Serializable
import java.util.Locale

data class LocationEntity(
	@ColumnInfo(name="name")
	var name: String? = null,
	@ColumnInfo(name="street_address")
	var streetAddress: String? = null,
	@ColumnInfo(name="city")
	var city: String? = null,
	@ColumnInfo(name="postal_code")
	var postalCode: String? = null,
	@ColumnInfo(name="phone")
	var phone: String? = null,
	@ColumnInfo(name="latitude")
	var lat: Double? = null,
	@ColumnInfo(name="longitude")
	var lng: Double? = null,
	@Deprecated(message = "Use brewery.website instead!")
	@ColumnInfo(name="website")
	var website: String? = null,
	@ColumnInfo(name="is_primary")
	var isPrimary: Boolean? = null,
	@ColumnInfo(name="is_in_planning")
	var isInPlanning: Boolean? = null,
	@ColumnInfo(name="is_closed")
	var isClosed: Boolean? = null,
	@ColumnInfo(name="is_open_to_public")
	var isOpenToPublic: Boolean? = null,
	@ColumnInfo(name="country_code")
	var countryCode: String? = null,
	@ColumnInfo(name="last_distance")
	var lastDistance: Double? = null,
	@ColumnInfo(name="region")
	var region: String? = null,
	@ColumnInfo(name="address_for_search")
	var addressForSearch: String? = null,
	@ColumnInfo(name="open_hours")
	var openHours: String? = null,
	@Ignore
	var countryName: String? = null
) : Serializable {
	companion object {
		/**
		 * Arguments are positional, so their order must match the constructor's parameter order.
		 * lastDistance starts as null, region is stored by its name, and openHours becomes a JSON
		 * string.
		 */
		fun from(model: Location): LocationEntity {
			return LocationEntity(
					model.name,
					model.streetAddress,
					model.city,
					model.postalCode,
					model.phone,
					model.latitude,
					model.longitude,
					model.website,
					model.isPrimary,
					model.isInPlanning,
					model.iClosed,
					model.isOpenToPublic,
					model.countryCode,
					null,
					model.region?.name,
					model.addressForSearch,
					Gson().toJson(model.openHours)
			)
		}
	}

	// Built lazily from lat/lng; setting it also updates lat/lng
	@Ignore @Transient
	var latLng: LatLng? = null
		get() {
			// A missing coordinate becomes 0.0. The value is cached on first read, so later edits
			// to lat or lng are not reflected unless latLng is assigned again.
			if (field == null) field = LatLng(lat ?: 0.0, lng ?: 0.0)
			return field
		}
		set(value) {
			field = value
			lat = value?.latitude
			lng = value?.longitude
		}

	private fun getCountry(): String? {
		// An explicit countryName wins. Otherwise the code is resolved to a display name in the
		// default locale.
		return countryName ?: Locale("", countryCode ?: "").displayCountry
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as LocationEntity

		// Only these ten fields are compared. The flags, lastDistance, openHours and countryName
		// are ignored, so entities differing only in those are equal. Keep this list in step with
		// hashCode.
		if (name != other.name) return false
		if (streetAddress != other.streetAddress) return false
		if (city != other.city) return false
		if (postalCode != other.postalCode) return false
		if (phone != other.phone) return false
		if (lat != other.lat) return false
		if (lng != other.lng) return false
		if (website != other.website) return false
		if (countryCode != other.countryCode) return false
		if (region != other.region) return false

		return true
	}

	// Short form: "street, city, country" on one line; long form: multi-line with postal code and region
	fun getAddressString(shortAddress: Boolean = true, includeCountry: Boolean = false): String {
		val cityName = city ?: ""
		var result = cityName

		// In the short form, street "Main 1" and city "Brno" give "Main 1, Brno", and the country
		// name is then appended. includeCountry has no effect in this form.
		if (!streetAddress?.trim().isNullOrEmpty()) { result = streetAddress?.trim() + if (cityName.isNotEmpty()) ", $cityName" else "" }
		if (shortAddress) result += ", ${getCountry()}"
		else {
			// The long form rebuilds from the city alone and discards the short result. "Main 1",
			// "Brno", "60200" and region "South" give "Main 1\nBrno 60200\nSouth, " followed by
			// the country name.
			result = cityName
			if (!streetAddress?.trim().isNullOrEmpty()) { result = streetAddress?.trim() + if (result.isNotEmpty()) "\n$result" else "" }
			if (postalCode?.trim()?.isNotEmpty() == true) result += " $postalCode"
			if (region?.trim()?.isNotEmpty() == true) result += "\n$region, ${getCountry()}"
			else if (includeCountry) result += ", ${getCountry()}"
		}

		return result
	}

	/**
	 * Uses the same fields as equals, so equal objects hash alike.
	 */
	override fun hashCode(): Int {
		var result = (name?.hashCode() ?: 0)
		result = 31 * result + (streetAddress?.hashCode() ?: 0)
		result = 31 * result + (city?.hashCode() ?: 0)
		result = 31 * result + (postalCode?.hashCode() ?: 0)
		result = 31 * result + (phone?.hashCode() ?: 0)
		result = 31 * result + (lat?.hashCode() ?: 0)
		result = 31 * result + (lng?.hashCode() ?: 0)
		result = 31 * result + (website?.hashCode() ?: 0)
		result = 31 * result + (countryCode?.hashCode() ?: 0)
		result = 31 * result + (region?.hashCode() ?: 0)
		return result
	}
}
