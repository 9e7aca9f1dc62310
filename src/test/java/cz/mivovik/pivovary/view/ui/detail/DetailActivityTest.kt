package cz.mivovik.pivovary.view.ui.detail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.model.Brewery2
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.data.service.repo
import java.time.Duration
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
    val c = Robolectric.buildActivity(DetailActivity::class.java, DetailActivity.createIntent(RuntimeEnvironment.getApplication(), b.id, b.name, b)).setup()
    waitFor { (c.get().tab<app.ralvanex.RalvaNexFragment>().v(R.id.ratingsContainerLinearLayout) as ViewGroup).childCount > 0 }
    return c
}

/** The detail's tab of type [T]. */
inline fun <reified T : Fragment> DetailActivity.tab(): T =
    supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<T>().single()

/** Like waitFor, but lets the main looper's clock run too: layout passes and delayed posts happen. */
fun AppTest.settle(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

fun Fragment.v(id: Int): View = requireView().findViewById(id)!!

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest : AppTest() {

    private fun stored(id: Long): Brewery2 = io { repo.getBreweryLocationById(id).blockingGet() }

    @Test
    fun favouriteAndVisitedReachServerAndRoom() {
        login("tomas", "Slad2024")
        val a = openDetail(2).get()
        a.findViewById<View>(R.id.actionLike)!!.performClick()
        waitFor { stored(2).isFavorite == true }
        assertTrue("2" in io { repo.getFavoriteBreweriesIds(2).blockingGet() }.body()!!.items)
        val overview = a.tab<app.ralvanex.RalvaNexFragment>()
        overview.v(R.id.visitedCheckBox).performClick()
        waitFor { stored(2).isVisited == true }
        assertTrue("2" in io { repo.getVisitedBreweriesIds(2).blockingGet() }.body()!!.items)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
