/*
 * Opens the change-password screen the way EditProfileActivity does and checks that a mismatched
 * confirmation blocks submitting. It then changes the password and proves the change by logging in
 * with the new one. Login must come first, since the profile passed to EditProfileActivity is
 * fetched for the signed-in user.
 */
package cz.mivovik.pivovary.view.ui.connect.change

import app.brewery.UserWebRepository
import com.google.android.material.textfield.TextInputLayout
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.tap
import cz.mivovik.pivovary.type
import cz.mivovik.pivovary.view.ui.profile.edit.EditProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.ui2"])
class ChangePasswordActivityTest : AppTest() {

    @Test
    fun mismatchThenChangeFromEditProfile() {
        login("jana", "Chmel2024")
        val users = koin<UserWebRepository>()
        val me = io { users.profile().blockingGet() }
        val edit = launch<EditProfileActivity>(EditProfileActivity.createIntent(RuntimeEnvironment.getApplication(), me))
        edit.tap(R.id.changePasswordButton)
        // The intent that EditProfileActivity started is launched for real, so the screen gets
        // whatever extras it was given.
        val screen = launch<ChangePasswordActivity>(shadowOf(edit).nextStartedActivity)
        screen.type(R.id.newPassword, "Slad2025")
        screen.type(R.id.newPasswordConfirm, "Slad2024")
        // The mismatch error sits on the confirmation field's TextInputLayout and keeps submit
        // disabled.
        assertEquals(screen.getString(R.string.password_not_matching), screen.requireViewById<TextInputLayout>(R.id.newPasswordConfirmInputLayout).error)
        assertFalse(screen.requireViewById<android.view.View>(R.id.submitButton).isEnabled)
        screen.type(R.id.newPasswordConfirm, "Slad2025")
        screen.tap(R.id.submitButton)
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.password_changed) }
        // blockingGet rethrows a failed login, so this line fails unless the new password took
        // effect.
        io { users.login("jana", "Slad2025").blockingGet() }
    }
}
