/*
 * Gson-mapped average rating of one brewery and the number of ratings behind it.
 */
package cz.mivovik.pivovary.domain.models.item

import com.google.gson.annotations.SerializedName

data class AverageRating(

    @SerializedName("breweryId")
    val breweryId: Long,
    @SerializedName("rating")
    val rating: Double,
    @SerializedName("count")
    val count: Int
)
