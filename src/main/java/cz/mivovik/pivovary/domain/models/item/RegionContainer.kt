/*
 * Immutable holder for one Region, with data-class equality and copy.
 */
package cz.mivovik.pivovary.domain.models.item

data class RegionContainer(val region :Region)
