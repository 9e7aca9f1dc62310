/*
 * A Result carrying a nullable RatingWrapper; equality compares that wrapper value.
 */
package app.registration.state

import app.rating.model.RatingWrapper

data class SuccessPostRating(
    val ratingWrapper: RatingWrapper?
): Result()
