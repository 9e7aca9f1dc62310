/*
 * Sends the report held in pendingReport through the repository and publishes its progress in
 * state. The state goes to Pending while the request runs, then to Empty, FailedWithMessage or
 * Failed depending on the outcome. The two enums pair report categories and subjects with their
 * string resources.
 */
package cz.mivovik.pivovary.view.ui.home.report

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import app.logging.Logger
import app.dto.ReportRequest
import app.brewery.UserWebRepository
import app.rx.applySchedulers
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result

class ReportViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val repository: UserWebRepository
) : BaseViewModel() {

    val pendingReport = MutableLiveData<ReportRequest>()
    val state = MutableLiveData<Result>()

    fun sendReport(){
        // If nothing has been posted to pendingReport, the call returns without touching state, so
        // observers never see Pending.
        pendingReport.value?.let { reportRequest ->
            addDisposable {
                state.value = Pending
                repository.sendReportRequest(reportRequest).applySchedulers(schedulerProvider).subscribe(
                    { response ->
                        ResponseHandler().handle(response, {
                            // Empty stands for success here. The message from the second callback
                            // becomes FailedWithMessage, and the code passed with it is dropped.
                            state.value = Empty
                        }, { code, message ->
                            state.value = FailedWithMessage(message)
                        })
                    }, { e ->
                        state.value = Failed(e)
                        // Unlike failures the handler reports, stream errors keep the throwable in
                        // Failed and are also logged.
                        Logger.log("sendReport error $e")
                    }
                )
            }
        }
    }

    /**
     * Each constant carries the string resource used to label it.
     */
    enum class ReportCategory(val textResourceId: Int) {
        CONTENT(R.string.content),
        FEEDBACK(R.string.feedback),
        BUG(R.string.bug),
        OTHER(R.string.other)
    }

    enum class ReportSubject(val textResourceId: Int) {
        COMMENT(R.string.comment),
        PHOTO(R.string.photo),
        ISSUE(R.string.report_issue),
        USER(R.string.user),
        NEWS(R.string.news),
        SUGGEST_COUNTRY_BREWERIES(R.string.suggest_country_breweries),
    }
}
