/*
 * Drives BreweryLocationActivity in two modes. In the first it shows a brewery's position, opened
 * from the detail screen or from createIntent. In the second it picks a position and returns it.
 * map() hands the test the GoogleMap that the MapView delivers asynchronously, and the tests check
 * markers, map type, the navigation intent and the returned result.
 */
package cz.mivovik.pivovary.view.ui.detail.map

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.core.AppPreferences
import app.ralvanex.RalvaNexFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.detail.openDetail
import cz.mivovik.pivovary.view.ui.detail.tab
import cz.mivovik.pivovary.view.ui.detail.v
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BreweryLocationActivityTest : AppTest() {

    /**
     * getMapAsync reports the map through a callback, so the local var is filled later. waitFor
     * holds until it is set, and the !! relies on that wait.
     */
    private fun Activity.map(): GoogleMap {
        var map: GoogleMap? = null
        findViewById<MapView>(R.id.mapView)!!.getMapAsync { map = it }
        waitFor { map != null }
        return map!!
    }

    @Test
    fun locationShowsMarkerAndNavigates() {
        val detail = openDetail(1).get()
        val address = detail.tab<RalvaNexFragment>().v(R.id.breweryLocationTextView) as ViewGroup
        // Clicking the first child of the address view starts the location screen, which the next
        // line builds from the intent the detail recorded.
        address.getChildAt(0).performClick()
        val location = Robolectric.buildActivity(BreweryLocationActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val map = location.map()
        assertEquals(listOf(LatLng(50.0778, 14.452)), map.markers.map { it.position })
        location.findViewById<View>(R.id.mapSwitchFab)!!.performClick()
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        // The switch is stored in AppPreferences as well as applied to the map, so the chosen type
        // outlives the screen.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, GlobalContext.get().get<AppPreferences>().mapType)
        shadowOf(location).clickMenuItem(R.id.action_navigate)
        val navigate = shadowOf(location).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, navigate.action)
        // The coordinates are written with six decimals, so 50.0778 becomes 50.077800, and the
        // brewery name follows as the q query.
        assertEquals("geo:50.077800,14.452000?q=Pivovar Lipová Skála", navigate.data.toString())
    }

    @Test
    @Config(qualifiers = "cs")
    fun navigationKeepsDotDecimalsInCzech() {
        val intent = BreweryLocationActivity.createIntent(RuntimeEnvironment.getApplication(), LatLng(50.0778, 14.452), name = "Nový")
        val location = Robolectric.buildActivity(BreweryLocationActivity::class.java, intent).setup().get()
        shadowOf(location).clickMenuItem(R.id.action_navigate)
        assertEquals("geo:50.077800,14.452000?q=Nový", shadowOf(location).nextStartedActivity.data.toString())
    }

    @Test
    fun selectModeReturnsPickedPosition() {
        val intent = BreweryLocationActivity.createIntent(RuntimeEnvironment.getApplication(), LatLng(50.0, 14.0), name = "Nový", selectedMode = true)
        val picker = Robolectric.buildActivity(BreweryLocationActivity::class.java, intent).setup().get()
        val map = picker.map()
        // In select mode a fixed marker view is visible. The saved position is checked against
        // where the camera settled after the click, so the test waits for the camera first.
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.marker)!!.visibility)
        map.clickMap(LatLng(49.5, 15.5), true)
        waitFor { map.cameraPosition.target == LatLng(49.5, 15.5) }
        shadowOf(picker).clickMenuItem(R.id.actionSave)
        assertEquals(LatLng(49.5, 15.5), shadowOf(picker).resultIntent.getParcelableExtra<LatLng>("extra_lat_lng"))
    }
}
