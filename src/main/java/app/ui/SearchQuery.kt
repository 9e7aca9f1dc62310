/*
 * Per-owner change check on mutable text; an owner's first call while query is null returns false.
 */
package app.ui

import java.util.WeakHashMap

class SearchQuery(var query: String? = null) {
    private val seen = WeakHashMap<Any, String?>()

    /** True when the query differs from the one the owner saw at its last call. */
    fun isFor(owner: Any) = seen.put(owner, query) != query
}
