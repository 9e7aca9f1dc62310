/*
 * Pairs a brewery with its average rating and the number of ratings behind it.
 */
package app.api.response

import cz.mivovik.pivovary.domain.models.item.Brewery

class BreweryRating(
    val brewery: Brewery,
    val averageRating: Float,
    val ratingCount: Int
)
