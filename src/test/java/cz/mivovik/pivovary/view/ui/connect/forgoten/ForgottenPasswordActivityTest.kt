/*
 * Walks through the three steps of password recovery on one screen. An email asks the server to
 * mail a code, the code is checked, and then a new password is set. Each step reveals its
 * container only after the server answers, so the test waits for visibility before typing, and it
 * reads the mailed code from server.mailbox.
 */
package cz.mivovik.pivovary.view.ui.connect.forgoten

import android.content.Intent
import android.view.View
import app.brewery.UserWebRepository
import com.google.android.material.textfield.TextInputLayout
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.tap
import cz.mivovik.pivovary.texts
import cz.mivovik.pivovary.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.ui2"])
class ForgottenPasswordActivityTest : AppTest() {

    @Test
    fun emailThenWrongAndRightCodeThenNewPassword() {
        val screen = launch<ForgottenPasswordActivity>(Intent(RuntimeEnvironment.getApplication(), ForgottenPasswordActivity::class.java))
        val submit = screen.requireViewById<View>(R.id.submitButton)
        screen.type(R.id.email, "jana@")
        // An email without a domain keeps submit disabled.
        assertFalse(submit.isEnabled)
        screen.type(R.id.email, "jana@example.com")
        screen.tap(R.id.submitButton)
        val code = screen.requireViewById<View>(R.id.codeContainer)
        waitFor { code.visibility == View.VISIBLE }
        // Exactly one mail went out, to the address typed.
        assertEquals("jana@example.com", server.mailbox.single().to)

        screen.type(R.id.code, "123-456")
        // A code shorter than the mailed ones keeps submit disabled.
        assertFalse(submit.isEnabled)
        // Picks whichever of the two well-formed codes differs from the mailed one, so the
        // wrong-code path always runs.
        screen.type(R.id.code, if (server.mailbox[0].code == "000-000-000") "111-111-111" else "000-000-000")
        screen.tap(R.id.submitButton)
        // The wrong code leaves the screen at the code step with the error text shown.
        waitFor { screen.getString(R.string.code_incorrect) in screen.texts }
        screen.type(R.id.code, server.mailbox[0].code)
        screen.tap(R.id.submitButton)
        val password = screen.requireViewById<View>(R.id.passwordContainer)
        waitFor { password.visibility == View.VISIBLE }

        screen.type(R.id.newPassword, "Lupulin1")
        screen.type(R.id.newPasswordConfirm, "Lupulin2")
        assertEquals(screen.getString(R.string.password_not_matching), screen.requireViewById<TextInputLayout>(R.id.newPasswordConfirmInputLayout).error)
        screen.type(R.id.newPasswordConfirm, "Lupulin1")
        screen.tap(R.id.submitButton)
        waitFor { screen.isFinishing }
        // Logging in with the new password fails the test through blockingGet unless the reset
        // took effect.
        io { koin<UserWebRepository>().login("jana", "Lupulin1").blockingGet() }
    }
}
