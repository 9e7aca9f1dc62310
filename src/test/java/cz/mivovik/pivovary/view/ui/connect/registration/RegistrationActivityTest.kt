/*
 * Tests the registration form. Each field's rule sets or clears an error, and the username is
 * prefilled from the names until it is typed by hand. The server reports whether a username is
 * free, and only a fully valid form with a real nationality enables the button. open runs before
 * each test: it saves CZ and SK and launches a new screen into screen, which the helpers then
 * drive.
 */
package cz.mivovik.pivovary.view.ui.connect.registration

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.country.CountryCode
import com.google.android.material.textfield.TextInputLayout
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.tap
import cz.mivovik.pivovary.type
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.ui2"])
class RegistrationActivityTest : AppTest() {
    private lateinit var screen: RegistrationActivity

    @Before
    fun open() {
        // CZ and SK are saved before launch; they are the codes that chooseNationality selects
        // later.
        io { koin<BreweryRepository>().run { save(Country("CZ")); save(Country("SK")) } }
        screen = launch(Intent(RuntimeEnvironment.getApplication(), RegistrationActivity::class.java))
    }

    private fun usernameStatus(name: String): Int? {
        screen.type(R.id.username, name)
        // Runs the main-looper tasks due within the next 500 ms, so work posted with a delay after
        // typing happens before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val status = screen.requireViewById<ImageView>(R.id.usernameStatus)
        waitFor { status.visibility == View.VISIBLE }
        // Robolectric records which drawable resource the icon came from, so the result can be
        // compared against R.drawable ids.
        return shadowOf(status.drawable).createdFromResId
    }

    private fun chooseNationality(code: String) {
        val spinner = screen.requireViewById<Spinner>(R.id.countrySpinner)
        waitFor { spinner.adapter != null }
        // first throws if no item has the code, so a missing country fails the test here.
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as CountryCode).code == code })
        waitFor { true }
    }

    @Test
    fun takenUsernameThenRegisterWithNationality() {
        screen.type(R.id.firstName, "Petr")
        screen.type(R.id.email, "petr@example.com")
        // An existing username shows the red cross; a free one shows the green check.
        assertEquals(R.drawable.ic_close_red_24dp, usernameStatus("tomas"))
        assertEquals(R.drawable.baseline_check_green_24px, usernameStatus("petr"))
        screen.type(R.id.password, "Pivo123")
        screen.type(R.id.rePassword, "Pivo123")
        chooseNationality("CZ")
        screen.tap(R.id.registrationButton)
        waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val users = koin<UserWebRepository>()
        assertEquals("petr" to "CZ", users.profile?.let { it.username to it.nationality })
        assertEquals("Petr", users.profile?.firstName)
        assertNotNull(users.refreshToken)
    }

    @Test
    fun fieldRulesKeepRegistrationDisabled() {
        val button = screen.requireViewById<View>(R.id.registrationButton)
        screen.type(R.id.firstName, "Eva")
        screen.type(R.id.lastName, "Mala")
        // While the username has not been typed by hand, it is the first name plus the last name:
        // Eva and Mala give EvaMala.
        assertEquals("EvaMala", screen.requireViewById<TextInputLayout>(R.id.username).editText!!.text.toString())
        screen.type(R.id.username, "ev")
        assertEquals(screen.getString(R.string.registration_error_nickname), screen.requireViewById<TextInputLayout>(R.id.username).error)
        screen.type(R.id.firstName, "Evička")
        // Once the username has been typed by hand, changing the first name no longer replaces it.
        assertEquals("ev", screen.requireViewById<TextInputLayout>(R.id.username).editText!!.text.toString())
        screen.type(R.id.username, "evam")
        screen.type(R.id.email, "e@")
        assertEquals(screen.getString(R.string.registration_error_empty_email), screen.requireViewById<TextInputLayout>(R.id.email).error)
        screen.type(R.id.email, "eva@example.com")
        screen.type(R.id.password, "ab")
        // Two characters are rejected; the three-character password below is accepted.
        assertEquals(screen.getString(R.string.error_empty_password), screen.requireViewById<TextInputLayout>(R.id.password).error)
        screen.type(R.id.password, "abc")
        screen.type(R.id.rePassword, "abd")
        assertEquals(screen.getString(R.string.registration_error_confirm_password), screen.requireViewById<TextInputLayout>(R.id.rePassword).error)
        screen.type(R.id.rePassword, "abc")
        assertNull(screen.requireViewById<TextInputLayout>(R.id.rePassword).error)
        chooseNationality("no_country")
        // With every other field valid, the no_country choice alone keeps the button disabled.
        assertFalse(button.isEnabled)
        chooseNationality("SK")
        assertTrue(button.isEnabled)
    }
}
