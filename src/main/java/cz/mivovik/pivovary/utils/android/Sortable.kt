/*
 * Declares a nullable overlay ViewGroup plus filter-visibility, filter-colour and refresh hooks.
 */
package cz.mivovik.pivovary.utils.android

import android.view.ViewGroup

interface Sortable {
    var overlay: ViewGroup?
    fun handleFilter(filterVisible:Boolean)
    fun handleFilterColor()
    fun refresh()
}
