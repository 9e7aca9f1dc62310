/*
 * Fills the problem report form twice and checks the JSON that the test server received. The first
 * try has no email and too short a description, to see both errors. The second has valid values.
 * The activity must finish once the report is sent.
 */
package cz.mivovik.pivovary.view.ui.home.report

import android.widget.EditText
import android.widget.Spinner
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportProblemTest : AppTest() {

    @Test
    fun reportReachesServer() {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(ReportProblemActivity::class.java,
            ReportProblemActivity.createIntent(app, ReportViewModel.ReportSubject.ISSUE)).setup().get()
        waitFor { true }
        a.findViewById<EditText>(R.id.descriptionEditText)!!.setText("Ok")
        shadowOf(a).clickMenuItem(R.id.actionSend)
        // After the first send, the window must show both validation messages at once.
        assertTrue(texts(a.window.decorView).containsAll(listOf(a.getString(R.string.fill_your_email_account_address), a.getString(R.string.too_short_description))))
        a.findViewById<EditText>(R.id.emailEditText)!!.setText("eva@example.org")
        a.findViewById<EditText>(R.id.descriptionEditText)!!.setText("The map does not move")
        // Position 2 of the category spinner is the one that ends up as "BUG" in the sent JSON.
        a.findViewById<Spinner>(R.id.categorySpinner)!!.setSelection(2)
        shadowOf(a).clickMenuItem(R.id.actionSend)
        waitFor { server.reports.isNotEmpty() }
        // The report is compared as a whole string, so the field order and the false "block" flag
        // are part of the check.
        assertEquals("""{"block":false,"type":"ISSUE","email":"eva@example.org","category":"BUG","text":"The map does not move"}""", server.reports.single().toString())
        settle { a.isFinishing }
    }
}
