package cz.mivovik.pivovary.view.ui.settings

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.view.ui.home.HomeActivity
import app.core.AppPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    fun dump(v: View, d: Int = 0) {
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        if (v.visibility == View.VISIBLE) println("  ".repeat(d) + v.javaClass.simpleName + " #" + id + " " + ((v as? TextView)?.text ?: ""))
        if (v is ViewGroup && v.visibility == View.VISIBLE) for (i in 0 until v.childCount) dump(v.getChildAt(i), d + 1)
    }

    @Test
    fun unitChange() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        download("SK")
        GlobalContext.get().get<AppPreferences>().hasPickedCountries = true
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { true }
        dump(a.window.decorView)
        println(shadowOf(a).nextStartedActivity)
    }
}
