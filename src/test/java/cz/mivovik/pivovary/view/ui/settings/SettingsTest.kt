/*
 * Checks that choosing imperial units in the preferences changes the distance shown in search
 * results. Data is downloaded while SyncManager.location is set, and the first Košice hit's
 * distance is read in kilometres. The first preference is then switched through its list dialog,
 * and a new search shows miles. searchResult builds a fresh SearchActivity on every call, so
 * nothing from the first search is reused.
 */
package cz.mivovik.pivovary.view.ui.settings

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.view.ui.home.filter.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB")
class SettingsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun searchResult(query: String): List<String> {
        val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
        search.findViewById<EditText>(R.id.searchEditText)!!.setText(query)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { list.childCount > 0 }
        return texts(list.getChildAt(0))
    }

    @Test
    fun changeToImperialUnitsShowsInDistances() {
        SyncManager.location = LatLng(48.1486, 17.1077)
        // finally leaves the location unset after this line whether or not download throws.
        try { download("SK") } finally { SyncManager.location = null }
        assertEquals("312.6 km", searchResult("Košice").last())
        val settings = Robolectric.buildActivity(PreferenceActivity::class.java, Intent(app, PreferenceActivity::class.java)).setup().get()
        val prefs = settings.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { prefs.childCount > 0 }
        prefs.getChildAt(0).performClick()
        waitFor { true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks list position 1, which the next assertion shows is "Imperial (mi)".
        dialog.listView.performItemClick(null, 1, 1)
        waitFor { true }
        assertEquals(listOf("Units", "Imperial (mi)"), texts(prefs))
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        // Agrees with the kilometre value: 312.6 / 1.609344 ≈ 194.24, shown as 194.2 mi.
        assertEquals("194.2 mi", searchResult("Košice").last())
    }
}
