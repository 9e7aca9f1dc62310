/*
 * Collects the stored ANR report files, uploads the valid ones under the "anr_reports" key, and
 * starts AnrDetector polling. init uses an atomic flag so that upload and detector start run at
 * most once for the life of the object. uploadReports builds a JSON array and passes
 * handleUploadResponse as the callback, which deletes reports when the response shows success.
 * Each method first checks FensaTixHandler and sends any Throwable to FensaTixHandler.report
 * instead of throwing it.
 */
package app.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import app.fensatix.FensaTixHandler
import app.report.ErrorReport
import app.report.ReportUtils
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.facebook.v_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

/*
    The class handles uploading the ANR reports. It reads all ANR report files, keeps the valid ones,
    sorts them and sends at most 5 of them at the same time.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReporter {
    /**
     * Set to true by the first init call and never reset.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun init() {
        if (FensaTixHandler.isObjectReported(AnrReporter::class.java)) return

        try {
            // getAndSet returns the previous value, so only the first caller sees false and
            // continues. AnrDetector.start runs whether or not the upload branch is taken.
            if (!started.getAndSet(true)) {
                if (FacebookSdk.p()) {
                    uploadReports()
                }
                AnrDetector.start()
            }
        } catch (t: Throwable) {
            FensaTixHandler.report(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun uploadReports() {
        if (FensaTixHandler.isObjectReported(AnrReporter::class.java)) return

        try {
            // When Utility.a0() is true, this returns before any file is loaded.
            if (Utility.a0()) return
            // Files that fail isValid are left out of the upload but are not deleted here.
            val reports = ReportUtils.listAnrReportFiles().map { ErrorReport.Factory.load(it) }.filter { it.isValid() }
            val validReports = reports.sortedWith { o1, o2 -> compareReports(o1, o2) }
            val reportParams = JSONArray()
            // With 8 reports, i runs 0 to 4; with 3 reports, 0 to 2. With none, the loop body
            // never runs and an empty array is still sent.
            for (i in (0..<min(validReports.size, 5))) {
                reportParams.put(validReports[i])
            }
            ReportUtils.sendReports("anr_reports", reportParams) {
                // The callback receives the whole sorted list, not the JSON array that was sent.
                handleUploadResponse(validReports, it)
            }
        } catch (t: Throwable) {
            FensaTixHandler.report(t, AnrReporter::class.java)
        }
    }

    private fun compareReports(
        o1: ErrorReport,
        o2: ErrorReport,
    ): Int {
        // Returning 0 makes the sort treat every pair as equal once this object is reported.
        if (FensaTixHandler.isObjectReported(AnrReporter::class.java)) return 0

        try {
            return o1.compareTo(o2)
        } catch (t: Throwable) {
            FensaTixHandler.report(t, AnrReporter::class.java)
        }

        return 0
    }

    private fun handleUploadResponse(
        validReports: List<ErrorReport>,
        response: v_2,
    ) {
        if (FensaTixHandler.isObjectReported(AnrReporter::class.java)) return

        try {
            val graphResponse = response.b()
            if (graphResponse == null) {
                try {
                    val responseObj = response.d()
                    // success is null when response.d() returns null, and org.json throws
                    // JSONException if the key is missing or not a boolean. In either case nothing
                    // is deleted and the files stay for a later upload.
                    val success = responseObj?.getBoolean("success")
                    if (success == true) {
                        for (o in validReports) {
                            o.delete()
                        }
                    }
                } catch (e: JSONException) {
                    // ignore
                }
            }
        } catch (t: Throwable) {
            FensaTixHandler.report(t, AnrReporter::class.java)
        }
    }
}
