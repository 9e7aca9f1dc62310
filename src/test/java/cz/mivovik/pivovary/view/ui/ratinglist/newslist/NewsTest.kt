/*
 * Checks news on the home screen in two cases. The first is an alert that opens once at start, can
 * be shared and leads on to the news page. The second is a news item whose opening is counted on
 * the server, which can be shared and must show only once after a rotation. Both tests start home
 * with a country and capture the intents the home screen starts. They build the news screen from
 * those intents and return its result by hand.
 */
package cz.mivovik.pivovary.view.ui.ratinglist.newslist

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.AppPreferences
import app.map2.BreweryMapViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.home.HomeTest
import cz.mivovik.pivovary.data.service.repo
import cz.mivovik.pivovary.view.ui.home.HomeActivity
import cz.mivovik.pivovary.view.ui.ratinglist.newslist.newsitem.NewsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsTest : HomeTest() {

    /**
     * Reads the text out of the share intent inside the chooser that the activity started; it
     * fails if either is missing.
     */
    private fun shared(activity: Activity) = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

    @Test
    fun coronaAlertOpensOnceSharesAndClosesToTheNewsPage() {
        val home = home("SK")
        // The alert is started only after home has loaded, so the test waits until the next
        // activity started for a result is the news screen.
        waitFor { shadowOf(home).peekNextStartedActivityForResult()?.intent?.component?.className == NewsActivity::class.java.name }
        val alert = shadowOf(home).nextStartedActivityForResult
        assertEquals(155, alert.requestCode)
        // The alert carries no news item extra.
        assertNull(alert.intent.getSerializableExtra("ARG_NEWS_ITEM"))

        val news = Robolectric.buildActivity(NewsActivity::class.java, alert.intent).setup().get()
        news.requireViewById<View>(R.id.shareButton).performClick()
        assertTrue(shared(news).startsWith("Let's help breweries\n\nBreweries need your support."))
        news.requireViewById<View>(R.id.newsButton).performClick()
        assertTrue(news.isFinishing)
        // Only the result code is returned, and home reacts by selecting the comments tab and
        // paging to the news page.
        shadowOf(home).receiveResult(alert.intent, shadowOf(news).resultCode, null)
        waitFor { home.requireViewById<BottomNavigationView>(R.id.navigation).selectedItemId == R.id.comments }
        val pager = home.supportFragmentManager.fragments.first { it is app.feed.FeedFragment }.requireView().requireViewById<ViewPager>(R.id.viewPager)
        // Page 1 of the feed pager is the news page, the same one the second test opens.
        assertEquals(1, pager.currentItem)

        // Showing the alert once clears this flag in preferences.
        assertFalse(GlobalContext.get().get<AppPreferences>().showCorona)
        // Earlier starts are cleared, so any start recorded now can come only from the new home
        // screen.
        shadowOf(home.application).clearNextStartedActivities()
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        runStartedSync()
        // Waits until the map model has its downloaded countries, so the new home has loaded
        // before the test checks that nothing was started.
        waitFor { again.getViewModel<BreweryMapViewModel>().downloadedCountries2.value != null }
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun newsItemOpensMarkedReadOnTheServerAndShares() {
        val home = home("SK")
        // Selecting the comments tab shows the feed, and page 1 of its pager holds the news list.
        home.requireViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.comments
        val pager = home.supportFragmentManager.fragments.first { it is app.feed.FeedFragment }.requireView().requireViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = 1
        val list = pager.getChildAt(1).requireViewById<RecyclerView>(R.id.recyclerView)
        // The chosen country has one news item, so the list must show a single row.
        waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val open = shadowOf(home).nextStartedActivity
        // After the click, the server's open count for that single item must reach one.
        waitFor { io { repo.getAllNews(arrayOf("SK"), null, null, null, null, null, 1, 20).blockingGet().body()!!.items.single().news.openCnt } == 1 }

        val news = Robolectric.buildActivity(NewsActivity::class.java, open).setup().get()
        assertEquals("Pozývame na pivný festival v sobotu.", news.requireViewById<TextView>(R.id.contentTextView).text)
        news.requireViewById<View>(R.id.shareButton).performClick()
        // The shared text begins with the brewery's name, a blank line, then the content.
        assertTrue(shared(news).startsWith("Pivovar Jedľová Dolina\n\nPozývame na pivný festival v sobotu."))

        // A rotation shows the held news once, not once more for each time the view is made.
        val rotated = homeController.recreate().get().supportFragmentManager.fragments.first { it is app.feed.FeedFragment }
        val rotatedList = rotated.requireView().requireViewById<ViewPager>(R.id.viewPager).getChildAt(1).requireViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rotatedList.childCount > 0 }
        // The adapter must hold exactly one item, with no copy added when the view was made again.
        assertEquals(1, rotatedList.adapter!!.itemCount)
    }
}
