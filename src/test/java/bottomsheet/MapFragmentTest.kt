/*
 * Robolectric tests of the home screen's map tab. Brewery markers merge into clusters as the
 * camera zooms out, and tapping a cluster zooms back in. Tapping a brewery opens its bottom sheet
 * and then its detail, while the rating and visit filters and the search narrow the markers or
 * move the map. The GoogleMap comes from the map fragment's getMapAsync, and each marker is mapped
 * back to its brewery through the view model's cluster renderer.
 */
package bottomsheet

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.BreweryRating
import app.ui.BreweryState
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import app.map.markers.BreweryClusterRenderer
import app.map2.BreweryMapViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.home.HomeTest
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapFragmentTest : HomeTest() {

    @Test
    fun markersClusterWhenZoomedOutAndATapOpensTheSheetThenTheDetail() {
        val home = home("CZ", "SK", "AT")
        home.requireViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.map
        val fragment = home.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment
        lateinit var map: GoogleMap
        (fragment.childFragmentManager.fragments.single() as SupportMapFragment).getMapAsync { map = it }
        // Each brewery of the three countries has its own marker, 14 in all.
        waitFor { map.markers.size == 14 }
        val renderer = home.getViewModel<BreweryMapViewModel>().clusterManager!!.renderer as BreweryClusterRenderer

        // At zoom 3 around the same centre, all 14 breweries merge into a single cluster marker.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 3f))
        waitFor { map.markers.size == 1 }
        assertEquals(14, renderer.getCluster(map.markers.single())!!.size)
        // Tapping the cluster zooms the camera in beyond 4.2, and the cluster splits into several
        // markers again.
        map.clickMarker(map.markers.single())
        waitFor { map.cameraPosition.zoom > 4.2f && map.markers.size > 1 }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(50.09, 14.45), 12f))
        // At zoom 12 around this point, two markers are in view.
        waitFor { map.markers.size == 2 }

        map.clickMarker(map.markers.first { renderer.getClusterItem(it)!!.item.name == "Pivovar Lipová Skála" })
        // Runs a second of the looper's clock so the bottom sheet's fragment is added and its view
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val sheet = fragment.childFragmentManager.findFragmentByTag(BreweryBottomSheet.TAG)!!
        assertEquals("Pivovar Lipová Skála", sheet.requireView().requireViewById<TextView>(R.id.nameOfBrewery).text)
        // A tap on the sheet starts the detail, with the brewery's id 1 in the brewery_id extra.
        sheet.requireView().performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1L, detail.getLongExtra("brewery_id", 0))
    }

    @Test
    fun filtersNarrowTheMarkersAndASearchResultIsShownOnTheMap() {
        val home = home("CZ")
        home.requireViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.map
        val fragment = home.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment
        lateinit var map: GoogleMap
        (fragment.childFragmentManager.fragments.single() as SupportMapFragment).getMapAsync { map = it }
        val renderer = home.getViewModel<BreweryMapViewModel>().clusterManager!!.renderer as BreweryClusterRenderer
        // Cluster markers have no cluster item, so they are dropped and only single breweries are
        // counted.
        fun shown() = map.markers.mapNotNull { renderer.getClusterItem(it)?.item?.name }.toSet()
        // With the map on Czechia only, six breweries are shown.
        waitFor { shown().size == 6 }
        val view = fragment.requireView()

        view.requireViewById<View>(R.id.filterImageView).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The rating spinner's positions follow the BreweryRating enum's order.
        view.requireViewById<Spinner>(R.id.ratingSpinner).setSelection(BreweryRating.MoreThan4.ordinal)
        waitFor { shown() == setOf("Pivovar Lipová Skála", "Pivovar Dubová Hora") }
        val visits = view.requireViewById<Spinner>(R.id.brewerySpinner)
        visits.setSelection(BreweryState.Visited.ordinal)
        // Signed out, choosing Visited shows a dialog and sets the spinner back to position 0.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && visits.selectedItemPosition == 0 }

        view.requireViewById<View>(R.id.searchTextView).performClick()
        // The search is a fragment on the home activity's fragment manager, found by its tag.
        waitFor { home.supportFragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG")?.view != null }
        val search = home.supportFragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG")!!.requireView()
        // The query is typed without diacritics and still matches one brewery.
        search.requireViewById<EditText>(R.id.searchEditText).setText("kamen")
        val results = search.requireViewById<RecyclerView>(R.id.recyclerView)
        waitFor { results.childCount == 1 }
        results.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Choosing a result removes the search fragment, centres the map on that brewery and opens
        // its sheet.
        assertNull(home.supportFragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG"))
        assertEquals(LatLng(49.592, 17.253), map.cameraPosition.target)
        val sheet = fragment.childFragmentManager.findFragmentByTag(BreweryBottomSheet.TAG)!!
        assertEquals("Rodinný pivovar Kamenec", sheet.requireView().requireViewById<TextView>(R.id.nameOfBrewery).text)
    }
}
