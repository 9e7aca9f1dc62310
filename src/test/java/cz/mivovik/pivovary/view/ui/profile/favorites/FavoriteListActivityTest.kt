/*
 * Opens the favourites hub on the logged-in user's own profile, follows its rows into the list
 * screens and checks their contents. It also checks what comes back to the hub. The profile is
 * launched on first use and kept in a field, because each list is started from it for a result.
 * That result must be returned to the same profile.
 */
package cz.mivovik.pivovary.view.ui.profile.favorites

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.brewery.BreweryRepository
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BreweriesDatabase
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.receiveResultOf
import cz.mivovik.pivovary.texts
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import cz.mivovik.pivovary.view.ui.profile.following
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoriteListActivityTest : AppTest() {
    /**
     * Set by the first hubRow call in a test. JUnit gives each test a fresh instance, so every
     * test logs in and launches anew.
     */
    private lateinit var profile: ProfileActivity

    /** Opens jana's own profile, waits for the favourites hub and returns its row named [title]. */
    private fun hubRow(title: Int): View {
        if (!::profile.isInitialized) {
            login("jana", "Chmel2024")
            profile = launch(ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 1L))
        }
        // Rows appear only after loading, so the lookup is retried until the title is found.
        waitFor { profile.window.decorView.row(profile.getString(title)) != null }
        return profile.window.decorView.row(profile.getString(title))!!
    }

    /**
     * Searches depth first for a TextView with id textView that shows the title, and returns its
     * parent as the row. It returns null when nothing matches, and the id check keeps other views
     * with the same text from matching.
     */
    private fun View.row(title: String): View? = if (this is TextView && text == title && id == R.id.textView) parent as View
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).row(title) } }

    private fun openList(title: Int): FavoriteListActivity {
        hubRow(title).performClick()
        // launch builds the list from the intent that the row's click recorded.
        return launch(shadowOf(profile).nextStartedActivityForResult.intent)
    }

    private fun FavoriteListActivity.rows(): List<String> {
        val list = requireViewById<RecyclerView>(R.id.recyclerView)
        // Waits until every adapter item is laid out as a child, so the texts read from the list
        // cover all items.
        waitFor { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        return list.texts()
    }

    @Test
    fun breweryListsAndHubCountReload() {
        val likes = hubRow(R.string.profile_likes_hint).requireViewById<TextView>(R.id.countTextView)
        // The hub shows two likes before the test likes one more brewery.
        assertEquals("2", likes.text)
        // Liking brewery 5 directly through the repository changes the server but not the count
        // already shown.
        io { koin<BreweryRepository>().likeBrewery(5).blockingGet() }
        val list = openList(R.string.profile_likes_hint)
        assertTrue(list.rows().containsAll(listOf("Pivovar Lipová Skála", "Pivovar Dubová Hora", "Pivovar Havraní Vrch")))
        list.finish()
        // Returning the finished list to the profile makes the hub reload, so the count turns to
        // 3.
        profile.receiveResultOf(list)
        waitFor { likes.text == "3" }
        for (title in listOf(R.string.profile_visited_hint, R.string.profile_rated_hint))
            // The visited and rated lists must both contain the same three breweries.
            assertTrue(openList(title).rows().containsAll(listOf("Pivovar Lipová Skála", "Pivovar Dubová Hora", "Brauhaus Steinbach")))
        // The local store must mark exactly breweries 1, 2 and 13 as visited.
        waitFor { io { koin<BreweriesDatabase>().userBreweryDAO().getAll().blockingGet() }.filter { it.isVisited == true }.map { it.breweryId }.sorted() == listOf(1L, 2L, 13L) }
    }

    @Test
    fun followBackFromFollowers() {
        val following = openList(R.string.following)
        // Only the two known user names are kept, so other entries in the list don't affect the
        // check.
        assertEquals(listOf("tomas"), following.rows().filter { it in listOf("tomas", "lukas") })
        following.requireViewById<View>(R.id.addFab).performClick()
        // The add button opens user search for a result.
        assertEquals(cz.mivovik.pivovary.view.ui.profile.search.UserSearchActivity::class.java.name, shadowOf(following).nextStartedActivityForResult.intent.component!!.className)

        val followers = openList(R.string.followers)
        val list = followers.requireViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("tomas", "lukas"), followers.rows().filter { it in listOf("tomas", "lukas") })
        val back = (0 until list.childCount).map { list.getChildAt(it).requireViewById<View>(R.id.addFriendImageView) }
        // The follow-back icon is hidden for a user already followed and shown for one who is not.
        assertEquals(listOf(View.GONE, View.VISIBLE), back.map { it.visibility })
        back[1].performClick()
        waitFor { following(1) == listOf("tomas", "lukas") }
        // After following back, the second row's icon hides as well.
        waitFor { list.getChildAt(1).requireViewById<View>(R.id.addFriendImageView).visibility == View.GONE }
    }
}
