/*
 * Drives the rating screen. Stars and comment rules decide when publishing is allowed, photos come
 * from simulated gallery results, and published ratings must show up on the brewery detail's tabs.
 * The detail starts the rating screen for a result. Each test builds that screen from the captured
 * intent and, after publishing, hands its result back to the detail by hand. Gallery picks are
 * temporary PNG files passed as a file URI or as clip data.
 */
package cz.mivovik.pivovary.view.ui.postrating

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPreferences
import app.ralvanex.RalvaNexFragment
import app.ratings.RatingListFragment
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.detail.openDetail
import cz.mivovik.pivovary.view.ui.detail.tab
import cz.mivovik.pivovary.view.ui.detail.v
import java.awt.image.BufferedImage
import java.io.File
import java.net.ContentHandler
import java.net.URLConnection
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** A small picture in a file, as a gallery app hands it over. */
fun photoUri(): Uri = Uri.fromFile(File.createTempFile("photo", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) })

/** Taps star [n] of a rating bar as a finger would. */
fun View.tapStar(n: Int) {
    // Aims at the middle of star n: for a 500 px wide bar and n = 2, x = 500 × 1.5 / 5 = 150, the
    // centre of the second fifth.
    val x = width * (n - 0.5f) / 5
    val t = SystemClock.uptimeMillis()
    // Down and up at the same point and time make a tap, and y of 1 keeps the touch just inside
    // the bar's top edge.
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1f, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1f, 0))
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class PostRatingTest : AppTest() {
    companion object {
        /** Android's URLConnection.getContent gives an image's stream (it has no image handlers); the JVM's gives an ImageProducer. */
        @BeforeClass @JvmStatic
        fun androidUrlContent() {
            // A content handler factory can be set only once per JVM and a second call throws, so
            // runCatching lets this setup run again for later test classes.
            runCatching { URLConnection.setContentHandlerFactory { object : ContentHandler() { override fun getContent(c: URLConnection) = c.getInputStream() } } }
        }
    }

    /** Publishes the open rating screen and hands its result back to the detail, as the system would. */
    private fun publish(post: PostRatingActivity, detail: Activity, started: ShadowActivity.IntentForResult) {
        shadowOf(post).clickMenuItem(R.id.actionPublish)
        // Settle waits until the screen is finishing before its result code and intent are read.
        settle { post.isFinishing }
        // Robolectric does not deliver results between separately built activities, so the result
        // is passed to the detail against the original request intent.
        shadowOf(detail).receiveResult(started.intent, shadowOf(post).resultCode, shadowOf(post).resultIntent)
    }

    /** The reviews tab's first rating once it shows [comment]. */
    private fun firstReview(detail: DetailActivity, comment: String): View {
        // The first rating row is read as child 1 of the list.
        val list = detail.tab<RatingListFragment>().v(R.id.recyclerView) as RecyclerView
        // Settle waits until that row shows the expected comment, which means the list has
        // reloaded with the new rating.
        settle { list.getChildAt(1)?.findViewById<TextView>(R.id.commentTextView)?.text?.toString() == comment }
        return list.getChildAt(1)
    }

    @Test
    fun postedRatingWithPhotoComesBackInReviewsTab() {
        login("lukas", "Kvasnice1")
        val detail = openDetail(2).get()
        detail.tab<RalvaNexFragment>().v(R.id.giveRatingButton).performClick()
        // The captured request is kept, because publish needs its intent to return the result.
        val started = shadowOf(detail).nextStartedActivityForResult
        val post = Robolectric.buildActivity(PostRatingActivity::class.java, started.intent).setup().get()
        val f = post.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val publish = shadowOf(post).optionsMenu.findItem(R.id.actionPublish)
        f.v(R.id.ratingBar).tapStar(2)
        // Two stars without a comment leave publishing disabled and show the warning.
        assertFalse(publish.isEnabled)
        assertEquals(View.VISIBLE, f.v(R.id.warningTextView).visibility)
        f.v(R.id.ratingBar).tapStar(5)
        // Five stars lift the comment rule, so publishing is enabled with no comment.
        assertTrue(publish.isEnabled)

        f.v(R.id.addPhotoButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fromGalleryTextView)!!.performClick()
        // The gallery choice starts a picker for a result, and answering it with a file URI adds
        // that photo.
        shadowOf(post).receiveResult(shadowOf(post).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photoUri()))
        (f.v(R.id.commentEditText) as TextView).text = "Skvělá zahrádka."
        publish(post, detail, started)
        // Publishing shows a dialog and records in preferences when it was shown, so the stored
        // date is above zero.
        assertTrue(ShadowDialog.getLatestDialog().isShowing && GlobalContext.get().get<AppPreferences>().rateDialogShownDate > 0)

        val row = firstReview(detail, "Skvělá zahrádka.")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.galleryView)!!.visibility)
        val overview = detail.tab<RalvaNexFragment>()
        waitFor { overview.v(R.id.ratingContainer).findViewById<TextView>(R.id.commentTextView)?.text?.toString() == "Skvělá zahrádka." }
        // The score becomes 4.5 over two ratings, which fits the new five stars averaged with one
        // earlier rating of four: (4 + 5) / 2 = 4.5.
        waitFor { (overview.v(R.id.ratingScoreTextView) as TextView).text.toString() == "4.5" }
        assertEquals("2×", (overview.v(R.id.scoreCountTextView) as TextView).text.toString())
    }

    @Test
    fun editedRatingDropsRemovedPhoto() {
        login("jana", "Chmel2024")
        val detail = openDetail(1).get()
        val own = detail.tab<RalvaNexFragment>().v(R.id.ratingContainer)
        // The overflow icon on the user's own rating appears only after loading, so the test waits
        // for it before tapping.
        waitFor { own.findViewById<View>(R.id.overflowImageView) != null }
        own.findViewById<View>(R.id.overflowImageView)!!.performClick()
        // The popup's item listener is called directly with the edit item, as a tap on that item
        // would.
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(R.id.action_edit)) }
        val started = shadowOf(detail).nextStartedActivityForResult
        val post = Robolectric.buildActivity(PostRatingActivity::class.java, started.intent).setup().get()
        val f = post.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val photos = f.v(R.id.recyclerView) as RecyclerView
        // Waits until both existing photos are in the adapter and laid out, so child 0 has a close
        // button to tap.
        waitFor { photos.adapter!!.itemCount == 2 && photos.childCount == 2 }
        photos.getChildAt(0).findViewById<View>(R.id.closeButton)!!.performClick()
        (f.v(R.id.commentEditText) as TextView).text = "Pořád výborné."
        publish(post, detail, started)

        val row = firstReview(detail, "Pořád výborné.")
        // After publishing, the review row shows no gallery at all.
        assertEquals(View.GONE, row.findViewById<View>(R.id.galleryView)!!.visibility)
    }

    @Test
    fun publishRulesAndPhotoCap() {
        // The screen is built directly from createIntent, with no detail screen and no login,
        // since only the form rules are checked.
        val post = Robolectric.buildActivity(PostRatingActivity::class.java, PostRatingActivity.createIntent(RuntimeEnvironment.getApplication(), 2, "Pivovar Dubová Hora")).setup().get()
        val f = post.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val publish = shadowOf(post).optionsMenu.findItem(R.id.actionPublish)
        val warning = f.v(R.id.warningTextView)
        val comment = f.v(R.id.commentEditText) as TextView
        // nothing rated: no publishing, no warning
        assertEquals(listOf(false, View.GONE), listOf(publish.isEnabled, warning.visibility))
        // three stars or less need a comment of three characters
        f.v(R.id.ratingBar).tapStar(3)
        comment.text = "ok"
        assertEquals(listOf(false, View.VISIBLE), listOf(publish.isEnabled, warning.visibility))
        comment.text = "ok!"
        // "ok!" has three characters, the shortest comment allowed, so it enables publishing and
        // hides the warning.
        assertEquals(listOf(true, View.GONE), listOf(publish.isEnabled, warning.visibility))
        comment.text = ""
        // At four stars no comment is needed, so publishing stays enabled with an empty comment.
        f.v(R.id.ratingBar).tapStar(4)
        assertTrue(publish.isEnabled)

        // seven photos picked at once: six are kept and the add tile goes
        val clip = ClipData.newRawUri(null, photoUri())
        // One item from newRawUri plus six added makes seven URIs in the clip.
        repeat(6) { clip.addItem(ClipData.Item(photoUri())) }
        f.v(R.id.addPhotoButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fromGalleryTextView)!!.performClick()
        shadowOf(post).receiveResult(shadowOf(post).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        val grid = f.v(R.id.recyclerView) as RecyclerView
        // Seven photos were picked, but only six tiles appear and the adapter count matches, so
        // the extra pick is dropped.
        settle { grid.childCount == 6 }
        assertEquals(6, grid.adapter!!.itemCount)
        assertEquals(View.GONE, f.v(R.id.addPhotoButton).visibility)
    }
}
