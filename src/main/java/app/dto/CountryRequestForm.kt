/*
 * Gathers a country suggestion and turns it into a content report of type
 * SUGGEST_COUNTRY_BREWERIES.
 */
package app.dto

import app.resources.ResourcesHolder

class CountryRequestForm(
    var countryName: String = "",
    var requestComment: String = "",
    var requestEmail: String = "",
    var dataHelpType: DataHelpType = DataHelpType.FILL_IN_MANUALLY
) {
    fun toReportRequest(): ReportRequest {
        val report = ReportRequest()
        report.email = requestEmail
        report.type = "SUGGEST_COUNTRY_BREWERIES"
        report.category = "CONTENT"

        // The text joins the country name, the help type's localized label and, after a blank
        // line, the comment.
        report.text = "$countryName\n${ResourcesHolder.resources.getString(dataHelpType.nameResId)}\n\n$requestComment"

        return report
    }
}
