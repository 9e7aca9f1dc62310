/*
 * Pairs a user profile with the time the friendship began.
 */
package app.api.response

class FriendRecord(val friendsSince: Long, val user: UserProfile)
