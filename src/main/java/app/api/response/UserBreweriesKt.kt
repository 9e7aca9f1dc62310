/*
 * Returns the Retrofit response body, or an empty zero-total result when body() is null.
 */
package app.api.response

import retrofit2.Response

fun Response<UserBreweriesResponse>.toUserBreweriesResponse(): UserBreweriesResponse {
	return body() ?: UserBreweriesResponse(0, ArrayList())
}
