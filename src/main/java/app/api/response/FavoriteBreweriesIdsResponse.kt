/*
 * Holds a total count and a list of favorite brewery id strings, empty by default.
 */
package app.api.response

class FavoriteBreweriesIdsResponse(
    val total: Int,
    val items: ArrayList<String> = arrayListOf()
)
