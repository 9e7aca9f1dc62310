/*
 * Checks another user's profile screen against the test server. It covers the counts, the activity
 * list, following and unfollowing, and the report menu. It also checks the rules that map counts
 * to badges, and the screen for a user without an account. Following is checked both on the server
 * and in the local friend table.
 */
package cz.mivovik.pivovary.view.ui.profile

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.brewery.BreweryRepository
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BreweriesDatabase
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.texts
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Who [userId] follows, as the server has it. */
fun AppTest.following(userId: Long) = io { koin<BreweryRepository>().getFriendships(userId).blockingGet() }.friendships.map { it.friendship.user.username }

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun otherUsersProfileActivitiesFollowUnfollowAndReport() {
        login("jana", "Chmel2024")
        val profile = launch<ProfileActivity>(ProfileActivity.createIntent(app, 3L))
        waitFor { "lukas" in profile.texts }
        // The three badges show this user's likes, visits and ratings as text.
        assertEquals(listOf("1", "2", "2"), listOf(R.id.likesBadge, R.id.visitsBadge, R.id.ratingsBadge).map { profile.requireViewById<android.widget.TextView>(it).text.toString() })
        val activities = profile.requireViewById<RecyclerView>(R.id.activityRecyclerView)
        waitFor { activities.adapter!!.itemCount == 2 }
        // Only the lines that start with "Rated" are compared, in the list's order.
        assertEquals(listOf("Rated Remeselný pivovar Sokolí Kameň", "Rated Pivovar Jedľová Dolina"), activities.texts().filter { it.startsWith("Rated") })

        val friend = profile.requireViewById<ImageView>(R.id.addFriendImageView)
        waitFor { friend.visibility == View.VISIBLE }
        friend.performClick()
        waitFor { "Followed lukas" in profile.texts }
        // The logged-in user, id 1, already follows one user, and the newly followed one is added
        // after it.
        assertEquals(listOf("tomas", "lukas"), following(1))
        // Besides the server, the local friend table must count one entry for user 3 before
        // unfollowing.
        waitFor { io { koin<BreweriesDatabase>().userFriendDAO().count(3).blockingGet() } == 1L }
        friend.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { "Unfollowed lukas" in profile.texts }
        assertEquals(listOf("tomas"), following(1))

        shadowOf(profile).clickMenuItem(R.id.actionReportUser)
        val report = shadowOf(profile).nextStartedActivity
        assertEquals(ReportProblemActivity::class.java.name, report.component!!.className)
        // The report screen gets the subject and the reported user's id as extras under these
        // keys; a missing id would read as 0.
        assertEquals(ReportViewModel.ReportSubject.USER to 3L, report.getSerializableExtra("arg_report_type") to report.getLongExtra("arg_report_object_id", 0))
    }

    @Test
    fun badgesFollowTheCounts() {
        // Counts of 50, 50, 50 and 25 give no badge while 51, 51, 51 and 26 give all four, so each
        // limit must be exceeded, not just reached.
        assertEquals(emptyList<ProfileBadge>(), ProfileBadge.badgesFor(50, 50, 50, 25))
        assertEquals(listOf(ProfileBadge.Celebrity, ProfileBadge.Photographer, ProfileBadge.Traveller, ProfileBadge.Reviewer), ProfileBadge.badgesFor(51, 51, 51, 26))
        // With only the review count set, only the Reviewer badge is earned.
        assertEquals(listOf(ProfileBadge.Reviewer), ProfileBadge.badgesFor(reviewCount = 26))
        // With no user id and no avatar, only a name, the profile is shown as not registered and
        // its tabs are hidden.
        val anonymous = launch<ProfileActivity>(ProfileActivity.createIntent(app, null, null, "pivar"))
        assertTrue(anonymous.texts.containsAll(listOf("pivar", app.getString(R.string.not_registered))))
        assertEquals(View.GONE, anonymous.requireViewById<View>(R.id.tabLayout).visibility)
    }
}
