/*
 * ClusterItem that also exposes the Brewery2 it places on the map.
 */
package cz.mivovik.pivovary.domain.models.item

import com.google.maps.android.clustering.ClusterItem
import app.model.Brewery2

interface MapClusterItem : ClusterItem {
    var item: Brewery2
}
