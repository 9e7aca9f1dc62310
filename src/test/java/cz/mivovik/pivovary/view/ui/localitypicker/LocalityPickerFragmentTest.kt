/*
 * Follows the data management picker from the home screen's more tab. A second country is
 * downloaded, then the first is removed after a confirmation dialog, and the last one left refuses
 * removal. Stored breweries are read back from the repository to see which country codes are
 * present.
 */
package cz.mivovik.pivovary.view.ui.localitypicker

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.repo
import cz.mivovik.pivovary.view.ui.home.HomeTest
import cz.mivovik.pivovary.view.ui.home.withText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LocalityPickerFragmentTest : HomeTest() {

    @Test
    fun dataManagementDownloadsAndDeletesCountriesButKeepsTheLastOne() {
        val home = home("CZ")
        val more = home.moreTab()
        (more.withText("Data management").single().parent as View).performClick()
        val picker = Robolectric.buildActivity(LocalityPickerActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        // A country row is the parent of the text view that shows its name, and exactly one such
        // text must exist.
        fun row(country: String) = picker.window.decorView.withText(country).single().parent as View
        fun countries() = io { repo.getAllBreweriesSync() }.map { it.location?.countryCode }.toSet()
        waitFor { picker.window.decorView.withText("Slovakia").isNotEmpty() }

        row("Slovakia").performClick()
        runStartedSync()
        // The download counts as done once both countries' breweries are stored and the row's
        // progress bar is no longer visible.
        waitFor { countries() == setOf("CZ", "SK") && row("Slovakia").requireViewById<View>(R.id.progressBar).visibility != View.VISIBLE }

        row("Czechia").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { countries() == setOf("SK") }

        row("Slovakia").performClick()
        // With only one country stored, a click shows a refusal message instead of removing it.
        waitFor { picker.window.decorView.withText("The country cannot be removed").isNotEmpty() }
    }
}
