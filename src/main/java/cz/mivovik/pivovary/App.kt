/*
 * Application class that sets up app-wide services at process start. attachBaseContext enables
 * MultiDex before any other startup code runs. onCreate then starts analytics, the Koin container
 * with the app modules, Firebase, shared resources, default units and the analytics tracker.
 */
package cz.mivovik.pivovary

import app.analytics.AnalyticsTracker
import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import app.core.UnitSystem
import app.di.AppModules
import app.resources.ResourcesHolder
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import koin.KoinStarter
import koinext.setupContext

class App : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Must run here, before onCreate, so that classes from the secondary dex files can be
        // loaded by the startup code that follows.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseAnalytics.getInstance(this)
        KoinStarter.start {
            setupContext(this@App)
            modules(AppModules.getModules())
        }
        FirebaseApp.initializeApp(this)
        ResourcesHolder.initResources(resources)
        UnitSystem.initDefaultUnits(applicationContext)
        AnalyticsTracker.init(applicationContext)
    }
}
