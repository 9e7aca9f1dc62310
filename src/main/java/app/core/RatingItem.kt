/*
 * A plain rating record with pending and deleted flags; toRatingIds extracts the ids in list
 * order.
 */
package app.core

class RatingItem {
    var ratingId = 0L

    var pending = false
    var deleted = false

    companion object {
        fun toRatingIds(items: List<RatingItem>): LongArray {
            return items
                .map { it.ratingId }
                .toLongArray()
        }
    }
}
