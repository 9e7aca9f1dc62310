/*
 * One page of news containers, with page index, page size and overall total.
 */
package cz.mivovik.pivovary.domain.models.item

data class NewsPage(
    val page: Int,
    val pageSize: Int,
    val total: Int,
    val items: List<NewsItemContainer>
) {
    override fun toString(): String =
        "NewsContainer(page=$page, pageSize=$pageSize, total=$total, items=$items)"
}
