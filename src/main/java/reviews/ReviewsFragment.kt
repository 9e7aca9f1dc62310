/*
 * Reuses RatingListFragment's list, paging and like handling for one user's ratings. The user id
 * from the arguments goes into the shared view model before the first load.
 */
package reviews

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingAdapter
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingListFragment

/** The reviews tab of a profile: the user's ratings in the feed's paged list, without its menu; a tap opens the brewery. */
class ReviewsFragment : RatingListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.emptyTextView).setText(R.string.no_ratings_description)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // The base onViewCreated calls this before reloadRatings, so userId is already set when
        // the first page is requested.
        ratingListViewModel.userId = requireArguments().getLong(ARG_USER_ID)
        adapter = RatingAdapter(commentListener = this, isProfileRating = true, showBreweryTitle = true)
        adapter.loggedIn = isLoggedIn
    }

    /**
     * Tapping an avatar does nothing, because every row belongs to the same user.
     */
    override fun onIconClickListener(avatar: View, userId: Long?, url: String?, username: String?) {}

    companion object {
        private const val ARG_USER_ID = "user_id"

        /**
         * A null user id is stored as 0.
         */
        fun newInstance(userId: Long?) = ReviewsFragment().apply { arguments = bundleOf(ARG_USER_ID to (userId ?: 0L)) }
    }
}
