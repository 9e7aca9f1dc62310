/*
 * Opens DetailActivity for a stored brewery as the brewery list would, then checks its overview
 * tab and actions. openDetail downloads CZ, reads the brewery from Room, builds the activity and
 * waits until ratings appear. tab finds a fragment among the child fragments of the first
 * top-level fragment, and v looks up a view inside a fragment. The tests check that favourite and
 * visited reach both Room and the server, and that the overview shows the brewery's details and
 * starts intents for web, phone and email.
 */
package cz.mivovik.pivovary.view.ui.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.model.Brewery2
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.data.service.repo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Downloads the brewery's country and opens its detail as the brewery list does, with the brewery read from Room. */
fun AppTest.openDetail(id: Long): ActivityController<DetailActivity> {
    download("CZ")
    val b = io { repo.getBreweryLocationById(id).blockingGet() }
    // setup takes the activity through create, start, resume and visible; the Room object is
    // passed in along with its id and name.
    val c = Robolectric.buildActivity(DetailActivity::class.java, DetailActivity.createIntent(RuntimeEnvironment.getApplication(), b.id, b.name, b)).setup()
    // Ratings arrive after setup, so the overview is ready once the container has children.
    waitFor { (c.get().tab<app.ralvanex.RalvaNexFragment>().v(R.id.ratingsContainerLinearLayout) as ViewGroup).childCount > 0 }
    return c
}

/** The detail's tab of type [T]. */
inline fun <reified T : Fragment> DetailActivity.tab(): T =
    supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<T>().single()

/**
 * requireView throws before the fragment has a view, and the !! throws when the id is not found.
 */
fun Fragment.v(id: Int): View = requireView().findViewById(id)!!

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest : AppTest() {

    private fun stored(id: Long): Brewery2 = io { repo.getBreweryLocationById(id).blockingGet() }

    @Test
    fun favouriteAndVisitedReachServerAndRoom() {
        // Logging in first lets like and visited reach the server as well as Room.
        login("tomas", "Slad2024")
        val a = openDetail(2).get()
        a.findViewById<View>(R.id.actionLike)!!.performClick()
        waitFor { stored(2).isFavorite == true }
        // The server's favourite list, requested with 2, must now hold brewery 2.
        assertTrue("2" in io { repo.getFavoriteBreweriesIds(2).blockingGet() }.body()!!.items)
        val overview = a.tab<app.ralvanex.RalvaNexFragment>()
        overview.v(R.id.visitedCheckBox).performClick()
        waitFor { stored(2).isVisited == true }
        assertTrue("2" in io { repo.getVisitedBreweriesIds(2).blockingGet() }.body()!!.items)
        // Marking a brewery visited also leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun overviewShowsBreweryAndOpensContacts() {
        val a = openDetail(1).get()
        val overview = a.tab<app.ralvanex.RalvaNexFragment>()
        fun text(id: Int) = (overview.v(id) as TextView).text.toString()
        assertEquals("Pivovar Lipová Skála", text(R.id.breweryNameTextView))
        assertTrue(text(R.id.otherTextView).contains("Taproom"))
        // Tapping the header opens the list of opening hours.
        overview.v(R.id.headerView).performClick()
        val days = overview.v(R.id.hoursContainer) as ViewGroup
        assertEquals(View.VISIBLE, days.visibility)
        assertEquals(listOf("11:00 – 23:00", "Closed"), listOf(0, 6).map { days.getChildAt(it).findViewById<TextView>(R.id.timeFirst)!!.text.toString() })

        (overview.v(R.id.webTextView) as ViewGroup).getChildAt(0).performClick()
        assertEquals("https://lipova-skala.example", shadowOf(a).nextStartedActivity.dataString)
        (overview.v(R.id.phoneLayout) as ViewGroup).getChildAt(0).let { (it as ViewGroup).getChildAt(0).performClick() }
        // Intent has no value equality, so both intents are compared as URI strings.
        assertEquals(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+420 222 111 333")).toUri(0), shadowOf(a).nextStartedActivity.toUri(0))
        (overview.v(R.id.emailTextView) as ViewGroup).getChildAt(0).performClick()
        // The mail intent is wrapped in a chooser, so the real one is read from EXTRA_INTENT.
        val mail = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("info@lipova-skala.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
