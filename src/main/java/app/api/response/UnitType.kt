/*
 * A serializable unit entry; id and code are required, and name and shortName may be null.
 */
package app.api.response

import java.io.Serializable

data class UnitType(
	val id: Int,
	val code: String,
	val name: String?,
	val shortName: String?
) : Serializable {
	override fun toString(): String {
		return "UnitTypeResponse(id=$id, code=$code, name=$name, shortName=$shortName)"
	}
}
