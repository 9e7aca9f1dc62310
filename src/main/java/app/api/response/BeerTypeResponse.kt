/*
 * A beer type entry: id, name and code are required, and the updated and created Long values
 * default to null.
 */
package app.api.response

data class BeerTypeResponse(
	val id: Int,
	val name: String,
	val code: String,
	val updated: Long? = null,
	val created: Long? = null
) {
	override fun toString(): String {
		return "BeerTypeResponse(id=$id, name=$name, code=$code, updated=$updated, created=$created)"
	}
}
