/*
 * Defines profile badges, each with its background colour, optional icon, label and text colour.
 * The companion function turns activity counts into the list of earned badges. Only Celebrity,
 * Photographer, Traveller and Reviewer can come from those counts; Unregistered and Supporter are
 * never added by it.
 */
package cz.mivovik.pivovary.view.ui.profile

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cz.mivovik.pivovary.R

enum class ProfileBadge(
    @ColorRes val backgroundColor: Int,
    @DrawableRes val icon: Int? = null,
    @StringRes val text: Int,
    @ColorRes val textColor: Int = android.R.color.black
) {
    Unregistered(
        R.color.gray,
        null,
        R.string.not_registered,
        android.R.color.black
    ),
    Supporter(
        R.color.supporter,
        R.drawable.ic_favorite_white,
        R.string.supporter,
        android.R.color.black
    ),
    Celebrity(
        R.color.celebrity,
        R.drawable.ic_crown,
        R.string.celebrity,
        R.color.white
    ),
    Photographer(
        R.color.photographer,
        null,
        R.string.photographer,
        R.color.black_alpha_50
    ),
    Traveller(
        R.color.traveller,
        null,
        R.string.traveller,
        R.color.white,
    ),
    Reviewer(
        R.color.reviewer,
        null,
        R.string.reviewer,
        R.color.white
    );

    companion object {
        private const val MIN_COUNT_CELEBRITY = 50
        private const val MIN_COUNT_PHOTOGRAPHER = 50
        private const val MIN_COUNT_TRAVELLER = 50
        private const val MIN_COUNT_REVIEWER = 25

        /**
         * Each count must be strictly greater than its threshold, and badges are added in a fixed
         * order. For example, likes 60, photos 10 and reviews 25 give only [Celebrity], because 25
         * is not greater than 25. With all counts at their default of 0 the list is empty.
         */
        fun badgesFor(
            photosCount: Int = 0,
            visitsCount: Int = 0,
            likesCount: Int = 0,
            reviewCount: Int = 0
        ): List<ProfileBadge> {
            return mutableListOf<ProfileBadge>().apply {
                when {
                    likesCount > MIN_COUNT_CELEBRITY -> add(Celebrity)
                }

                when {
                    photosCount > MIN_COUNT_PHOTOGRAPHER -> add(Photographer)
                }

                when {
                    visitsCount > MIN_COUNT_TRAVELLER -> add(Traveller)
                }

                when {
                    reviewCount > MIN_COUNT_REVIEWER -> add(Reviewer)
                }
            }
        }
    }
}
