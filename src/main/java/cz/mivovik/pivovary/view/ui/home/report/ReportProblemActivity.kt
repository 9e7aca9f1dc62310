/*
 * Opens the problem report screen. createIntent packs the subject, an optional category and an
 * optional object id into extras. createContentFragment reads them back and builds the
 * ReportProblemFragment for the base class to show.
 */
package cz.mivovik.pivovary.view.ui.home.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import cz.mivovik.pivovary.R

class ReportProblemActivity : SingleFragmentActivity() {

    companion object {
        fun createIntent(context: Context, reportSubject: ReportViewModel.ReportSubject, objectId: Long? = null, category: ReportViewModel.ReportCategory? = null): Intent {
            val intent = Intent(context, ReportProblemActivity::class.java)
            intent.putExtra("arg_report_type", reportSubject)
            intent.putExtra("arg_report_category", category)
            intent.putExtra("arg_report_object_id", objectId)
            return intent
        }
    }

    override fun createContentFragment(): Fragment {
        // If there is no intent, an empty Fragment is shown instead.
        return intent?.let {
            // -1 marks a missing object id
            var objectId: Long? = it.getLongExtra("arg_report_object_id", -1)
            // A real id of -1 is also turned into null here.
            objectId = if (objectId == -1L) {
                null
            } else {
                objectId
            }
            // The cast needs a subject extra, which createIntent always sets; starting this
            // activity without one throws.
            val reportType = intent.getSerializableExtra("arg_report_type") as ReportViewModel.ReportSubject
            val category = intent.getSerializableExtra("arg_report_category") as ReportViewModel.ReportCategory?
            return@let ReportProblemFragment.newInstance(reportType, objectId, category)
        } ?: Fragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.report_problem)
        // The up arrow appears only when the theme gives this activity an action bar; otherwise
        // supportActionBar is null and the call is skipped.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
