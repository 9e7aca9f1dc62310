/*
 * Checks the home screen's TaldeRixFragment list: distance sorting once a location is known,
 * rating sorting, the taprooms-only filter and opening a detail. Names are read from the adapter's
 * currentList, so the checks do not depend on which rows are laid out. Sort and filter choices are
 * made by setting the filter spinners directly.
 */
package talderix

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.ui.SortType
import app.ui.TaproomFilter
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.home.HomeTest
import cz.mivovik.pivovary.view.adapter.TaldeRixAdapter
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.home.withText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaldeRixFragmentTest : HomeTest() {
    @Test
    fun listSortsByDistanceAndRatingFiltersTaproomsAndOpensDetail() {
        val app = RuntimeEnvironment.getApplication()
        val home = home("CZ")
        val view = home.supportFragmentManager.fragments.first { it is TaldeRixFragment }.requireView()
        val list = view.requireViewById<RecyclerView>(R.id.recyclerView)
        fun names() = (list.adapter as TaldeRixAdapter).currentList!!.map { it.name }
        waitFor { names().size == 6 }

        // the user allows location in Plzeň: the list sorts by distance and shows it
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.74; longitude = 13.37; time = 1 })
        // Granting through the shadow only changes the permission state, so the activity's result
        // callback is called by hand with both permissions granted.
        home.onRequestPermissionsResult(100, arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        waitFor { names().first() == "Pivovar Stříbrný Potok" }
        assertEquals(View.VISIBLE, list.getChildAt(0).requireViewById<View>(R.id.distanceTextView).visibility)

        view.requireViewById<View>(R.id.filterImageView).performClick()
        // Runs the main looper's work that falls due within a second, so whatever the filter click
        // posted is done before the spinners are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Spinner positions are set by enum ordinal, so the entries must be in the same order as
        // SortType and TaproomFilter.
        view.requireViewById<Spinner>(R.id.sortTypeSpinner).setSelection(SortType.ByRating.ordinal)
        waitFor { names().take(2) == listOf("Pivovar Lipová Skála", "Pivovar Dubová Hora") }
        view.requireViewById<Spinner>(R.id.taproomSpinner).setSelection(TaproomFilter.TaproomsOnly.ordinal)
        // The rating order is kept under the filter: the two leaders stay first, and two of the
        // six breweries drop out.
        waitFor { names() == listOf("Pivovar Lipová Skála", "Pivovar Dubová Hora", "Rodinný pivovar Kamenec", "Pivovar Havraní Vrch") }

        list.scrollToPosition(0)
        // Waits until the first row view itself shows the top brewery, since the click goes to the
        // view, not to the data.
        waitFor { list.getChildAt(0).withText("Pivovar Lipová Skála").isNotEmpty() }
        list.getChildAt(0).performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1L, detail.getLongExtra("brewery_id", 0))
    }
}
