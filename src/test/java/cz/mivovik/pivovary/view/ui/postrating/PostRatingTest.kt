package cz.mivovik.pivovary.view.ui.postrating

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Taps star [n] of a rating bar as a finger would. */
fun View.tapStar(n: Int) {
    val x = width * (n - 0.5f) / 5
    val t = SystemClock.uptimeMillis()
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
            runCatching { URLConnection.setContentHandlerFactory { object : ContentHandler() { override fun getContent(c: URLConnection) = c.getInputStream() } } }
        }
    }

    /** Publishes the open rating screen and hands its result back to the detail, as the system would. */
    private fun publish(post: PostRatingActivity, detail: Activity, started: ShadowActivity.IntentForResult) {
        shadowOf(post).clickMenuItem(R.id.actionPublish)
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); post.isFinishing }
        shadowOf(detail).receiveResult(started.intent, shadowOf(post).resultCode, shadowOf(post).resultIntent)
    }

    /** The reviews tab's first rating once it shows [comment]. */
    private fun firstReview(detail: DetailActivity, comment: String): View {
        val list = detail.tab<RatingListFragment>().v(R.id.recyclerView) as RecyclerView
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.getChildAt(1)?.findViewById<TextView>(R.id.commentTextView)?.text?.toString() == comment }
        return list.getChildAt(1)
    }

    @Test
    fun postedRatingWithPhotoComesBackInReviewsTab() {
        login("lukas", "Kvasnice1")
        val detail = openDetail(2)
        detail.tab<RalvaNexFragment>().v(R.id.giveRatingButton).performClick()
        val started = shadowOf(detail).nextStartedActivityForResult
        val post = Robolectric.buildActivity(PostRatingActivity::class.java, started.intent).setup().get()
        val f = post.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val publish = shadowOf(post).optionsMenu.findItem(R.id.actionPublish)
        f.v(R.id.ratingBar).tapStar(2)
        assertFalse(publish.isEnabled)
        assertEquals(View.VISIBLE, f.v(R.id.warningTextView).visibility)
        f.v(R.id.ratingBar).tapStar(5)
        assertTrue(publish.isEnabled)

        f.v(R.id.addPhotoButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fromGalleryTextView)!!.performClick()
        val photo = File.createTempFile("photo", ".png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(post).receiveResult(shadowOf(post).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        (f.v(R.id.commentEditText) as TextView).text = "Skvělá zahrádka."
        publish(post, detail, started)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val row = firstReview(detail, "Skvělá zahrádka.")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.galleryView)!!.visibility)
        val own = detail.tab<RalvaNexFragment>().v(R.id.ratingContainer)
        waitFor { own.findViewById<TextView>(R.id.commentTextView)?.text?.toString() == "Skvělá zahrádka." }
    }

    @Test
    fun editedRatingDropsRemovedPhoto() {
        login("jana", "Chmel2024")
        val detail = openDetail(1)
        detail.tab<RalvaNexFragment>().v(R.id.ratingContainer).findViewById<View>(R.id.overflowImageView)!!.performClick()
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(R.id.action_edit)) }
        val started = shadowOf(detail).nextStartedActivityForResult
        val post = Robolectric.buildActivity(PostRatingActivity::class.java, started.intent).setup().get()
        val f = post.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val photos = f.v(R.id.recyclerView) as RecyclerView
        waitFor { photos.adapter!!.itemCount == 2 && photos.childCount == 2 }
        photos.getChildAt(0).findViewById<View>(R.id.closeButton)!!.performClick()
        (f.v(R.id.commentEditText) as TextView).text = "Pořád výborné."
        publish(post, detail, started)

        val row = firstReview(detail, "Pořád výborné.")
        assertEquals(View.GONE, row.findViewById<View>(R.id.galleryView)!!.visibility)
    }
}
