/*
 * Runs an in-app rating prompt. maybeShowRateDialog reads a stored timestamp and may show a
 * star-rating dialog. A rating of four or more then leads to a Play Store prompt, and a lower one
 * leads to a feedback prompt. All of these steps share rateDialogShownDate: -1 stops all further
 * prompts, 0 shows the dialog at once, and any other value is the millisecond time of the last
 * showing. Each button handler rewrites that value, and most of them log an analytics event.
 */
package app.ui2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import app.analytics.AnalyticsTracker
import app.core.AppPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel.ReportCategory
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel.ReportSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

object FeedbackDialogHelper : KoinComponent {

    /**
     * Koin injects this lazily on first access, and every handler below shares the same instance.
     */
    private val ratingPrefs: AppPreferences by inject()

    /**
     * Tries the market: URI first and falls back to the web store page if no activity can handle
     * it. The finally block opts the user out of later prompts whether or not a store opened.
     */
    fun openPlayStore(context: Context, di: DialogInterface, i: Int) {
        val appPackageName = context.packageName
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$appPackageName")
        ).apply {
            // NO_HISTORY keeps the store out of the history stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                ))
            } catch (e: ActivityNotFoundException) {
                // Both failures get recorded: the fallback's here, and the first attempt's on the
                // next line.
                Firebase.crashlytics.recordException(e)
            }
            Firebase.crashlytics.recordException(e)
        } finally {
            // -1 is the value maybeShowRateDialog treats as "never ask again".
            ratingPrefs.rateDialogShownDate = -1
        }
        AnalyticsTracker.logEvent("FeedbackDialogSendToStore")
    }

    /**
     * Negative button of the Play Store prompt: a permanent opt-out that logs no event.
     */
    fun onRatingDeclined(di: DialogInterface, i: Int) {
        ratingPrefs.rateDialogShownDate = -1
        di.dismiss()
    }

    fun onNoThanks(di: DialogInterface, i: Int) {
        ratingPrefs.rateDialogShownDate = -1
        di.dismiss()
        AnalyticsTracker.logEvent("FeedbackDialogNoThanks")
    }

    /**
     * Storing the current time makes maybeShowRateDialog wait five more days from now.
     */
    fun onRemindLater(di: DialogInterface, i: Int) {
        ratingPrefs.rateDialogShownDate = System.currentTimeMillis()
        di.dismiss()
        AnalyticsTracker.logEvent("FeedbackDialogLater")
    }

    /**
     * Stars decide the branch, so 4.0 leads to the store prompt and 3.5 to the feedback prompt.
     * The rating dialog is dismissed after the next dialog is shown. With no rating bar it stays
     * open, and only the event is logged.
     */
    fun onRateConfirm(
        ratingBar: RatingBar?,
        context: Context,
        dialog: AlertDialog,
        view: View
    ) {
        ratingBar?.let {
            if (it.rating >= 4f) {
                showRateDialog(context)
            } else {
                showFeedbackDialog(context)
            }
            dialog.dismiss()
        }
        AnalyticsTracker.logEvent("FeedbackDialogConfirm")
    }

    /**
     * Opens the problem-report screen preset to an issue with the feedback category, and also ends
     * future prompts.
     */
    fun openReportFeedback(context: Context, di: DialogInterface, i: Int) {
        ratingPrefs.rateDialogShownDate = -1
        context.startActivity(
            ReportProblemActivity.createIntent(
                context,
                ReportSubject.ISSUE,
                null,
                ReportCategory.FEEDBACK
            )
        )
        AnalyticsTracker.logEvent("FeedbackDialogSendFeedback")
    }

    fun onFeedbackDeclined(di: DialogInterface, i: Int) {
        ratingPrefs.rateDialogShownDate = -1
        di.dismiss()
    }

    fun showRateDialog(context: Context) {
        MaterialAlertDialogBuilder(context, R.style.AppTheme_RateDialog)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.do_you_wanna_rate_on_gooogle_play)
            .setPositiveButton(R.string.yes) { di, i ->
                openPlayStore(context, di, i)
            }
            .setNegativeButton(R.string.no) { di, i ->
                onRatingDeclined(di, i)
            }
            .show()
    }

    /**
     * Whole days are counted, and TimeUnit.convert truncates. A showing 6 days ago gives 6, which
     * is 5 or more, so the dialog shows. A showing 4.9 days ago gives 4, so nothing happens.
     */
    fun maybeShowRateDialog(context: Context) {
        val rateDialogShownDate = ratingPrefs.rateDialogShownDate
        val currentDate = System.currentTimeMillis()
        if (rateDialogShownDate == -1L) {
            return
        } else if (rateDialogShownDate == 0L) {
            ratingPrefs.rateDialogShownDate = currentDate
            showRateAppDialog(context)
        } else {
            val daysFromLastRateDialog = TimeUnit.DAYS.convert(
                currentDate - rateDialogShownDate,
                TimeUnit.MILLISECONDS
            )
            if (daysFromLastRateDialog >= 5) {
                showRateAppDialog(context)
            }
        }
    }

    /**
     * The positive button is built with a null listener and wired only after show(), because
     * getButton and findViewById need the shown dialog. Clicking it then does not auto-dismiss,
     * which leaves dismissal to onRateConfirm.
     */
    fun showRateAppDialog(context: Context) {
        // Each showing restamps the time, so the five-day wait restarts from here.
        ratingPrefs.rateDialogShownDate = System.currentTimeMillis()
        val rateDialog = MaterialAlertDialogBuilder(context, R.style.AppTheme_RateDialog)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_description)
            .setView(R.layout.dialog_rate_app)
            .setPositiveButton(R.string.confirm, null)
            .setNegativeButton(R.string.rate_dialog_no_thanks) { dialog, i ->
                onNoThanks(dialog, i)
            }
            .setNeutralButton(R.string.rate_dialog_ask_me_later) { dialog, i ->
                onRemindLater(dialog, i)
            }
            .show()
        val ratingBar = rateDialog.findViewById<RatingBar>(R.id.ratingBar)
        rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            onRateConfirm(
                ratingBar,
                context,
                rateDialog,
                it
            )
        }
    }

    fun showFeedbackDialog(context: Context) {
        MaterialAlertDialogBuilder(context, R.style.AppTheme_RateDialog)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.do_you_wanna_send_us_feedback)
            .setPositiveButton(R.string.yes) { di, i ->
                openReportFeedback(context, di, i)
            }
            .setNegativeButton(R.string.no) { di, i ->
                onFeedbackDeclined(di, i)
            }
            .show()
    }
}
