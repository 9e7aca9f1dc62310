/*
 * Wraps a single Beer object under the JSON field beer.
 */
package app.api.response

data class SingleBeerResponseContainer(val beer: Beer)
