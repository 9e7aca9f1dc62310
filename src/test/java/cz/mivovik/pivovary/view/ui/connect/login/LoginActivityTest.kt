/*
 * Drives the login, profile and registration screens under Robolectric by typing into fields and
 * tapping buttons through shared helpers. It then checks field errors, button state, activity
 * results and the user repository fetched from Koin. The first test logs in and then logs out from
 * the profile screen. The second expects rejected credentials and follows the hand-off to
 * registration. Both tests wait for asynchronous work before asserting.
 */
package cz.mivovik.pivovary.view.ui.connect.login

import android.app.Activity
import android.content.Intent
import android.view.View
import app.brewery.UserWebRepository
import com.google.android.material.textfield.TextInputLayout
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.tap
import cz.mivovik.pivovary.type
import cz.mivovik.pivovary.view.ui.connect.registration.RegistrationActivity
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.ui2"])
class LoginActivityTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun emptyPasswordThenLoginAndLogout() {
        val login = launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        login.type(R.id.username, "jana")
        // The password is typed and then cleared, so it is the edit back to empty that must raise
        // the error and disable the button.
        login.type(R.id.password, "x")
        login.type(R.id.password, "")
        assertEquals(login.getString(R.string.error_empty_password), login.requireViewById<TextInputLayout>(R.id.password).error)
        assertFalse(login.requireViewById<View>(R.id.loginButton).isEnabled)
        login.type(R.id.password, "Chmel2024")
        login.tap(R.id.loginButton)
        // Login finishes asynchronously, so the test waits for the activity to finish before
        // reading its result code and the repository.
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val users = koin<UserWebRepository>()
        // The id and avatar of this profile build the profile intent below.
        val me = users.profile!!
        assertEquals("jana", me.username)

        val profile = launch<ProfileActivity>(ProfileActivity.createIntent(app, me.id, me.avatar))
        shadowOf(profile).clickMenuItem(R.id.actionLogout)
        // Logout must report success through the result intent and clear both the stored profile
        // and the token.
        assertTrue(shadowOf(profile).resultIntent.getBooleanExtra("logout_successful", false))
        assertNull(users.profile)
        assertNull(users.token)
    }

    @Test
    fun badCredentialsShowOnPasswordThenRegistrationKeepsUsername() {
        val login = launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        login.type(R.id.username, "jana")
        login.type(R.id.password, "Chmel2025")
        login.tap(R.id.loginButton)
        val password = login.requireViewById<TextInputLayout>(R.id.password)
        // The failure is expected on the password field. Waiting on the error text copes with the
        // asynchronous check.
        waitFor { password.error == login.getString(R.string.bad_credentials) }
        assertFalse(login.isFinishing)
        assertNull(koin<UserWebRepository>().token)

        // registration starts with the typed username, and a first name does not replace it
        login.tap(R.id.registrationButton)
        // The captured intent is launched again, so any extras that login put on it reach the
        // registration screen.
        val registration = launch<RegistrationActivity>(shadowOf(login).nextStartedActivityForResult.intent)
        registration.type(R.id.firstName, "Jana")
        assertEquals("jana", registration.requireViewById<TextInputLayout>(R.id.username).editText!!.text.toString())
    }
}
