/*
 * Shows a user's profile counts as a column of tappable rows and opens the matching list screen
 * when one is tapped. The shared view model supplies two LiveData streams: counts, which builds or
 * refreshes the rows, and a load state, which switches between the progress bar, the row container
 * and a no-internet layout. The rows are created on the first non-null counts and cached in
 * fields, so later emissions only rewrite their numbers. Tapping a row logs an analytics event and
 * starts FavoriteListActivity with that row's list type and the view model's user id.
 */
package cz.mivovik.pivovary.view.ui.profile.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.core.setOnClick
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.api.response.ProfileSecurityResponse
import app.databinding.FavoritesBinding
import cz.mivovik.pivovary.R
import app.profile.FavoritesViewModel
import app.analytics.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ProfileFavoritesFragment : Fragment() {

    companion object {
        fun createFragment(): ProfileFavoritesFragment = ProfileFavoritesFragment()
    }

    /**
     * Set in onCreateView; every later binding!! access assumes the view has been inflated.
     */
    private var binding: FavoritesBinding? = null

    // Scoped to the host activity
    private val viewModel by activityViewModel<FavoritesViewModel>()

    /**
     * Cached row views; null means the row has not been added yet, so the next counts emission
     * creates it rather than updating it.
     */
    private var visitedItem: View? = null
    private var ratedItem: View? = null
    private var likesItem: View? = null
    private var followingItem: View? = null
    private var followersItem: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FavoritesBinding.inflate(inflater, container, false)
        // A recreated view has a fresh, empty container, so cached rows from the previous view are
        // dropped; otherwise updateCounts would write to detached views and never add rows to the
        // new container.
        visitedItem = null
        ratedItem = null
        likesItem = null
        followingItem = null
        followersItem = null
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, so the
        // binding!! calls in the handlers run only while a view exists.
        viewModel.counts.observe(viewLifecycleOwner) { updateCounts(it) }
        viewModel.state.observe(viewLifecycleOwner) { bindState(it) }
        binding!!.tryAgainButton.setOnClick { viewModel.retry() }
    }

    private fun updateCounts(counts: ProfileSecurityResponse?) {
        // A null emission leaves any existing rows and their numbers unchanged.
        if (counts == null) {
            return
        }
        // For example, a first emission with visited = 3 adds a row showing "3", and a later
        // emission with visited = 5 rewrites that same row to "5". Rows appear in the order
        // visited, rated, likes, following, followers because that is the order in which they are
        // first added.
        if (visitedItem != null) {
            visitedItem!!.findViewById<TextView>(R.id.countTextView).text = counts.visited.toString()
        } else {
            visitedItem = addActionItem(
                R.string.profile_visited_hint,
                R.drawable.ic_flag_outline_black_24dp, counts.visited
            ) { view: View -> onVisitedClick(view) }
        }
        if (ratedItem != null) {
            ratedItem!!.findViewById<TextView>(R.id.countTextView).text = counts.ratings.toString()
        } else {
            ratedItem = addActionItem(
                R.string.profile_rated_hint,
                R.drawable.ic_home_edit_outline_black, counts.ratings
            ) { view: View -> onReviewedClick(view) }
        }
        if (likesItem != null) {
            likesItem!!.findViewById<TextView>(R.id.countTextView).text = counts.favorites.toString()
        } else {
            likesItem = addActionItem(
                R.string.profile_likes_hint,
                R.drawable.ic_favorite_outline_black_24dp, counts.favorites
            ) { view: View -> onFavoritesClick(view) }
        }
        if (followingItem != null) {
            followingItem!!.findViewById<TextView>(R.id.countTextView).text = counts.friends.toString()
        } else {
            followingItem = addActionItem(
                R.string.following,
                R.drawable.ic_friends_outline_black_24dp, counts.friends
            ) { view: View -> onFollowingClick(view) }
        }
        if (followersItem != null) {
            followersItem!!.findViewById<TextView>(R.id.countTextView).text = counts.friendsReverse.toString()
        } else {
            followersItem = addActionItem(
                R.string.followers,
                R.drawable.ic_followers_outline_black_24dp, counts.friendsReverse
            ) { view: View -> onFollowersClick(view) }
        }
    }

    private fun onFollowingClick(v: View) {
        AnalyticsTracker.logEvent("ProfileFavoritesFollowing")
        openList(FavoriteListActivity.ListType.FOLLOWING)
    }

    private fun onFollowersClick(v: View) {
        AnalyticsTracker.logEvent("ProfileFavoritesFollowers")
        openList(FavoriteListActivity.ListType.FOLLOWERS)
    }

    private fun onVisitedClick(v: View) {
        AnalyticsTracker.logEvent("ProfileFavoritesVisits")
        openList(FavoriteListActivity.ListType.VISITED_BREWERIES)
    }

    private fun onReviewedClick(v: View) {
        AnalyticsTracker.logEvent("ProfileFavoritesReviewed")
        openList(FavoriteListActivity.ListType.REVIEWED_BREWERIES)
    }

    private fun onFavoritesClick(v: View) {
        AnalyticsTracker.logEvent("ProfileFavoritesFavorites")
        openList(FavoriteListActivity.ListType.FAVORITE_BREWERIES)
    }

    private fun bindState(state: Result?) {
        // Each view is visible only for its own state: Pending shows the progress bar, Empty the
        // row container and Failed the retry layout. A null state or any other Result hides all
        // three.
        binding!!.progressBar.visibility = if (state is Pending) View.VISIBLE else View.GONE
        binding!!.container.visibility = if (state is Empty) View.VISIBLE else View.GONE
        binding!!.noInternetLayout.visibility = if (state is Failed) View.VISIBLE else View.GONE
    }

    fun addActionItem(
        @StringRes textResId: Int,
        @DrawableRes drawableResId: Int,
        count: Int?,
        clickListener: View.OnClickListener
    ): View {
        // Passing the container with attachToRoot false gives the row the container's layout
        // params. It is then added explicitly so the view can be returned for caching.
        val view = layoutInflater.inflate(R.layout.item_favorites_action, binding!!.container, false)
        view.findViewById<TextView>(R.id.textView).text = getString(textResId)
        // A null count is shown as "0".
        view.findViewById<TextView>(R.id.countTextView).text = (count ?: 0).toString()
        view.findViewById<ImageView>(R.id.imageView).setImageResource(drawableResId)
        view.setOnClickListener(clickListener)
        binding!!.container.addView(view)
        return view
    }

    fun openList(type: FavoriteListActivity.ListType) {
        // If the fragment is not attached, activity is null and nothing is launched. Because the
        // activity starts the list screen, its result goes to the activity's onActivityResult, not
        // to this fragment.
        activity?.let {
            it.startActivityForResult(FavoriteListActivity.createIntent(it, type, viewModel.userId), 1237)
        }
    }
}
