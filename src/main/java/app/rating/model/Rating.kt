/*
 * Carries one rating with its score, comment, creation time, author, device owner, brewery
 * reaction and photos; only ratingIndex, comment and photos are var, so they can change after
 * construction.
 */
package app.rating.model

import app.api.response.UserProfile

import cz.mivovik.pivovary.domain.models.item.MediaPath

data class Rating(val breweryId: Long? = null,
                  val id: Long? = null,
                  var ratingIndex: Int?,
                  var comment: String?,
                  val created: Long?,
                  val createdBy: UserProfile?,
                  val deviceOwner: DeviceOwner?,
                  val breweryReaction: String?,
                  var photos: List<MediaPath>)
