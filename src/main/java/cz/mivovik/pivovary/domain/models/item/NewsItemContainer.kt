/*
 * Wraps a NewsItem with a distance and an optional unit string.
 */
package cz.mivovik.pivovary.domain.models.item

import java.io.Serializable

data class NewsItemContainer(

    val news: NewsItem,
    val distance: Int,
    val unit: String?,
) : Serializable
