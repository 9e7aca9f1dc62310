/*
 * Robolectric test of the home screen's feed tab. The ratings page must show the server's
 * comments, and the news page must narrow its list as a country filter and then a distance filter
 * are chosen. Location permissions are granted and a GPS fix is simulated, so the distance filter
 * has a position to measure from. The view pager's pages are read as its children 0 and 1, and the
 * news list is read from its adapter's items.
 */
package app.feed

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.distance.Distance
import com.google.android.material.bottomnavigation.BottomNavigationView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.home.HomeTest
import cz.mivovik.pivovary.view.ui.ratinglist.newslist.NewsListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest : HomeTest() {
    @Test
    fun feedShowsServerRatingsAndNewsFilteredByCountryAndDistance() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // This simulated fix is the user's position, from which the distance filter is measured.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.08; longitude = 14.45; time = 1 })
        val home = home("CZ", "SK")
        home.requireViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.comments
        val feed = home.supportFragmentManager.fragments.first { it is FeedFragment }.requireView()
        val pager = feed.requireViewById<ViewPager>(R.id.viewPager)
        // getChildAt(0) is null until the list lays out a row, hence the safe calls inside the
        // condition.
        waitFor { pager.getChildAt(0).requireViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)?.requireViewById<TextView>(R.id.commentTextView)?.text == "Výborný stout." }

        pager.currentItem = 1
        val page = pager.getChildAt(1)
        val news = page.requireViewById<RecyclerView>(R.id.recyclerView).adapter as NewsListAdapter
        fun shown() = news.items.map { it.news.brewery.name }
        // With no filter, news from breweries in both countries is shown, in this order.
        waitFor { shown() == listOf("Pivovar Jedľová Dolina", "Pivovar Dubová Hora", "Pivovar Lipová Skála") }
        feed.requireViewById<View>(R.id.filterImageView).performClick()
        // Runs a second of the looper's clock so that the filter panel's delayed work finishes
        // before its spinners are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val countries = page.requireViewById<Spinner>(R.id.countrySpinner)
        // The country is chosen by its shown label rather than by a fixed position.
        countries.setSelection((0 until countries.count).first { countries.getItemAtPosition(it).toString() == "Czechia" })
        waitFor { shown() == listOf("Pivovar Dubová Hora", "Pivovar Lipová Skála") }
        // The distance spinner's positions follow the Distance enum's order, so ordinal selects
        // Five.
        page.requireViewById<Spinner>(R.id.distanceSpinner).setSelection(Distance.Five.ordinal)
        waitFor { shown() == listOf("Pivovar Lipová Skála") }
        // Once a filter is set, the badge icon on the feed is visible.
        assertEquals(View.VISIBLE, feed.requireViewById<View>(R.id.badgeImageView).visibility)
    }
}
