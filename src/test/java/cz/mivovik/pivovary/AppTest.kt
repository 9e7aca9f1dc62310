/*
 * Shared base class and helpers for the app's Robolectric tests. The app reads the address of the
 * StandInServer that each test starts from the pivovary.api.url property. After each test, the
 * base waits out network calls, stops Koin and resets the SyncManager object, so no state carries
 * over into the next test's app. waitFor and settle are how tests wait for asynchronous work: they
 * run the main looper until a condition holds. The top-level functions start activities, type
 * text, tap views and collect shown texts.
 */
package cz.mivovik.pivovary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.brewery.UserWebRepository
import app.core.AppPreferences
import app.ui2.FeedbackDialogHelper
import cz.mivovik.pivovary.data.service.SyncManager
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.StandInServer

/** Base of the app's tests: a fresh stand-in server per test, the app pointed at it, Koin stopped after. */
abstract class AppTest {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().apply { start() }
        // The app takes its API base URL from this system property.
        System.setProperty("pivovary.api.url", server.baseUrl)
        // The app's FeedbackDialogHelper object keeps the preferences it first injected; each test has a new app.
        val prefs = FeedbackDialogHelper.javaClass.getDeclaredField("ratingPrefs\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        // Only a lazy that has already been initialized is changed: its _value is replaced with
        // this test's AppPreferences. One that was never used will inject the current app's
        // preferences on first use.
        if (prefs.isInitialized()) prefs.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(prefs, koin<AppPreferences>())
    }

    @After
    fun stopAll() {
        // Requests still running end, and their results reach the main thread, while this test's app is still up:
        // a result that came after the test would run in the next one before its app exists.
        GlobalContext.getOrNull()?.get<OkHttpClient>()?.dispatcher?.let { calls ->
            val end = System.currentTimeMillis() + 2_000
            // Polls every 20 ms for at most 2 s, and calls still running after that are not waited
            // for.
            while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
            // Then runs on the main thread the results those calls posted.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Koin is stopped before the server shuts down, so the next test's app starts a new Koin.
        stopKoin()
        server.shutdown()
        // SyncManager is an object that outlives each test's app: the next app starts with no sync and no listeners.
        SyncManager.run { isRunning = false; location = null; lastPublishedProgressState = null }
        // This field is reached only through reflection, unlike the three properties set above.
        SyncManager.javaClass.getDeclaredField("shouldRepeatAfterFinish").apply { isAccessible = true }.set(null, false)
        (SyncManager.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
    }

    /** Runs [f] on an Rx io thread and waits for it: Room refuses queries on the main thread. */
    fun <T> io(f: () -> T): T = Single.fromCallable(f).subscribeOn(Schedulers.io()).blockingGet()

    /** Logs [user] in as the login screen does: tokens, then the profile. Needs the app (Koin) started. */
    fun login(user: String, password: String) = io {
        // GlobalContext.get() throws when Koin has not started, so the app must exist before login
        // is called.
        GlobalContext.get().get<UserWebRepository>().run {
            // The tokens are stored before the profile call, so that call is made as the logged-in
            // user.
            login(user, password).blockingGet().let { updateToken(it.token, it.refresh_token) }
            // Assigns the repository's own profile property.
            profile = profile().blockingGet().user
        }
    }

    fun texts(v: View): List<String> = v.texts()

    /** Like waitFor, but lets the main looper's clock run too: layout passes and delayed posts happen. */
    fun settle(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Runs the main looper until [done] holds (background Rx/Room work posts back to it), for at most 30 s (a cold JVM on a slow machine needs more than 10). */
    fun waitFor(done: () -> Boolean) {
        // The deadline is measured in wall time, not on the looper's clock.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // idle() runs only the tasks that are due on the looper's current clock; settle also
            // moves that clock forward.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met within 30 s")
    }
}

/**
 * Looks up T in the running Koin, and throws if Koin has not started.
 */
inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

/** Starts the activity [intent] names as the system does (created, started, resumed). */
@Suppress("UNCHECKED_CAST")
fun <A : Activity> launch(intent: Intent): A =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

/** Hands [child]'s result back to this activity, which started it for a result. */
fun Activity.receiveResultOf(child: Activity) = shadowOf(this).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)

/**
 * Accepts a TextInputLayout, typing into its EditText, or an EditText itself; any other view
 * throws ClassCastException.
 */
fun Activity.type(id: Int, text: String) = requireViewById<View>(id).let { (it as? TextInputLayout)?.editText ?: it as EditText }.setText(text)

/**
 * Taps this view a second after the previous tap, as a user does: the app drops a tap within a second of the last one
 * (DebouncedClickListener; a test class using this sets @Config(instrumentedPackages = ["app.ui2"]) so it reads the looper's clock).
 */
fun View.tap() {
    // Moving the looper's clock one second forward first means the tap is never dropped as too
    // close to the last one.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    performClick()
}

/**
 * requireViewById throws when this activity has no such view.
 */
fun Activity.tap(id: Int) = requireViewById<View>(id).tap()

/** The texts shown under this view, snackbars included, depth first. */
fun View.texts(): List<String> = if (!isShown) emptyList() else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
    else listOfNotNull((this as? TextView)?.text?.toString())

/**
 * Starts from the window's decor view, so snackbars and other views outside the content view are
 * included.
 */
val Activity.texts get() = window.decorView.texts()
