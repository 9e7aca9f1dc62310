/*
 * Kinds of activity; each can choose the string resource describing itself when combined with an
 * ActionType, and unsupported combinations get a generic error string.
 */
package app.api.response

import androidx.annotation.StringRes
import cz.mivovik.pivovary.R

enum class ActivityType {
    FAVORITE,
    RATING,
    BREWERY_VISIT,
    FRIEND,
    RATING_LIKE,
    PHOTO,
    BEER;




    /**
     * The when checks its branches top to bottom and returns on the first match. BREWERY_VISIT,
     * FAVORITE, RATING_LIKE, FRIEND and PHOTO have strings only for INSERT and DELETE. BEER, and
     * any pair using ADD, reaches the else branch; for example, FAVORITE with UPDATE returns
     * error_generic.
     */
    @StringRes
    fun getStringRes(type: ActionType): Int {
        when {
            this == BREWERY_VISIT && type == ActionType.INSERT -> {
                return R.string.activity_visit_insert
            }
            this == BREWERY_VISIT && type == ActionType.DELETE -> {
                return R.string.activity_visit_delete
            }
            this == FAVORITE && type == ActionType.INSERT -> {
                return R.string.activity_favorite_insert
            }
            this == FAVORITE && type == ActionType.DELETE -> {
                return R.string.activity_favorite_delete
            }
            this == RATING && type == ActionType.INSERT -> {
                return R.string.activity_rating_insert
            }
            // RATING is the only type with a string for UPDATE.
            this == RATING && type == ActionType.UPDATE -> {
                return R.string.activity_rating_update
            }
            this == RATING && type == ActionType.DELETE -> {
                return R.string.activity_rating_delete
            }
            this == RATING_LIKE && type == ActionType.INSERT -> {
                return R.string.activity_like_rating_insert
            }
            this == RATING_LIKE && type == ActionType.DELETE -> {
                return R.string.activity_like_rating_delete
            }
            this == FRIEND && type == ActionType.INSERT -> {
                return R.string.activity_friend_insert
            }
            this == FRIEND && type == ActionType.DELETE -> {
                return R.string.activity_friend_delete
            }
            this == PHOTO && type == ActionType.INSERT -> {
                return R.string.activity_photo_insert
            }
            this == PHOTO && type == ActionType.DELETE -> {
                return R.string.activity_photo_delete
            }
            else -> {
                return R.string.error_generic
            }
        }
    }
}
