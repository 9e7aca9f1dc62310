/*
 * Holds a user profile with per-category counts, each defaulting to -1 when not supplied.
 */
package app.api.response

import java.io.Serializable

data class ProfileSecurityResponse(
    val user: UserProfile,
    val favorites: Int = -1,
    val visited: Int = -1,
    val ratings: Int = -1,
    val photos: Int = -1,
    val friends: Int = -1,
    val friendsReverse: Int = -1,
    val oldDataChecked: Boolean,
) : Serializable{
}
