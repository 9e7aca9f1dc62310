/*
 * Filters for a news list: countries, optional brewery, distance and unit.
 */
package app.dto

data class NewsListRequestDTO(
    val countryCodes: List<String>,
    val breweryId: Long?,
    val distance: Int?,
    val unit: String?
)
