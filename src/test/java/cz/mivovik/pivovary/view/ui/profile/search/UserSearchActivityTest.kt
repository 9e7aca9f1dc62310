/*
 * Searches users by name. The screen shows a prompt when the query is empty and a no-results
 * message when nothing matches. Following a found user must reach the server, the local friend
 * table and the screen's result. Checks poll with waitFor, since results and follow state change
 * only after each action.
 */
package cz.mivovik.pivovary.view.ui.profile.search

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BreweriesDatabase
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.texts
import cz.mivovik.pivovary.view.ui.profile.following
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserSearchActivityTest : AppTest() {

    @Test
    fun emptySearchThenFriendAddedIsFollowed() {
        login("jana", "Chmel2024")
        val search = launch<UserSearchActivity>(Intent(RuntimeEnvironment.getApplication(), UserSearchActivity::class.java))
        // The query field is taken as child 1 of the search view.
        val query = (search.requireViewById<ViewGroup>(R.id.searchView)).getChildAt(1) as EditText
        assertTrue(search.getString(R.string.search_users) in search.texts)
        query.setText("zzz")
        waitFor { search.getString(R.string.no_results) in search.texts }
        query.setText("")
        // Clearing the query brings back the prompt rather than the no-results message.
        waitFor { search.getString(R.string.search_users) in search.texts }
        query.setText("luk")
        val results = search.requireViewById<RecyclerView>(R.id.recyclerView)
        // The partial name must match exactly one user.
        waitFor { results.childCount == 1 }
        assertEquals("lukas", results.getChildAt(0).requireViewById<android.widget.TextView>(R.id.title).text)
        results.getChildAt(0).requireViewById<android.view.View>(R.id.actionImageView).performClick()
        // The following list gains the found user after the one already followed.
        waitFor { following(1) == listOf("tomas", "lukas") }
        waitFor { io { koin<BreweriesDatabase>().userFriendDAO().count(3).blockingGet() } == 1L }
        // The main looper is idled 500 ms per check, until the screen's result code is OK after
        // the follow.
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); shadowOf(search).resultCode == Activity.RESULT_OK }
        // Once the user is followed, the follow action on the row is no longer visible.
        assertTrue(results.getChildAt(0).requireViewById<android.view.View>(R.id.actionImageView).visibility != android.view.View.VISIBLE)
    }
}
