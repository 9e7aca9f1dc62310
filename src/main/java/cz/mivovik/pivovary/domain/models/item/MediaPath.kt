/*
 * Serializable media path entry holding an id, a path and a main flag, each nullable.
 */
package cz.mivovik.pivovary.domain.models.item

import java.io.Serializable

data class MediaPath(
    val id: Int?,
    val path: String?,
    val isMain: Boolean?
) : Serializable {
    override fun toString(): String = "Path(id=$id, path=$path, isMain=$isMain)"
}
