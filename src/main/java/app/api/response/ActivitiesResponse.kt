/*
 * Pairs an optional user profile with a list of activity entries.
 */
package app.api.response

data class ActivitiesResponse(
        val user: UserProfile?,
        val activities: List<ActivityResponse>
)
