/*
 * Serializable region record with id, abbreviation and name, each nullable.
 */
package cz.mivovik.pivovary.domain.models.item

import java.io.Serializable

data class Region(

    val id: Int?,
    val abbreviation: String?,
    val name: String?,
) : Serializable
