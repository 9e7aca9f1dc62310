/*
 * Pairs a brewery with visited and favorite flags, both false unless given.
 */
package app.api.response

import cz.mivovik.pivovary.domain.models.item.Brewery

class BreweryVisitState(
    val brewery: Brewery,
    val isVisited: Boolean = false,
    val isFavorite: Boolean = false
)
