/*
 * Lists the brewery rating thresholds a filter can offer, each with an icon and an action key, and
 * renders each one as a localized label through ResourcesHolder.resources.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import app.resources.ResourcesHolder
import cz.mivovik.pivovary.R

enum class BreweryRating constructor(@PluralsRes private val resId: Int = 0, @DrawableRes val imageResId: Int = 0, val actionKey: String) {
   // All rating
    All(R.string.all_ratings, 0, "All"),

    // Brewery ratings 1,2,3,4
    MoreThan1(R.plurals.more_than, R.drawable.rating_1, "1orMore"),
    MoreThan2(R.plurals.more_than, R.drawable.rating_2, "2orMore"),
    MoreThan3(R.plurals.more_than, R.drawable.rating_3, "3orMore"),
    MoreThan4(R.plurals.more_than, R.drawable.rating_4, "4orMore");

    /**
     * The plural quantity is the constant's ordinal, so MoreThan3 (ordinal 3) becomes
     * getQuantityString(resId, 3, 3). All is a plain string and goes through getString, and a zero
     * resId falls back to the constant name.
     */
    override fun toString(): String {
        return if (resId != 0) {
            when(this) {
                All -> ResourcesHolder.resources.getString(resId)
                else -> ResourcesHolder.resources.getQuantityString(resId, this.ordinal, this.ordinal)
            }
        } else {
            super.toString()
        }
    }
}
