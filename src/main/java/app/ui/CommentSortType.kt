/*
 * There is only one entry, so only creation order can be requested.
 */
package app.ui

/** The order of a brewery's ratings; orderBy is the web API's value. */
enum class CommentSortType(val orderBy: String) {
    Created("created")
}
