/*
 * Builds the "more" menu screen: onCreateView inflates the binding, then onViewCreated fills the
 * app bar container with one tappable row per action and pads it below the status bar. Each row's
 * handler either starts a screen directly or starts one for a result, whose request code
 * onActivityResult later matches. Some handlers first check network access or whether the
 * activity-shared view model has a profile. Subclasses can override populateActions to change the
 * rows.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.base.BindingActivity
import com.google.android.material.snackbar.Snackbar
import app.core.isNetworkAvailable
import app.core.showSnackbar
import cz.mivovik.pivovary.R
import app.databinding.MoreFragmentBinding
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.editbrewery.EditBreweryActivity
import cz.mivovik.pivovary.view.ui.home.filter.SearchActivity
import cz.mivovik.pivovary.view.ui.home.more.about.AboutActivity
import cz.mivovik.pivovary.view.ui.home.more.share.InviteFriendsActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel
import cz.mivovik.pivovary.view.ui.localitypicker.LocalityPickerActivity
import cz.mivovik.pivovary.view.ui.settings.PreferenceActivity
import app.map2.BreweryMapViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

open class MoreFragment : Fragment() {

    /**
     * Null until onCreateView runs; getBinding throws if it is called before then.
     */
    private var binding: MoreFragmentBinding? = null
    fun getBinding() = binding!!

    // Shared with the hosting activity
    private val viewModel: BreweryMapViewModel by activityViewModel()

    fun addActionItem(
        inflater: LayoutInflater,
        container: ViewGroup,
        textResId: Int,
        drawableResId: Int,
        clickListener: View.OnClickListener
    ) {

        // Inflated with attachToRoot false so the layout params come from container, then added
        // explicitly below; each call appends one row, so call order is display order.
        val actionView = inflater.inflate(R.layout.item_simple_action, container, false)
        actionView.findViewById<TextView>(R.id.textView).text = getString(textResId)
        actionView.findViewById<ImageView>(R.id.imageView).setImageResource(drawableResId)

        actionView.setOnClickListener(clickListener)
        container.addView(actionView)
    }

    private fun openLocalityPicker(view: View) {
        val intent = Intent(activity, LocalityPickerActivity::class.java)
        intent.putExtra("first_time_launch", false)
        // Request code 105 has no branch in this class's onActivityResult, so its result goes only
        // to the superclass.
        startActivityForResult(
            intent,
            105
        )
    }

    private fun suggestBrewery(view: View) {
        val context = view.context
        // Checks run in order. With no network, an indefinite snackbar is shown and nothing else
        // happens. With network but no profile, the user is sent to log in. Only when both pass
        // does the brewery editor open.
        when {
            !isNetworkAvailable(context) -> activity?.run {
                showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
            }

            !viewModel.hasProfile() -> {
                SignUpActivity.requireLogin(this);
            }

            else -> {
                startActivity(EditBreweryActivity.createIntent(context))
            }
        }
    }

    private fun openReportProblem(view: View) {
        val context = view.context
        startActivity(
            ReportProblemActivity.createIntent(
                context,
                ReportViewModel.ReportSubject.ISSUE
            )
        )
    }

    private fun openInviteFriends(view: View) {
        startActivity(Intent(context, InviteFriendsActivity::class.java))
    }

    private fun openRepresentRequest(view: View) {
        // Same profile gate as suggesting a brewery, but with no network check; a user with a
        // profile gets the search screen, and request code 1240 routes its result to the dialog
        // branch in onActivityResult.
        when {
            !viewModel.hasProfile() -> SignUpActivity.requireLogin(this)
            else -> startActivityForResult(
                Intent(context, SearchActivity::class.java),
                1240
            )
        }
    }

    private fun openSettings(view: View) {
        // Request code 1238 makes onActivityResult ask the shared view model to show refreshing
        // whenever settings returns, whatever the result code.
        startActivityForResult(Intent(context, PreferenceActivity::class.java), 1238)
    }

    private fun openAbout(view: View) {
        val context = view.context
        startActivity(AboutActivity.createIntent(context))
    }

    /**
     * Open so subclasses can replace or extend the list; the seven rows appear top to bottom in
     * the order they are added here.
     */
    open fun populateActions(container: LinearLayout, inflater: LayoutInflater) {
        addActionItem(
            inflater,
            container,
            R.string.data_management,
            R.drawable.ic_data_management,
            View.OnClickListener { view: View -> openLocalityPicker(view) })

        addActionItem(
            inflater,
            container,
            R.string.suggest_a_new_brewery,
            R.drawable.ic_baseline_business_24px,
            View.OnClickListener { view: View -> suggestBrewery(view) })

        addActionItem(
            inflater,
            container,
            R.string.report_problem,
            R.drawable.ic_report_problem_black,
            View.OnClickListener { view: View -> openReportProblem(view) })

        addActionItem(
            inflater,
            container,
            R.string.invite_friends,
            R.drawable.ic_people_outline_black_24dp,
            View.OnClickListener { view: View -> openInviteFriends(view) })

        addActionItem(
            inflater,
            container,
            R.string.represent_brewery,
            R.drawable.ic_assignment_ind,
            View.OnClickListener { view: View -> openRepresentRequest(view) })

        addActionItem(
            inflater,
            container,
            R.string.action_settings,
            R.drawable.ic_outline_settings_24px,
            View.OnClickListener { view: View -> openSettings(view) })

        addActionItem(
            inflater,
            container,
            R.string.about_application,
            R.drawable.ic_about_application,
            View.OnClickListener { view: View -> openAbout(view) })
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Example: returning from search with RESULT_CANCELED matches 1240 but shows no dialog,
        // and an unmatched code such as 105 goes straight to super.
        when (requestCode) {
            1238 -> {
                viewModel.showRefreshing(true)
            }

            1240 -> {
                if (Activity.RESULT_OK == resultCode) {
                    // The dialog is skipped if the fragment is no longer attached, since context
                    // is then null.
                    context?.let { context ->
                        AlertDialog.Builder(context)
                            .setTitle(
                                getString(
                                    R.string.represent_request_sent_title
                                )
                            )
                            .setMessage(R.string.represent_request_sent_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show()
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MoreFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rows are added before the padding is set; padding is applied only when the host is a
        // BindingActivity, and otherwise this code gives the container no top inset.
        populateActions(getBinding().appBarContainer, layoutInflater)
        val activity = activity as? BindingActivity<*>
        activity?.let {
            val statusBarHeight = activity.getStatusBarHeight()
            // Example: a status bar height of 63 pixels gives the container 63 pixels of top
            // padding and none on the other sides.
            getBinding().appBarContainer.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * newInstance takes no arguments and only calls the constructor, so it sets no arguments
     * bundle.
     */
    companion object {
        /**
         * Create a new instance of MoreFragment.
         */
        fun newInstance(): MoreFragment {
            return MoreFragment()
        }
    }
}
