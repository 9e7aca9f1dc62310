/*
 * Holds one serializable review with a brewery name, rating index, optional comment and creation
 * time.
 */
package app.api.response

import java.io.Serializable

class BreweryReview(
    val breweryName: String,
    val ratingIndex: Int,
    val comment: String?,
    val created: Long
) : Serializable
