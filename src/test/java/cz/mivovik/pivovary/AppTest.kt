package cz.mivovik.pivovary

import android.os.Looper
import app.brewery.UserWebRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Base of the app's tests: a fresh stand-in server per test, the app pointed at it, Koin stopped after. */
abstract class AppTest {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().apply { start() }
        System.setProperty("pivovary.api.url", server.baseUrl)
    }

    @After
    fun stopAll() {
        stopKoin()
        server.shutdown()
    }

    /** Runs [f] on an Rx io thread and waits for it: Room refuses queries on the main thread. */
    fun <T> io(f: () -> T): T = Single.fromCallable(f).subscribeOn(Schedulers.io()).blockingGet()

    /** Logs [user] in as the login screen does: tokens, then the profile. Needs the app (Koin) started. */
    fun login(user: String, password: String) = io {
        GlobalContext.get().get<UserWebRepository>().run {
            login(user, password).blockingGet().let { updateToken(it.token, it.refresh_token) }
            profile = profile().blockingGet().user
        }
    }

    /** Runs the main looper until [done] holds (background Rx/Room work posts back to it), for at most 10 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met within 10 s")
    }
}
