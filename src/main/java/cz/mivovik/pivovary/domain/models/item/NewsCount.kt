/*
 * Pairs a news count with the id of the newest news item.
 */
package cz.mivovik.pivovary.domain.models.item

data class NewsCount(

    val count: Int,
    val newestNewsId: Int
)
