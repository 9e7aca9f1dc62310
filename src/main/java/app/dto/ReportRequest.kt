/*
 * Report payload in which setting reportCategory also rewrites the category string.
 */
package app.dto

import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel

class ReportRequest {

    var block = false

    var objectId: Long? = null

    var type = ""
    var email = ""
    var category = ""
    var text = ""

    @Transient
    var reportType = ReportViewModel.ReportSubject.ISSUE

    @Transient
    var reportCategory: ReportViewModel.ReportCategory = ReportViewModel.ReportCategory.CONTENT
        set(value) {
            field = value

            category = value.toString()
        }
}
