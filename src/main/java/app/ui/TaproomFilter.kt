/*
 * A two-way filter between all breweries and taprooms only, each with a label, an icon and an
 * action key.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources.ResourcesHolder
import cz.mivovik.pivovary.R

enum class TaproomFilter constructor(
    @StringRes
    private val resId: Int = 0,
    @DrawableRes
    val imageResId: Int = 0,
    val actionKey: String) {
    All(R.string.all_breweries,R.drawable.baseline_city, "Inactive"),
    TaproomsOnly(R.string.taprooms_only,R.drawable.baseline_pump, "Active");

    fun withTaprooms() : Boolean {
        // The when covers both constants with no else branch, so a new constant will not compile
        // until it is handled here.
        return when(this) {
            TaproomsOnly -> true
            All -> false
        }
    }

    override fun toString(): String {
        return if (resId != 0) {
            ResourcesHolder.resources.getString(resId)
        } else {
            super.toString()
        }
    }
}
