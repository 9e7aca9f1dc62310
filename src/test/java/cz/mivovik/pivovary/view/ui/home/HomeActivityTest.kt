/*
 * Walks the home screen's launch routing. A first launch goes to the country picker and back to
 * home, which syncs and sends the user to sign-up; skipping sign-up lands on the brewery list of
 * the picked country. A second test checks that the avatar opens sign-up when signed out and the
 * profile when signed in. runStartedSync from HomeTest runs each sync the activities request.
 */
package cz.mivovik.pivovary.view.ui.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.adapter.TaldeRixAdapter
import talderix.TaldeRixFragment
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.localitypicker.LocalityPickerActivity
import app.map2.BreweryMapViewModel
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest : HomeTest() {

    @Test
    fun firstLaunchChoosesCountryThenSignUpThenListShowsItsBreweries() {
        val app = RuntimeEnvironment.getApplication()
        // Only create() is run: without picked countries the activity finishes at once and starts
        // the picker.
        val launcher = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).create().get()
        val toPicker = shadowOf(launcher).nextStartedActivity
        assertEquals(LocalityPickerActivity::class.java.name, toPicker.component!!.className)
        assertTrue(launcher.isFinishing)

        val picker = Robolectric.buildActivity(LocalityPickerActivity::class.java, toPicker).setup().visible().get()
        waitFor { picker.window.decorView.withText("Slovakia").isNotEmpty() }
        (picker.window.decorView.withText("Slovakia").single().parent as View).performClick()
        shadowOf(picker).clickMenuItem(R.id.actionDone)
        waitFor { picker.isFinishing }
        val toHome = shadowOf(picker).nextStartedActivity

        val home = Robolectric.buildActivity(HomeActivity::class.java, toHome).create().get()
        // Home has started a sync service; runStartedSync runs it before the redirect to sign-up
        // is read.
        runStartedSync()
        val toSignUp = shadowOf(home).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, toSignUp.component!!.className)
        // first_time_launch marks sign-up as reached from the first launch, and home finishes
        // behind it.
        assertTrue(toSignUp.getBooleanExtra("first_time_launch", false) && home.isFinishing)

        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, toSignUp).setup().get()
        // Pressing up on the first-launch sign-up skips it and starts HomeActivity again.
        shadowOf(signUp).clickMenuItem(android.R.id.home)
        val main = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(signUp).nextStartedActivity).setup().visible().get()
        runStartedSync()
        val list = main.supportFragmentManager.fragments.first { it is TaldeRixFragment }.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // The four entries are the breweries of the country picked above. Names are sorted so the
        // comparison doesn't depend on list order.
        waitFor { list.adapter!!.itemCount == 4 }
        assertEquals(listOf("Pivovar Horný Mlyn", "Pivovar Jedľová Dolina", "Pivovar Tichá Voda", "Remeselný pivovar Sokolí Kameň"),
            (list.adapter as TaldeRixAdapter).currentList!!.map { it.name!! }.sorted())
        assertNull(main.findViewById(R.id.overlay))
        val tabs = main.findViewById<BottomNavigationView>(R.id.navigation)!!.menu
        assertEquals(listOf("Breweries", "Map", "Reviews", "More"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
    }

    @Test
    fun avatarOpensSignUpSignedOutAndTheProfileSignedIn() {
        val home = home()
        home.requireViewById<View>(R.id.avatar).performClick()
        assertEquals(SignUpActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        login("jana", "Chmel2024")
        // A new HomeActivity is built after login, and its view model's profile must arrive before
        // the avatar is pressed.
        val signedIn = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        runStartedSync()
        waitFor { signedIn.getViewModel<BreweryMapViewModel>().getProfileLiveData().value != null }
        signedIn.requireViewById<View>(R.id.avatar).performClick()
        val profile = shadowOf(signedIn).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        // The profile intent carries the signed-in user's id, 1.
        assertEquals(1L, profile.getLongExtra("user_id", 0))
    }
}
