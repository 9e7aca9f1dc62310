/*
 * Holds a total and its unit types; toString labels it UnitTypeResponseContainer.
 */
package app.api.response

data class UnitTypeList(
	val total: Int,
	val items: List<UnitType>
) {
	override fun toString(): String {
		return "UnitTypeResponseContainer(total=$total, items=$items)"
	}
}
