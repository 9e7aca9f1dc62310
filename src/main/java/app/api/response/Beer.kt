/*
 * Carries one beer's details, with every field but id nullable, and builds a short label from its
 * type, ABV and IBU.
 */
package app.api.response

import java.io.Serializable

data class Beer(
	val id: Int,
	val name: String?,
	val abv: Float?,
	val ibu: Int?,
	val type: BeerType?,
	val description: String?,
	var onTap: Boolean?,
	val prices: List<BeerPriceResponse>?,
	val created: String?,
	val createdBy: UserSummary?,
	val updated: String?,
	val updatedBy: UserSummary?,
	val deletedBy: UserSummary?
) : Serializable {
	/**
	 * Appends only the non-null parts, in a fixed order; for example, type IPA, abv 6.5 and ibu 60
	 * give "IPA, ABV 6.5 %, IBU 60".
	 */
	override fun toString(): String {
		val result: StringBuilder = StringBuilder()

		if (type != null) {
			result.append(type.name)
		}

		if (abv != null) {
			result.append(", ABV $abv %")
		}

		if (ibu != null) {
			result.append(", IBU $ibu")
		}

		return  result.toString()
	}
}
