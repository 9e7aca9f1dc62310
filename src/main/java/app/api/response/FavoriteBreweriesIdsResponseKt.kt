/*
 * Returns the Retrofit response body, or a result with zero total and no ids when the body is
 * null.
 */
package app.api.response

import retrofit2.Response

fun Response<FavoriteBreweriesIdsResponse>.toFavoriteBreweriesIdsResponse(): FavoriteBreweriesIdsResponse =
    this.body() ?: FavoriteBreweriesIdsResponse(0, arrayListOf())
