/*
 * Drives the invite, about and terms screens through clicks and checks the intents they start and
 * the dialog they show. Each activity is built on its own with Robolectric, so an intent captured
 * from one screen's shadow is used to build the next screen.
 */
package cz.mivovik.pivovary.view.ui.home.more

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.home.more.about.AboutActivity
import cz.mivovik.pivovary.view.ui.home.more.share.InviteFriendsActivity
import cz.mivovik.pivovary.view.ui.termsandconditions.TermsAndConditionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoreScreensTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun inviteSharesTheLink() {
        val a = Robolectric.buildActivity(InviteFriendsActivity::class.java, Intent(app, InviteFriendsActivity::class.java)).setup().get()
        a.findViewById<View>(R.id.shareLinkButton)!!.performClick()
        // The click wraps the share intent in a chooser, so the chooser is what the shadow records
        // as started; the real share intent sits in its EXTRA_INTENT extra.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "https://www.beerapp.example"), listOf(share.action, share.type, share.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun aboutShowsLicencesAndOpensTerms() {
        val a = Robolectric.buildActivity(AboutActivity::class.java, AboutActivity.createIntent(app)).setup().get()
        a.findViewById<View>(R.id.usedLibrariesButton)!!.performClick()
        waitFor { true }
        // The dialog's texts come back in view order: the title first, then the licence body,
        // which must hold each library's name, link and licence on separate lines.
        val licences = texts((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView)
        assertEquals(a.getString(R.string.licenses), licences.first())
        assertTrue(licences[1].contains("Retrofit\nhttps://github.com/square/retrofit\nApache License 2.0"))
        a.findViewById<View>(R.id.termsAndConditionButton)!!.performClick()
        // Robolectric does not launch the started activity itself, so the terms screen is built
        // from the intent that the click recorded.
        val terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // The rows are found through the toolbar's parent, whose texts must be exactly these three
        // strings in this order.
        val rows = terms.findViewById<View>(R.id.toolbar)!!.parent as ViewGroup
        assertEquals(listOf(R.string.terms_and_conditions, R.string.privacy_policy, R.string.conditions_of_use).map(terms::getString), texts(rows))
        // Child 1 of that parent must start a view intent whose data is the privacy policy page.
        rows.getChildAt(1).performClick()
        assertEquals(Uri.parse("https://www.app-vendor.example/privacy-policy-mobile"), shadowOf(terms).nextStartedActivity.data)
    }
}
