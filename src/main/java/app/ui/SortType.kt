/*
 * Enumerates the sort orders a list can use, each with a label resource, an icon and an action
 * key.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources.ResourcesHolder
import cz.mivovik.pivovary.R

/**
 * toString() gives the localized label and needs ResourcesHolder.resources to be available.
 */
enum class SortType constructor( @StringRes private val resId: Int = 0, @DrawableRes val imageResId: Int = 0, val actionKey: String) {

    ByDistance(R.string.by_distance, R.drawable.baseline_map, "Distance"),
    ByRatingCount(R.string.by_rating_count, R.drawable.baseline_star, "RatingCount"),
    ByRating(R.string.by_rating, R.drawable.baseline_thumbs_up, "Rating"),
    Alphabetically(R.string.alphabetically, R.drawable.baseline_alpha_sort, "Name");

    override fun toString(): String {
        // A zero resId falls back to the constant's name, for example "ByDistance".
        return if (resId != 0) {
            ResourcesHolder.resources.getString(resId)
        } else {
            super.toString()
        }
    }

    companion object {
    }
}
