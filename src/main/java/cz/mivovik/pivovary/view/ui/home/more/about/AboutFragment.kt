/*
 * Fills the about screen and wires up its buttons. onCreateView inflates the binding, and
 * onViewCreated, which runs after it, uses that binding to show the app version and the current
 * year. It also attaches handlers that close the host activity, open a website, open terms and
 * conditions and show a license dialog, and then logs a screen view. A failed version lookup and a
 * missing app for the website are both caught, so neither one crashes the screen.
 */
package cz.mivovik.pivovary.view.ui.home.more.about

import app.analytics.AnalyticsTracker
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.core.setOnClick
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.termsandconditions.TermsAndConditionsActivity
import app.databinding.FragmentAboutBinding
import java.util.Calendar
import com.marcoscg.licenser.Library
import com.marcoscg.licenser.License
import com.marcoscg.licenser.LicenserDialog

class AboutFragment : Fragment() {

    companion object {

        fun createInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    private var _binding: FragmentAboutBinding? = null
    /**
     * Throws if read before onCreateView has set the backing field, so every use must come in
     * onCreateView or later.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClick {
            activity?.finish()
        }

        try {
            // With no context the lookup gets an empty package name; the NameNotFoundException is
            // caught below, and the version text keeps its layout value.
            val packageInfo: PackageInfo? = context?.packageManager?.getPackageInfo(context?.packageName ?: "", 0)
            binding.appVersionTextView.text = getString(R.string.verison, packageInfo?.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        binding.logoImageView.setOnClick {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appworks.example"))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Firebase.crashlytics.recordException(e)
            }
        }

        binding.termsAndConditionButton.setOnClick {
            // When the fragment is detached the context is null, and the tap is ignored.
            context?.also {
                startActivity(Intent(it, TermsAndConditionsActivity::class.java))
            }
        }

        binding.usedLibrariesButton.setOnClick {
            // A new dialog is built and shown on every tap, listing nine libraries with their
            // licenses; the OK button is given no click listener.
            LicenserDialog(context).setTitle(getString(R.string.licenses))
                .setCancelable(true)
                .setBackgroundColor(Color.WHITE)
                .setCustomNoticeTitle(getString(R.string.notice_for_file))
                .setLibrary(Library("AndroidX",
                    "https://developer.android.com/topic/libraries/architecture/room",
                    License.APACHE2))
                .setLibrary(Library("WorkManager",
                    "https://github.com/googlecodelabs/android-workmanager",
                    License.APACHE2))
                .setLibrary(Library("Koin",
                    "https://github.com/InsertKoinIO/koin",
                    License.APACHE2))
                .setLibrary(Library("Google Maps",
                    "https://github.com/googlemaps/google-maps-services-java",
                    License.APACHE2))
                .setLibrary(Library("RxAndroid",
                    "https://github.com/ReactiveX/RxAndroid",
                    License.APACHE2))
                .setLibrary(Library("Retrofit",
                    "https://github.com/square/retrofit",
                    License.APACHE2))
                .setLibrary(Library("Glide",
                    "https://github.com/bumptech/glide",
                    License.APACHE2))
                .setLibrary(Library("PageIndicatorView",
                    "https://github.com/romandanylyk/PageIndicatorView",
                    License.APACHE2))
                .setLibrary(Library("Licenser",
                    "https://github.com/marcoscgdev/Licenser",
                    License.MIT))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        // The year is read from the device clock each time the view is created, so it follows the
        // device date.
        binding.copyRightText.text = "\u00a9 ${Calendar.getInstance().get(Calendar.YEAR)} Appworks"

        // Runs on every view creation, so a rebuilt view logs the screen again.
        AnalyticsTracker.trackScreen("MoreAbout")
    }

}
