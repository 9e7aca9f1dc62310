/*
 * Pairs one user profile with a list of per-friendship statistics.
 */
package app.api.response

class UserFriendships(val user: UserProfile,
                      val friendships: List<FriendshipStats>)
