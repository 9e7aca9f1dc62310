/*
 * Exposes a Brewery2 to map clustering, using its rating as both title and snippet.
 */
package cz.mivovik.pivovary.domain.models.item

import com.google.android.gms.maps.model.LatLng
import app.model.Brewery2

class BreweryClusterItem(override var item: Brewery2) : MapClusterItem {

    private var position: LatLng? = null

    override fun getPosition(): LatLng {
        // The position is cached once a latLng exists. Later calls ignore a reassigned item.
        if (position == null) {
            item.location?.latLng?.let { position = it }
        }

        return position!!
    }

    override fun getTitle(): String? {
        return item.rating.toString()
    }

    override fun getSnippet(): String? {
        return item.rating.toString()
    }
}
