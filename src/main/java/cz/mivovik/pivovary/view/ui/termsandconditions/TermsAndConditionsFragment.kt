/*
 * Builds a terms screen on MoreFragment's action list. It adds two rows that open the privacy
 * policy and conditions of use pages in whatever app handles a view intent. Once the view exists,
 * it turns the inherited toolbar into the activity's action bar, sets its title and makes its back
 * arrow finish the activity.
 */
package cz.mivovik.pivovary.view.ui.termsandconditions

import com.google.firebase.ktx.Firebase
import com.google.firebase.crashlytics.ktx.crashlytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsTracker
import app.home.MoreFragment
import cz.mivovik.pivovary.R

class TermsAndConditionsFragment : MoreFragment() {

    /**
     * Rows appear in call order, with the privacy policy first.
     */
    override fun populateActions(container: LinearLayout, inflater: LayoutInflater) {
        addActionItem(
            inflater, container, R.string.privacy_policy, R.drawable.ic_privacy_policy
        ) { view -> openPrivacyPolicy(view) }
        addActionItem(
            inflater, container, R.string.conditions_of_use, R.drawable.ic_condition_of_use
        ) { view -> openConditionsOfUse(view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the app bar container's padding. The cast that follows throws ClassCastException
        // if the host is not an AppCompatActivity.
        getBinding().appBarContainer.setPadding(0, 0, 0, 0)

        (activity as AppCompatActivity).setSupportActionBar(getBinding().toolbar)
        getBinding().toolbar.title = getString(R.string.terms_and_conditions)
        getBinding().toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        getBinding().toolbar.setNavigationOnClickListener { view -> closeScreen(view) }

        AnalyticsTracker.trackScreen("TermsAndConditions")
    }

    private fun openPrivacyPolicy(view: View) {
        openUrl("https://www.app-vendor.example/privacy-policy-mobile")
    }

    private fun openConditionsOfUse(view: View) {
        openUrl("https://www.app-vendor.example/conditions-of-use-mobile")
    }

    private fun closeScreen(view: View) {
        activity?.finish()
    }

    /**
     * Does nothing when there is no attached context. Failures, such as no app being able to
     * handle the URL, are sent to Crashlytics instead of crashing the screen.
     */
    fun openUrl(url: String) {
        context?.let { currentContext ->
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                currentContext.startActivity(intent)
            } catch (exception: Exception) {
                Firebase.crashlytics.recordException(exception)
            }
        }
    }

    companion object {

        fun createInstance() = TermsAndConditionsFragment()
    }
}
