/*
 * Checks what happens when the server rejects an expired access token. With a valid refresh token,
 * the request is retried with a new token. With a refused refresh, the user ends signed out and is
 * sent to SignUpActivity.
 */
package cz.mivovik.pivovary.domain.webservice

import app.brewery.UserWebRepository
import app.core.AppPreferences
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.texts
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.home.HomeActivity
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun expiredTokenIsRefreshedOn401() {
        login("jana", "Chmel2024")
        val users = koin<UserWebRepository>()
        val old = users.token
        // Expiring the tokens after login makes the held token fail on the profile request that
        // follows.
        server.expireTokens()
        val profile = launch<ProfileActivity>(ProfileActivity.createIntent(app, users.profile!!.id))
        waitFor { "jana" in profile.texts }
        assertNotEquals(old, users.token)
    }

    @Test
    fun refusedRefreshEndsSignedOut() {
        download("SK")
        // Set before login so the refresh token issued at login has already expired when it is
        // used.
        server.refreshTtlMs = 0
        login("jana", "Chmel2024")
        server.expireTokens()
        // Country choice and intro are marked done so the launcher intent ends at HomeActivity.
        koin<AppPreferences>().run { hasPickedCountries = true; setIntroShown(true) }
        val home = launch<HomeActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val users = koin<UserWebRepository>()
        waitFor { users.profile == null }
        assertNull(users.token)
        // generateSequence stops at the first null, so every activity the home screen started is
        // checked.
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.any { it.component?.className == SignUpActivity::class.java.name })
    }
}
