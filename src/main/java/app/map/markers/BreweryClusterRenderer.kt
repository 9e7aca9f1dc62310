package app.map.markers

import com.google.firebase.ktx.Firebase
import com.google.firebase.crashlytics.ktx.crashlytics
import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.BreweryClusterItem
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Custom renderer for Brewery cluster items.
 * Handles how single markers and clusters are drawn on the map.
 *
 * @param context Android context
 * @param map The GoogleMap instance
 * @param clusterManager The cluster manager for this map
 */
class BreweryClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<BreweryClusterItem>,
    val ignoreVisited: Boolean = false
) :
    DefaultClusterRenderer<BreweryClusterItem>(context, map, clusterManager) {
    // Current zoom level of the map
    private var zoomLevel = 0f

    // Clusters up to this size are drawn as single markers
    private var minClusterSize = 100

    // Default dimension for cluster icons
    val defaultClusterSize: Float =
        context.resources.getDimension(R.dimen.cluster_default_size)

    /**
     * Held as a nullable var, and both styling methods return early once it is null.
     */
    var context: Context? = context

    // Marker icons for different states
    val markerSmall = vectorToBitmap(context, R.drawable.marker_small)
    val markerSmallVisited =
        vectorToBitmap(context, R.drawable.marker_small_visited)
    val pinVisited = vectorToBitmap(context, R.drawable.pin_visited)
    val pinUnvisited = vectorToBitmap(context, R.drawable.pin_unvisited)
    val clusterUnvisited =
        vectorToBitmap(context, R.drawable.marker_cluster_unvisited)
    val clusterHalfUnvisited =
        vectorToBitmap(context, R.drawable.marker_cluster_half_unvisited)
    val clusterVisited =
        vectorToBitmap(context, R.drawable.marker_cluster_visited)
    var iconGenerator: IconGenerator? = IconGenerator(context)

    /**
     * Styles the appearance of clusters (multiple items grouped together)
     */
    override fun onBeforeClusterRendered(
        cluster: Cluster<BreweryClusterItem>?,
        markerOptions: MarkerOptions?
    ) {
        // The base styling runs first, so the icon and anchor set below replace whatever it chose.
        super.onBeforeClusterRendered(cluster, markerOptions)
        context ?: return
        cluster ?: return

        // Build a cluster bitmap showing the count with dynamic scaling based on size
        val visitedCount = cluster.items.count { it.item.isVisited == true }
        // An empty cluster counts as fully unvisited instead of dividing by zero.
        val visitedRatio = if (cluster.items.isNotEmpty()) {
            visitedCount.toFloat() / cluster.items.size
        } else 0f

        // A ratio of 0 uses the unvisited icon, up to one half the half icon, and anything above
        // that the visited one. 5 of 10 visited still gets the half icon.
        val bitmap = when {
            visitedRatio == 0f -> clusterUnvisited
            visitedRatio <= 0.5f -> clusterHalfUnvisited
            else -> clusterVisited
        }

        // Scale the icon with the cluster size, clamped between 100 and 1000 items
        val sizeMultiplier = 1.0f + (max(100f, min(1000f, cluster.size.toFloat())) - 100f) / 900f / 2f
        // Clusters of up to 100 items keep the default size, and growth stops at 1000 items, which
        // reaches 1.5 times. 550 items gives 1.25, so a 40px default becomes 50px.
        val scaledSize = (defaultClusterSize * sizeMultiplier).toInt()
        val label = cluster.size.toString()
        val finalBitmap = Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, false)
        val markerResult = drawMarkerWithLabel(
            context!!,
            label,
            finalBitmap,
            cluster = true
        )
        markerOptions?.icon(
            BitmapDescriptorFactory.fromBitmap(markerResult.first)
        )
        markerOptions?.anchor(0.5f, 0.5f)
    }

    /**
     * Determines whether an item should be rendered as a cluster or a single marker
     */
    override fun shouldRenderAsCluster(cluster: Cluster<BreweryClusterItem>?): Boolean {
        // A null cluster counts as size 0 and is never clustered. The group must also be strictly
        // larger than minClusterSize, so a group exactly at the threshold is drawn as single
        // markers.
        return (cluster?.size ?: 0) > minClusterSize && super.shouldRenderAsCluster(
            cluster
        )
    }

    /**
     * Styles the appearance of individual markers (non-clustered items)
     */
    override fun onBeforeClusterItemRendered(item: BreweryClusterItem?, markerOptions: MarkerOptions?) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        context ?: return
        item ?: return
        markerOptions ?: return

        // Rendering depends on the zoom level
        if (zoomLevel < 11.5f) {
            // At lower zoom levels, use simple dot markers
            if (item.item.isVisited == true && !ignoreVisited) {
                // ignoreVisited makes every item use the unvisited look.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerSmallVisited))
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerSmall))
            }
        } else {
            // At higher zoom levels, use detailed pin markers with ratings
            try {
                // A rating of exactly 0 becomes null, which draws the empty_beer icon instead of a
                // number.
                val rating = zeroAsNull(item.item.rating)?.let {
                    String.format(Locale.getDefault(), context!!.getString(R.string.rating_format), it)
                }
                // Brewery names appear only above zoom 14.5. Between 11.5 and 14.5 the pin shows
                // just the rating.
                val icon =
                    drawMarkerWithLabel(
                        context!!,
                        rating,
                        if (item.item.isVisited == true && !ignoreVisited) pinVisited else pinUnvisited,
                        // Only show label at higher zoom levels
                        if (this.zoomLevel > 14.5f) item.item.name else null,
                        false
                    )
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon.first))
                markerOptions.anchor(0.5f, icon.second.toFloat())
            } catch (e: Exception) {
                // Fallback in case of rendering errors
                Firebase.crashlytics.recordException(e)
                // Any failure while building the pin falls back to the plain unvisited pin, even
                // for visited items.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(pinUnvisited))
            }
        }
    }

    /**
     * Getter for the current zoom level
     */
    fun getZoomLevel(): Float {
        return zoomLevel
    }

    /**
     * Setter for the zoom level that also adjusts minimum cluster size
     * based on zoom level
     */
    fun setZoomLevel(value: Float) {
        // minClusterSize starts at 100 and changes only here, so until the first call only groups
        // above 100 cluster. Zoom 8 gives 40 and zoom 11 gives 50. Boundary values fall to the
        // lower tier, so exactly 10.2 gives 40.
        zoomLevel = value
        minClusterSize = when {
            value > 10.2f -> 50
            value > 7.4f -> 40
            value > 6.8f -> 30
            value > 5.9f -> 20
            else -> 10
        }
    }

}
