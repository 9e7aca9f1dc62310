/*
 * Gives each screen activity a view binding built from the subclass's bindingInflater in onCreate,
 * then locks phones to portrait and stores the analytics instance. Subclasses supply the inflater
 * and may override isOrientationExempt; binding can be read only after super.onCreate has run.
 */
package app.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import cz.mivovik.pivovary.R

abstract class BindingActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB
    abstract val bindingInflater: (LayoutInflater) -> VB

    fun getStatusBarHeight(): Int {
        // Looks the platform dimension up by name; getIdentifier returns 0 when it is missing, so
        // the height then falls back to 0 pixels.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    fun isTablet() = resources.getBoolean(R.bool.is_tablet)

    open fun isOrientationExempt(): Boolean {
        return false
    }

    private lateinit var analytics: FirebaseAnalytics
    fun setAnalytics(analytics: FirebaseAnalytics) {
        this.analytics = analytics
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingInflater(layoutInflater)
        setContentView(binding.root)
        if (!isTablet()) {
            // Force portrait orientation except on tablets and, for exempt screens, on API 26
            if (!isOrientationExempt() || Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // Example: an exempt screen on API 28 is still locked to portrait, because only
                // API 26 lifts the lock for exempt screens.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // Initialize Firebase Analytics
        val analytics = FirebaseAnalytics.getInstance(this)
        setAnalytics(analytics)
    }

}
