/*
 * Country record whose fields all have defaults, so it can be built with no arguments.
 */
package cz.mivovik.pivovary.domain.models.item

data class Country(
    val isoCode: String? = null,
    val name: String? = null,
    val displayName: String? = null,
    val isoThree: String? = null,
    val numberCode: Int? = null,
    val created: Long = 0,
    val enabled: Boolean = false
)
