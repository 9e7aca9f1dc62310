/*
 * Groups one user's reviews under an optional group id, with app version, total and an accepted
 * flag.
 */
package app.api.response

import java.io.Serializable

class ReviewBatch(
    val groupId: String?,
    val username: String,
    val appVersion: String,
    val items: List<BreweryReview>,
    val total: Int
) : Serializable {
    /**
     * Starts false, and ReviewBatchPage.toArray picks only batches where it is true.
     */
    var accepted: Boolean = false
}
