/*
 * Follows a photo from the brewery detail header into the gallery and on to a problem report. The
 * detail's pager opens GalleryActivity at the tapped page. Its menu starts ReportProblemActivity,
 * and the sent report is read from the server object.
 */
package cz.mivovik.pivovary.view.ui.gallery

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.detail.openDetail
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest : AppTest() {

    @Test
    fun galleryOpensAtTappedPhotoAndReportsIt() {
        login("lukas", "Kvasnice1")
        val detail = openDetail(1).get()
        val header = detail.findViewById<ViewPager>(R.id.imageViewPager)!!
        waitFor { header.adapter!!.count == 2 }
        header.setCurrentItem(1, false)
        // Page 1 is shown once scrollX equals one page width. The child whose left edge sits at
        // that offset is the visible photo, and it receives the click.
        waitFor { header.scrollX == header.width }
        (0 until header.childCount).map { header.getChildAt(it) }.single { it.left == header.scrollX }.performClick()

        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        assertEquals(1, gallery.findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
        // The label counts from one, so item 1 of two pages shows "2/2".
        assertEquals("2/2", gallery.findViewById<TextView>(R.id.pageTextView)!!.text.toString())
        gallery.findViewById<View>(R.id.moreImageView)!!.performClick()
        // The popup is not clicked through the UI; its listener is called directly with the report
        // item.
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(R.id.actionReportPhoto)) }

        val report = Robolectric.buildActivity(ReportProblemActivity::class.java, shadowOf(gallery).nextStartedActivity).setup().get()
        report.findViewById<TextView>(R.id.emailEditText)!!.text = "lukas@example.com"
        report.findViewById<TextView>(R.id.descriptionEditText)!!.text = "Cizí fotka."
        shadowOf(report).clickMenuItem(R.id.actionSend)
        waitFor { server.reports.isNotEmpty() }
        // The report names its object type as PHOTO and carries objectId "2" for the photo shown
        // on page 2.
        assertEquals(listOf("PHOTO", "2"), server.reports.single().let { listOf(it["type"].asString, it["objectId"].asString) })
    }
}
