/*
 * Robolectric tests of the reviews in brewery 1's detail: liking and unliking a comment, deleting
 * one's own rating from the overview tab, and reporting a comment. Every action is checked on the
 * server through serverRating. Likes are also checked in both places that show the comment, the
 * RatingListFragment list and the RalvaNexFragment overview. Popup menu items are chosen by
 * calling the menu's click listener directly.
 */
package app.ratings

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ralvanex.RalvaNexFragment
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.repo
import cz.mivovik.pivovary.view.ui.detail.openDetail
import cz.mivovik.pivovary.view.ui.detail.tab
import cz.mivovik.pivovary.view.ui.detail.v
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The reviews tab and the overview's comments of a brewery's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class RatingListFragmentTest : AppTest() {

    /**
     * Searches only the first 20 ratings of the brewery, ordered by creation; null means the
     * rating is not among them, as after a deletion.
     */
    private fun serverRating(id: Long) = io { repo.getAllRating(1, 20, orderBy = "created", breweryId = 1).blockingGet() }.items.find { it.rating?.id == id }

    /**
     * Searches only laid-out rows and throws when no row shows that comment.
     */
    private fun RecyclerView.row(comment: String): View = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.commentTextView)?.text?.toString() == comment }

    private fun pickMenu(id: Int) = ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(id)) }

    @Test
    fun likeCountsAndUnlikeRemovesIt() {
        login("lukas", "Kvasnice1")
        val detail = openDetail(1).get()
        val list = detail.tab<RatingListFragment>().v(R.id.recyclerView) as RecyclerView
        // Waits until the list has loaded; after a deletion the same list holds 3 items.
        waitFor { list.adapter!!.itemCount > 3 }
        val like = list.row("Dobré pivo, večer bývá plno.").findViewById<TextView>(R.id.likeTextView)!!
        like.performClick()
        // Rating 2 goes from one like to two; the test waits both for the server's count and for
        // the like view to be enabled again.
        waitFor { serverRating(2)!!.likesCount == 2 && like.isEnabled }
        // Lets the list rebind before the row is looked up again, since a rebind can give the
        // comment a different row view.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2 likes", list.row("Dobré pivo, večer bývá plno.").findViewById<TextView>(R.id.likeTextView)!!.text.toString())
        val overview = detail.tab<RalvaNexFragment>().v(R.id.ratingsContainerLinearLayout) as ViewGroup
        // The overview tab shows the same count on its copy of the comment.
        assertTrue((0 until overview.childCount).any { overview.getChildAt(it).findViewById<TextView>(R.id.likeTextView)!!.text.toString() == "2 likes" })
        // A second tap on the same like removes it again.
        list.row("Dobré pivo, večer bývá plno.").findViewById<TextView>(R.id.likeTextView)!!.performClick()
        waitFor { serverRating(2)!!.likesCount == 1 }
        assertFalse(serverRating(2)!!.isLikedByMe)
    }

    @Test
    fun deleteOwnRatingFromOverview() {
        login("jana", "Chmel2024")
        val detail = openDetail(1).get()
        val overview = detail.tab<RalvaNexFragment>()
        // The overflow appears only once the user's own rating has loaded into the overview.
        waitFor { overview.v(R.id.ratingContainer).findViewById<View>(R.id.overflowImageView) != null }
        overview.v(R.id.ratingContainer).findViewById<View>(R.id.overflowImageView)!!.performClick()
        pickMenu(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the delete the overview offers a give-rating button instead of the rating.
        waitFor { overview.v(R.id.ratingContainer).findViewById<View>(R.id.giveRatingButton) != null }
        assertEquals(null, serverRating(1))
        val list = detail.tab<RatingListFragment>().v(R.id.recyclerView) as RecyclerView
        waitFor { list.adapter!!.itemCount == 3 }
    }

    @Test
    fun reportedCommentReachesServer() {
        login("lukas", "Kvasnice1")
        val detail = openDetail(1).get()
        val list = detail.tab<RatingListFragment>().v(R.id.recyclerView) as RecyclerView
        waitFor { list.adapter!!.itemCount > 3 }
        list.row("Dobré pivo, večer bývá plno.").findViewById<View>(R.id.overflowImageView)!!.performClick()
        pickMenu(R.id.action_report)
        val intent = shadowOf(detail).nextStartedActivity
        val report = Robolectric.buildActivity(ReportProblemActivity::class.java, intent).setup().get()
        report.findViewById<TextView>(R.id.emailEditText)!!.text = "lukas@example.com"
        report.findViewById<TextView>(R.id.descriptionEditText)!!.text = "Urážlivý komentář."
        shadowOf(report).clickMenuItem(R.id.actionSend)
        // The report is sent asynchronously; the server records it, with the reported rating's id
        // as objectId.
        waitFor { server.reports.isNotEmpty() }
        val sent = server.reports.single()
        assertEquals("2", sent["objectId"].asString)
        assertEquals("lukas", sent["reportedBy"].asString)
    }
}
