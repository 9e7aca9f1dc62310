/*
 * Drives SignUpActivity through its social sign-in buttons, with results delivered through
 * receiveResult. The tests check that the terms checkbox gates the buttons and that a cancelled
 * result stores nothing. A known account ends with its profile and favourites synced, and a new
 * account first goes through EditProfileActivity. The system property picks the account that a
 * sign-in ends in and is cleared after each test.
 */
package cz.mivovik.pivovary.view.ui.connect.signup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import app.api.response.ProfileSecurityResponse
import app.brewery.UserWebRepository
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BreweriesDatabase
import cz.mivovik.pivovary.view.ui.profile.edit.EditProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest : AppTest() {

    @After
    fun forgetEmail() {
        // Cleared after every test so the next one does not sign in as the previous account.
        System.clearProperty("standin.signin.email")
    }

    @Test
    fun cancelledFacebookThenGoogleSignInLoadsProfileAndSyncsFavourites() {
        System.setProperty("standin.signin.email", "jana@example.com")
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SignUpActivity::class.java)).setup().get()
        activity.requireViewById<View>(R.id.emailButton).performClick()
        // With the checkbox unchecked, the email button starts nothing.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        activity.requireViewById<CheckBox>(R.id.checkBox).isChecked = true
        activity.requireViewById<View>(R.id.facebookButton).performClick()
        val facebook = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result leaves no token behind.
        shadowOf(activity).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null)
        val users = GlobalContext.get().get<UserWebRepository>()
        assertNull(users.token)
        activity.requireViewById<View>(R.id.googleSignInButton).performClick()
        val google = shadowOf(activity).nextStartedActivityForResult
        // The request intent itself is returned as the result data.
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_OK, google.intent)
        waitFor { users.profile != null }
        assertEquals("jana", users.profile?.username)
        val db = GlobalContext.get().get<BreweriesDatabase>()
        // Friends and breweries are synced after the profile loads, so the test waits for the
        // friend row before reading the user's breweries.
        waitFor { io { db.userFriendDAO().count(2).blockingGet() } == 1L }
        assertEquals(listOf(1L, 2L, 13L), io { db.userBreweryDAO().getAll().blockingGet() }.map { it.breweryId }.sorted())
    }

    @Test
    fun newAccountFromFacebookFillsItsProfileFirst() {
        System.setProperty("standin.signin.email", "petra@example.com")
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SignUpActivity::class.java)).setup().get()
        activity.requireViewById<CheckBox>(R.id.checkBox).isChecked = true
        activity.requireViewById<View>(R.id.facebookButton).performClick()
        val facebook = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(facebook.intent, Activity.RESULT_OK, facebook.intent)
        // peek waits for the intent without taking it; the next line takes it.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val edit = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(EditProfileActivity::class.java.name, edit.component!!.className)
        // The new account's user is passed with first_time_launch set to true.
        assertEquals("petra" to true, (edit.getSerializableExtra("user") as ProfileSecurityResponse).user.username to edit.getBooleanExtra("first_time_launch", false))
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null)
        // An OK result from profile editing finishes sign-up with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
