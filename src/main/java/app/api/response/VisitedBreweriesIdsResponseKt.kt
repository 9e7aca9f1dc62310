/*
 * Returns the Retrofit response body, or a result with zero total and no ids when the body is
 * null.
 */
package app.api.response

import retrofit2.Response

fun Response<VisitedBreweriesIdsResponse>.toVisitedBreweriesIdsResponse(): VisitedBreweriesIdsResponse =
    this.body() ?: VisitedBreweriesIdsResponse(0, arrayListOf())
