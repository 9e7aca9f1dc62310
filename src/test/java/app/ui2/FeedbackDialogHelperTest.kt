/*
 * Checks when FeedbackDialogHelper shows its rate-the-app prompt, which depends on
 * prefs.rateDialogShownDate, and where each answer leads. The local prompt helper can first set
 * that date a given number of days back. It then calls maybeShowRateDialog and returns the new
 * dialog, or null when none appeared. Given stars, it also sets the rating, confirms, and returns
 * the follow-up dialog instead.
 */
package app.ui2

import android.net.Uri
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.core.AppPreferences
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FeedbackDialogHelperTest : AppTest() {

    @Test
    fun rateAppPromptRules() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val prefs = koin<AppPreferences>()
        // Milliseconds in one day.
        val day = 86_400_000L
        fun prompt(shownDaysAgo: Long?, stars: Float? = null): AlertDialog? {
            shownDaysAgo?.let { prefs.rateDialogShownDate = System.currentTimeMillis() - it * day }
            val before = ShadowDialog.getLatestDialog()
            FeedbackDialogHelper.maybeShowRateDialog(a)
            // takeIf drops a dialog left over from an earlier call, so null means that no new
            // prompt appeared.
            val dialog = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it !== before } ?: return null
            stars?.let { dialog.findViewById<RatingBar>(R.id.ratingBar)!!.rating = it; dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        // A shown date of 0 lets the first prompt appear.
        prefs.rateDialogShownDate = 0
        // Four stars and confirming lead to a second dialog, whose positive button opens the app's
        // store page and sets the date to -1.
        prompt(null, 4f)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
        assertEquals(Uri.parse("market://details?id=cz.mivovik.pivovary"), shadowOf(a).nextStartedActivity.data)
        assertEquals(-1L, prefs.rateDialogShownDate)
        // With the date at -1 and no new date set, no prompt appears.
        assertNull(prompt(null))
        // A date four days back is still too soon for a prompt.
        assertNull(prompt(4))
        // Five days back the prompt shows; after its neutral button, the next call without a new
        // date shows nothing.
        prompt(5)!!.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitFor { true }
        assertNull(prompt(null))
        // Three stars and confirming lead to a follow-up dialog whose positive button opens the
        // report screen with the FEEDBACK category, and the date is again -1.
        prompt(6, 3f)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
        val report = shadowOf(a).nextStartedActivity
        assertEquals(ReportProblemActivity::class.java.name, report.component!!.className)
        assertEquals(ReportViewModel.ReportCategory.FEEDBACK, report.getSerializableExtra("arg_report_category"))
        assertEquals(-1L, prefs.rateDialogShownDate)
    }
}
