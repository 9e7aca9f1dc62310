/*
 * Sends a request for a country's data through DataHelpActivity. Countries fetched from the
 * repository are saved locally, so the spinner can preselect the code passed to createIntent. A
 * missing email blocks sending with an error, and the sent report is then checked on the server
 * object.
 */
package cz.mivovik.pivovary.view.ui.helpbrewee

import android.widget.EditText
import android.widget.Spinner
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.data.service.repo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataHelpTest : AppTest() {

    @Test
    fun dataHelpForCountryIsSent() {
        val app = RuntimeEnvironment.getApplication()
        // The countries are stored before the activity starts, so the spinner's adapter can offer
        // them.
        io { repo.getCountries().blockingGet().toCountryEntities().forEach(repo::save) }
        val a = Robolectric.buildActivity(DataHelpActivity::class.java, DataHelpActivity.createIntent(app, "AT")).setup().get()
        val country = a.findViewById<Spinner>(R.id.countrySpinner)!!
        waitFor { country.adapter != null }
        assertEquals("AT", (country.selectedItem as Country).isoCode)
        a.findViewById<Spinner>(R.id.dataTypeSpinner)!!.setSelection(1)
        a.findViewById<EditText>(R.id.commentEditText)!!.setText("The brewers' guild publishes a list")
        shadowOf(a).clickMenuItem(R.id.sendAction)
        waitFor { true }
        assertTrue(a.getString(R.string.registration_error_empty_email) in texts(a.window.decorView))
        assertTrue(server.reports.isEmpty())
        a.findViewById<EditText>(R.id.emailEditText)!!.setText("eva@example.org")
        shadowOf(a).clickMenuItem(R.id.sendAction)
        waitFor { server.reports.isNotEmpty() }
        val sent = server.reports.single()
        // The text is built from the country's name, the chosen data type's label on the next
        // line, an empty line, and then the comment.
        assertEquals(listOf("SUGGEST_COUNTRY_BREWERIES", "eva@example.org", "Austria\nI have the data\n\nThe brewers' guild publishes a list"),
            listOf("type", "email", "text").map { sent[it].asString })
        // After a successful send the activity closes itself.
        settle { a.isFinishing }
    }
}
