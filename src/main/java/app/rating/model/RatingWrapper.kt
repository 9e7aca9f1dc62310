/*
 * Wraps a Rating with its like count, ownership, like state and order number; brewery is a
 * transient field, so field-based serializers skip it.
 */
package app.rating.model

import app.model.Brewery2

data class RatingWrapper(val rating: Rating? = null,
                         var likesCount: Int = 0,
                         val isMine: Boolean = false,
                         var isLikedByMe: Boolean = false,
                         val orderNumber: Int = 0,
                         @Transient var brewery: Brewery2? = null) {

    /**
     * Sets the liked flag and shifts likesCount by one, e.g. 5 becomes 6 when liked and 4 when
     * unliked, with no check for repeated calls.
     */
    fun likeStateUpdated(liked: Boolean) {
        isLikedByMe = liked
        likesCount += if (liked) 1 else -1
    }

}
