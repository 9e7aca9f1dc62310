/*
 * Shared setup for the home screen tests. home() downloads the chosen countries and marks
 * countries as picked and the intro as shown, so HomeActivity opens straight on its content. It
 * then runs the sync that the activity starts, through runStartedSync. The Before and After hooks
 * switch Robolectric's real spinner selection on and off and clear SyncManager.location, global
 * state that would otherwise carry into the next test.
 */
package cz.mivovik.pivovary.view.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AppPreferences
import app.home.MoreFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.data.service.DataIntentService
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.data.service.download
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Base of the home screen's tests: spinners report a choice on layout, as on a device; the position is forgotten after. */
abstract class HomeTest : AppTest() {
    @Before
    fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }

    @After
    fun forget() {
        System.clearProperty("robolectric.useRealSpinnerSelection")
        SyncManager.location = null
    }

    /** Runs the sync the app asked for, as the system runs its service, and waits for its end. */
    fun runStartedSync() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedService() != null }
        val intent = app.nextStartedService
        // Robolectric doesn't run started services by itself, so the service is built and
        // onStartCommand is called directly with startId 1. Waiting on SyncManager.isRunning then
        // covers work that goes on after the call returns.
        Robolectric.buildIntentService(DataIntentService::class.java, intent).create().get().onStartCommand(intent, 0, 1)
        waitFor { !SyncManager.isRunning }
        waitFor { true }
    }

    /** The controller of the last [home], to recreate it as a rotation does. */
    lateinit var homeController: ActivityController<HomeActivity>

    /** HomeActivity as the launcher opens it once [isoCodes] were picked and downloaded and the intro was shown. */
    fun home(vararg isoCodes: String = arrayOf("CZ")): HomeActivity {
        download(*isoCodes)
        // These flags make the launcher skip the country picker and the intro, so they must be set
        // before the activity is built.
        GlobalContext.get().get<AppPreferences>().run { hasPickedCountries = true; setIntroShown(true) }
        homeController = Robolectric.buildActivity(HomeActivity::class.java).setup().visible()
        return homeController.get().also { runStartedSync() }
    }

    /** The More tab's view, after the bottom navigation selected it. */
    fun HomeActivity.moreTab(): View {
        requireViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.more
        // first throws if the More fragment has not been added.
        return supportFragmentManager.fragments.first { it is MoreFragment }.requireView()
    }
}

/** The views under this one that show [text], depth first. */
fun View.withText(text: String): List<View> =
    (if (this is TextView && this.text.toString() == text) listOf(this) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).withText(text) } } ?: emptyList())
