/*
 * Checks that an ownership request sent for a searched brewery reaches the server. With SK data
 * loaded and lukas logged in, the test searches for Košice, clicks the first hit and, through
 * forResult, works on the RepresentActivity. There it picks a role, sends once without a
 * description and then sends again with one. It ends by checking the one stored request, and that
 * the search screen got RESULT_OK and is finishing.
 */
package cz.mivovik.pivovary.view.ui.represent

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.view.ui.editbrewery.forResult
import cz.mivovik.pivovary.view.ui.home.filter.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RepresentTest : AppTest() {

    @Test
    fun ownershipRequestIsStored() {
        download("SK")
        login("lukas", "Kvasnice1")
        val app = RuntimeEnvironment.getApplication()
        val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
        search.findViewById<EditText>(R.id.searchEditText)!!.setText("Košice")
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { list.childCount > 0 }
        list.getChildAt(0).performClick()
        forResult(search, RepresentActivity::class.java) { r ->
            val role = r.findViewById<Spinner>(R.id.roleSpinner)!!
            waitFor { (role.adapter?.count ?: 0) > 1 }
            // Position 3 must map to the OWNER role that the stored request is compared with
            // below.
            role.setSelection(3)
            r.findViewById<View>(R.id.sendButton)!!.performClick()
            // Sending with an empty description must show the fill_description message instead of
            // storing anything.
            assertTrue(r.getString(R.string.fill_description) in texts(r.window.decorView))
            r.findViewById<EditText>(R.id.descriptionEditText)!!.setText("Our family runs it")
            r.findViewById<View>(R.id.sendButton)!!.performClick()
            settle { r.isFinishing }
        }
        // single() fails on zero or several requests, so this also proves the first click stored
        // nothing; the whole JSON text is compared, so field order matters too.
        assertEquals("""{"role":"OWNER","description":"Our family runs it","breweryId":9,"username":"lukas"}""", server.ownershipRequests.single().toString())
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertTrue(search.isFinishing)
    }
}
