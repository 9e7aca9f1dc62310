/*
 * Each entry bundles a label, an icon, a key string and a flag value; toString gives the localized
 * label, so a view that prints an entry shows text.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources.ResourcesHolder
import cz.mivovik.pivovary.R

/**
 * The map's visit filter. value is the is_visited flag the query matches; All matches any.
 */
enum class BreweryState(@StringRes private val resId: Int, @DrawableRes val imageResId: Int, val actionKey: String, val value: Int) {
    All(R.string.all_breweries, R.drawable.baseline_city, "All", -1),
    Visited(R.string.visited, R.drawable.pin_visited, "Visited", 1),
    NotVisited(R.string.not_visited, R.drawable.pin_unvisited, "NotVisited", 0);

    /**
     * ResourcesHolder.resources must be set before this is called.
     */
    override fun toString() = ResourcesHolder.resources.getString(resId)
}
