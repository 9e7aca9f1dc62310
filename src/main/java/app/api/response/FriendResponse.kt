/*
 * Pairs a fixed user profile with an isMyFriend flag that can be changed in place.
 */
package app.api.response

data class FriendResponse(
    var isMyFriend: Boolean,
    val user: UserProfile
)
