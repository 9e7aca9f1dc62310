/*
 * Defines the Room row for a country, keyed by its ISO code, with breweries count, size, sync
 * time, coordinates and download state. Besides the stored columns it derives a map position, a
 * flag drawable looked up by resource name, and a display string. The companion builds a fresh row
 * from a CountryContainer.
 */
package cz.mivovik.pivovary.data.datasource.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.core.nullIfEmpty
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.DownloadState
import cz.mivovik.pivovary.domain.models.item.CountryContainer
import java.util.Date
import java.util.Locale

@Entity(tableName = "country")
data class Country (
    @PrimaryKey @ColumnInfo(name = "iso_code") val isoCode: String,
    @ColumnInfo(name = "name") val name: String? = null,
    @ColumnInfo(name = "display_name") val displayName: String? = null,
    @ColumnInfo(name = "iso") val iso: String? = null,
    @ColumnInfo(name = "code") val code: Int? = null,
    @ColumnInfo(name = "created") val created: Date? = null,
    @ColumnInfo(name = "breweries_count") val breweriesCount: Int = 0,
    @ColumnInfo(name = "size") val size: Long = 0L,
    @ColumnInfo(name = "last_sync") var lastSync: Long = 0L,
    @ColumnInfo val lat: Double = 0.0,
    @ColumnInfo val lng: Double = 0.0,
    @Deprecated(message = "Use state instead!") @ColumnInfo(name = "downloaded") var isDownloaded: Boolean = false,
    @Deprecated(message = "Use state instead!") @ColumnInfo(name = "downloading") var isDownloading: Boolean = false,
    @ColumnInfo(name = "state") var state: DownloadState = DownloadState.Unselected,
    @ColumnInfo(name = "enabled") var enabled: Boolean = false,
) {
    val latLng: LatLng
        get() = LatLng(lat, lng)

    /**
     * Builds the name "flag_" plus the lowercased code, so "CZ" looks up drawable flag_cz.
     * getIdentifier returns 0 when no such drawable exists, and the lookup then throws. The catch
     * falls back to the splash image.
     */
    fun getDrawable(context: Context): Drawable? {
        val resourceName = "flag_$isoCode"
        val resourceId = context.resources.getIdentifier(resourceName.lowercase(Locale.getDefault()), "drawable", context.packageName)
        return try {
            ContextCompat.getDrawable(context, resourceId)
        } catch (ignored: Exception) {
            ContextCompat.getDrawable(context, R.drawable.ic_splash_image)
        }
    }

    override fun toString(): String {
        // Asks the Locale for a localized country name. If that comes back empty, nullIfEmpty lets
        // displayName take over, and then an empty string.
        return Locale("", isoCode).displayCountry.nullIfEmpty() ?: displayName ?: ""
    }

    companion object {
        /**
         * Fails with a NullPointerException when the container has no isoCode. Fields it doesn't
         * set, such as lastSync, state, lat and lng, keep their defaults.
         */
        fun from(model: CountryContainer): Country {
            return Country(
                isoCode = model.country.isoCode!!,
                name = model.country.name,
                displayName = model.country.displayName,
                iso = model.country.isoThree,
                code = model.country.numberCode,
                created = Date(model.country.created),
                breweriesCount = model.breweries,
                size = model.size,
                enabled = model.country.enabled,
            )
        }
    }
}
