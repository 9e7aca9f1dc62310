/*
 * Holds a total and its beer type entries; toString labels it BeerTypeResponseContainer.
 */
package app.api.response

data class BeerTypeList(
	val total: Int,
	val items: List<BeerTypeResponse>
) {
	override fun toString(): String {
		return "BeerTypeResponseContainer(total=$total, items=$items)"
	}
}
