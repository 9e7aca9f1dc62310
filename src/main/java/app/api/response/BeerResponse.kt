/*
 * Pairs a beer count with its list, defaulting to zero and an empty list.
 */
package app.api.response

data class BeerResponse(
	val total: Int = 0,
	val items: List<Beer> = mutableListOf()
) {
	override fun toString(): String {
		return "BeerResponseContainer(total=$total, items=$items)"
	}
}
