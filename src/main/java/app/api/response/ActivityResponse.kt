/*
 * One activity entry: action and activity kinds, optional brewery or friend, and creation text.
 */
package app.api.response

import cz.mivovik.pivovary.domain.models.item.Brewery

data class ActivityResponse(
    val actionType: ActionType,
    val activityType: ActivityType,
    val brewery: Brewery?,
    val friend: UserProfile?,
    val created: String,
)
