/*
 * Robolectric test of the home screen's More tab. Every row must open its own screen, and a row
 * that needs an account first asks a signed-out user to sign up. Rows are found by their label
 * text, and the click goes to the label's parent, which is the clickable row. Each started intent
 * is checked by its class name, and the screen is then launched so that one crashing on start
 * fails the test.
 */
package app.home

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import cz.mivovik.pivovary.view.ui.home.HomeTest
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.editbrewery.EditBreweryActivity
import cz.mivovik.pivovary.view.ui.home.filter.SearchActivity
import cz.mivovik.pivovary.view.ui.home.more.about.AboutActivity
import cz.mivovik.pivovary.view.ui.home.more.share.InviteFriendsActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.withText
import cz.mivovik.pivovary.view.ui.localitypicker.LocalityPickerActivity
import cz.mivovik.pivovary.view.ui.settings.PreferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest : HomeTest() {

    @Test
    fun eachRowOpensItsScreenAndSignedOutOnesAskForLogin() {
        val home = home("CZ")
        val more = home.moreTab()
        // single() fails when the label is missing or shown more than once.
        fun tap(row: String) = (more.withText(row).single().parent as View).performClick()

        tap("Represent a brewery")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A condition that is already true runs the main looper once, so that the start is
        // recorded.
        waitFor { true }
        assertEquals(SignUpActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Once logged in, the same row opens the search screen instead of the dialog.
        login("jana", "Chmel2024")
        mapOf(
            "Data management" to LocalityPickerActivity::class.java, "Suggest a new brewery" to EditBreweryActivity::class.java,
            "Report a problem" to ReportProblemActivity::class.java, "Invite friends" to InviteFriendsActivity::class.java,
            "Represent a brewery" to SearchActivity::class.java, "Settings" to PreferenceActivity::class.java,
            "About the app" to AboutActivity::class.java
        ).forEach { (row, screen) ->
            tap(row)
            val intent = shadowOf(home).nextStartedActivity
            // The row label is used as the assertion message, so it names the row that failed.
            assertEquals(row, screen.name, intent.component!!.className)
            // Setup runs the screen through create, start and resume, so a crash on start fails
            // here.
            Robolectric.buildActivity(screen as Class<Activity>, intent).setup()
        }
    }
}
