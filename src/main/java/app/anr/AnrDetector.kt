package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import app.fensatix.FensaTixHandler
import app.report.ErrorReport
import app.report.ReportUtils
import com.facebook.FacebookSdk
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/*
    The class polls the processes in error state every 500 ms. When the app's main thread is
    not responding and its stack trace changed since the last check, a report is saved.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrDetector {
    /**
     * Compared with processErrorStateInfo.uid so that only ANRs of this app's processes are
     * reported.
     */
    private val myUid = Process.myUid()
    private var lastMessage: String? = ""
    /**
     * Scheduled polls run one at a time on this single thread, so they never race on lastMessage.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val pollTask = Runnable { pollProcesses() }

    @JvmStatic
    @VisibleForTesting
    fun start() {
        // Once FensaTix has recorded a failure for this object, every entry point returns at
        // once.
        if (FensaTixHandler.isObjectReported(AnrDetector::class.java)) return

        try {
            // Fixed delay: each poll starts 500 ms after the previous one ends, so slow polls
            // never overlap.
            scheduler.scheduleWithFixedDelay(pollTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            FensaTixHandler.report(t, AnrDetector::class.java)
        }
    }

    private fun pollProcesses() {
        if (FensaTixHandler.isObjectReported(AnrDetector::class.java)) return

        // Exceptions are dropped silently; only other Throwables reach FensaTix.
        try {
            val am =
                FacebookSdk
                    .l()
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            checkProcessErrors(am)
        } catch (e: Exception) {
            // ignore
        } catch (t: Throwable) {
            FensaTixHandler.report(t, AnrDetector::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun checkProcessErrors(am: ActivityManager?) {
        if (FensaTixHandler.isObjectReported(AnrDetector::class.java)) return

        try {
            // A null manager or a null list means no process is in error, so there is nothing to
            // report.
            val processes = am?.processesInErrorState ?: return
            for (process in processes) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                    process.uid == myUid
                ) {
                    val mainThread = Looper.getMainLooper().thread
                    val msg = ReportUtils.getStackTrace(mainThread)
                    // An unchanged main-thread stack is not saved again, so one long ANR seen on
                    // many polls yields one report.
                    if (msg != lastMessage && ReportUtils.isReportableThread(mainThread)) {
                        lastMessage = msg
                        ErrorReport.Factory.fromAnr(process.shortMsg, msg).save()
                    }
                }
            }
        } catch (t: Throwable) {
            FensaTixHandler.report(t, AnrDetector::class.java)
        }
    }
}
