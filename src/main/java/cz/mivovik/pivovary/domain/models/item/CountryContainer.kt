/*
 * Pairs a Country with a brewery count and a size value.
 */
package cz.mivovik.pivovary.domain.models.item

data class CountryContainer(
    val country: Country,
    val breweries: Int,
    val size: Long
)
