/*
 * Serializable news post for a brewery, with creator and updater accounts, Long timestamps and an
 * open count.
 */
package cz.mivovik.pivovary.domain.models.item

import java.io.Serializable

data class NewsItem(

    val id: Int,
    val brewery: Brewery,
    val content: String,
    val url: String?,
    val created: Long,
    val createdBy: UserAccount,
    val updated: Long,
    val updatedBy: UserAccount,
    val openCnt: Int,
) : Serializable
