/*
 * Hosts one list screen chosen by a serialized list type in the launching intent.
 * createContentFragment picks the fragment and onCreate picks the matching title, and both fall
 * back to the favorites list when the type is missing or unknown. createIntent writes the type and
 * user id that both methods read back, so the extra keys must stay in step across all three.
 */
package cz.mivovik.pivovary.view.ui.profile.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import cz.mivovik.pivovary.R

class FavoriteListActivity : SingleFragmentActivity() {

    enum class ListType {
        VISITED_BREWERIES,
        FAVORITE_BREWERIES,
        REVIEWED_BREWERIES,
        FOLLOWING,
        FOLLOWERS
    }

    override fun createContentFragment(): Fragment {
        // With no extras at all, the favorites list opens for a null user.
        val extras = intent?.extras ?: return FavoriteBreweriesFragment.create()
        // getLong yields 0 when the key is absent; createIntent always stores it, with -1 standing
        // for no user.
        val userId = extras.getLong("user_id")
        // A missing value, a value that is not a ListType, and FAVORITE_BREWERIES all take the
        // else branch.
        return when (extras.getSerializable("favorites_list_type") as? ListType) {
            ListType.VISITED_BREWERIES -> VisitedFragment.newInstance(userId)
            ListType.REVIEWED_BREWERIES -> RatedFragment.newInstance(userId)
            ListType.FOLLOWING -> FriendshipListFragment(userId, false)
            ListType.FOLLOWERS -> FriendshipListFragment(userId, true)
            else -> FavoriteBreweriesFragment.create(userId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val titleRes = when (intent?.extras?.getSerializable("favorites_list_type") as? ListType) {
            ListType.VISITED_BREWERIES -> R.string.profile_visited_hint
            ListType.REVIEWED_BREWERIES -> R.string.profile_rated_hint
            ListType.FOLLOWING -> R.string.following
            ListType.FOLLOWERS -> R.string.followers
            else -> R.string.profile_likes_hint
        }
        // The activity title is set as well as the action bar's, because with no action bar the
        // safe call below does nothing.
        setTitle(titleRes)
        supportActionBar?.setTitle(titleRes)
    }

    override fun shouldShowHomeUp(): Boolean = true

    companion object Launcher {

        fun createIntent(context: Context, type: ListType, userId: Long?): Intent {
            val intent = Intent(context, FavoriteListActivity::class.java)
            intent.putExtras(bundleOf().apply {
                putSerializable("favorites_list_type", type)
                // A null user becomes -1, which TaldeRixFragment.onCreate turns back into null.
                putLong("user_id", userId ?: -1L)
            })
            return intent
        }
    }
}
