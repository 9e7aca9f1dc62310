/*
 * Holds a total count and a list of visited brewery id strings, empty by default.
 */
package app.api.response

class VisitedBreweriesIdsResponse(
    val total: Int,
    val items: ArrayList<String> = arrayListOf()
)
