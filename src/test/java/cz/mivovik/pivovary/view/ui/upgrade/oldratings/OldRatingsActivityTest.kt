/*
 * Checks that old ratings are paired to a logged-in user. As jana, a fixed series of taps on her
 * profile starts the activity that is then run as OldRatingsActivity. An unknown nickname brings
 * up another nickname dialog, and "pivar" lists two groups of ratings. Each group's verify button
 * opens an activity whose answer is fed back with receiveResultOf. Done and its confirmation then
 * finish the screen with a toast, and the server profile reflects the pairing.
 */
package cz.mivovik.pivovary.view.ui.upgrade.oldratings

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.brewery.UserWebRepository
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.receiveResultOf
import cz.mivovik.pivovary.tap
import cz.mivovik.pivovary.texts
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.ui2"])
class OldRatingsActivityTest : AppTest() {

    /**
     * Fills the newest dialog's text field and presses its positive button; the dialog is returned
     * so the caller can wait for a different one to appear.
     */
    private fun nickname(name: String): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.requireViewById<EditText>(R.id.editText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return dialog
    }

    @Test
    fun unknownNicknameThenVerifiedGroupIsPaired() {
        login("jana", "Chmel2024")
        val users = koin<UserWebRepository>()
        val profile = launch<ProfileActivity>(ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 1L))
        waitFor { "jana" in profile.texts }
        listOf(R.id.images, R.id.likes, R.id.likes, R.id.ratings, R.id.ratings, R.id.ratings, R.id.visits, R.id.visits, R.id.visits).forEach { profile.tap(it) }
        val old = launch<OldRatingsActivity>(shadowOf(profile).nextStartedActivity)

        val first = nickname("nobody")
        waitFor { ShadowDialog.getLatestDialog() !== first }
        nickname("pivar")
        val rows = old.requireViewById<LinearLayout>(R.id.ratingContainer)
        // Also waits for the first row's title view, so the texts are read only once the rows are
        // filled in.
        waitFor { rows.childCount == 2 && rows.getChildAt(0).findViewById<TextView>(R.id.titleTextView) != null }
        // Each row gives its nickname and a count, with the singular form for one rating; the
        // verify labels are dropped before comparing.
        assertEquals(listOf("pivar", "Found 2 ratings", "pivar", "Found 1 rating"), rows.texts().filter { it != old.getString(R.string.verify) })

        // Row 0 is answered with myRatingsButton and row 1 with notMyRatingButton, each through
        // its own verification activity.
        listOf(R.id.myRatingsButton, R.id.notMyRatingButton).forEachIndexed { i, answer ->
            rows.getChildAt(i).requireViewById<Button>(R.id.verifyButton).performClick()
            val verify = launch<android.app.Activity>(shadowOf(old).nextStartedActivityForResult.intent)
            verify.tap(answer)
            old.receiveResultOf(verify)
        }
        // Each verify button's label now shows the answer given for its row.
        assertEquals(listOf(R.string.my_ratings, R.string.not_my_rating).map(old::getString),
            (0..1).map { rows.getChildAt(it).requireViewById<Button>(R.id.verifyButton).text.toString() })

        shadowOf(old).clickMenuItem(R.id.actionDone)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { old.isFinishing }
        assertEquals(old.getString(R.string.old_reviews_paired), ShadowToast.getTextOfLatestToast())
        val me = io { users.profile().blockingGet() }
        assertEquals(5, me.ratings)
        assertTrue(me.user.oldDataChecked)
    }
}
