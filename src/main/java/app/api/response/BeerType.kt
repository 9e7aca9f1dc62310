/*
 * A serializable beer category whose id, code and name all default to null.
 */
package app.api.response

import java.io.Serializable

data class BeerType(
	val id: Int? = null,
	val code: String? = null,
	val name: String? = null
) : Serializable {
	override fun toString(): String {
		return "BeerType(id=$id, code=$code, name=$name)"
	}
}
