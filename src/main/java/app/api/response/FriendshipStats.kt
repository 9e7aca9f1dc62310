/*
 * Holds a friendship record together with four integer counts and a friendship flag.
 */
package app.api.response

class FriendshipStats(val friendship: FriendRecord,
                      val ratings: Int,
                      val visited: Int,
                      val favorites: Int,
                      val photos: Int,
                      val isMyFriend: Boolean)
