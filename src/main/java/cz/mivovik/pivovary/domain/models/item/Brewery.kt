/*
 * Serializable brewery record. Every field defaults to null except isVisited, which defaults to
 * false.
 */
package cz.mivovik.pivovary.domain.models.item

import java.io.Serializable
import app.core.encode

data class Brewery(
    val id: Long? = null,
    val name: String? = null,
    val shortName: String? = null,
    val breweryType: String? = null,
    val description: String? = null,
    val website: String? = null,
    val established: String? = null,
    val email: String? = null,
    val owner: String? = null,
    val brewer: String? = null,
    val logo: String? = null,
    val status: String? = null,
    val rating: Double? = null,
    val count: Int? = null,
    val taproom: Boolean? = null,
    val isVisited: Boolean = false,
    val locations: List<Location>? = null
) : Serializable {

    /**
     * Joins name, shortName and description with spaces, using empty text for nulls, then encodes
     * and uppercases the result. For example, name "Alpha" alone gives "Alpha  " before encoding.
     */
    val nameForSearch: String? get() =
        "${name ?: ""} ${shortName ?: ""} ${description ?: ""}".encode().uppercase()
}
