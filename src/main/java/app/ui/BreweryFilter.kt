/*
 * Owners are held weakly, so an owner that is garbage collected drops its snapshot; an owner's
 * first isEnabledFor call returns true, since put yields null.
 */
package app.ui

import app.country.CountryCode
import java.util.WeakHashMap

/**
 * The brewery list's taproom, sort and country choices, changed in place.
 */
class BreweryFilter(var taproom: TaproomFilter, var sort: SortType, var country: CountryCode? = null) {
    private val seen = WeakHashMap<Any, List<Any?>>()

    /** True when the choices differ from those the owner saw at its last call, e.g. to scroll back to the top. */
    fun isEnabledFor(owner: Any) = listOf(taproom, sort, country).let { seen.put(owner, it) != it }
}
