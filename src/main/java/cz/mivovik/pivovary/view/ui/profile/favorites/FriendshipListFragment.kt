/*
 * Shows the followers or followings of a user as a list, with empty, loading and offline views
 * driven by a FriendsViewModel. The user id and the is_reversed flag travel in the arguments: the
 * flag goes to the ViewModel when it is created, and the id is set in onCreate. onViewCreated then
 * subscribes to the friends list, the load state and friendship changes, and calls refresh. Friend
 * lists pass through updateFriendships into one inner adapter, which is created once and then
 * refilled in place. Tapping a row opens a profile with request code 1235, and the add button
 * opens user search with 1239; onActivityResult refreshes after either one returns.
 */
package cz.mivovik.pivovary.view.ui.profile.favorites

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.DateFormatter
import app.core.createIntent
import app.core.loadImageFromUrl
import app.core.setOnClick
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import cz.mivovik.pivovary.view.ui.profile.search.UserSearchActivity
import app.databinding.FavoritesBinding
import app.databinding.FriendListItemBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.api.response.FriendshipStats
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.viewmodel.FriendsViewModel

class FriendshipListFragment : Fragment() {
    /**
     * Set in onCreateView; the binding getter throws if it is read before then.
     */
    private var _binding: FavoritesBinding? = null
    val binding: FavoritesBinding
        get() = _binding!!

    /**
     * The flag becomes the ViewModel's constructor parameter. A missing key gives true, and
     * missing arguments give null.
     */
    val viewModel: FriendsViewModel by viewModel {
        parametersOf(arguments?.getBoolean("is_reversed", true))
    }

    companion object {
        /**
         * Lets callers write FriendshipListFragment(userId, isReversed). A null userId is stored
         * as null, which onCreate reads back as the -1 default.
         */
        operator fun invoke(userId: Long?, isReversed: Boolean): FriendshipListFragment =
            FriendshipListFragment().apply {
                arguments = bundleOf(
                    "user_id" to userId,
                    "is_reversed" to isReversed
                )
            }
    }

    /**
     * The first call creates the adapter with this list as its backing store. Later calls copy
     * into the existing adapter's list instead, so scroll position and view holders are kept.
     */
    private fun updateFriendships(friendships: MutableList<FriendshipStats>) {
        binding.emptyView?.isVisible = friendships.isEmpty()

        (binding.recyclerView?.adapter as? FriendshipAdapter)?.updateItems(friendships)
            ?: run {
                // The click callback only shows the progress bar. It runs just before
                // handleFriendship, so the spinner appears as soon as follow is tapped.
                binding.recyclerView.adapter = FriendshipAdapter(friendships) {
                    binding.progressBar.isVisible = true
                }
            }
    }

    /**
     * Each view is tied to one state type, so a state that is none of the three hides all of them.
     */
    private fun showState(state: Result) {
        binding.recyclerView.isVisible = state is Empty
        binding.progressBar.isVisible = state is Pending
        binding.noInternetLayout.isVisible = state is Failed
    }

    private fun openUserSearch(view: View) {
        // 1239: request code of the user search
        startActivityForResult(Intent(context, UserSearchActivity::class.java), 1239)
    }

    private fun onFriendshipChanged(isFriend: Boolean) {
        viewModel.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1235: request code of an opened user profile
        if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
            val activity = activity ?: return
            // A returned intent whose user_id is -1 is ignored. A missing intent, or one with a
            // real id, continues.
            if (data != null && data.getLongExtra("user_id", -1) == -1L) return
            // Only a followed list refreshes and tells the host activity's caller, through
            // detail_return_refresh_profile, to reload its profile.
            if (viewModel.isFollowed) {
                viewModel.refresh()
                activity.setResult(
                    Activity.RESULT_OK,
                    createIntent("detail_return_refresh_profile" to true)
                )
            }
        }

        if (requestCode == 1239 && resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The -1 sentinel becomes null. For example, invoke(null, true) leads to setUserId(null).
        viewModel.setUserId(arguments?.getLong("user_id", -1L)?.takeIf { it != -1L })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the empty-list wording depends on isFollowing; the rest of the layout is shared.
        binding.emptyTextView.setText(if (viewModel.isFollowing) R.string.no_followings else R.string.no_followers)
        viewModel.friends.observe(viewLifecycleOwner) { updateFriendships(it.toMutableList()) }
        viewModel.state.observe(viewLifecycleOwner, ::showState)
        binding.tryAgainButton.setOnClick {
            viewModel.refresh()
        }
        // The add button appears only when both isFollowed and isFollowing are true.
        binding.addFab.isVisible = viewModel.isFollowed && viewModel.isFollowing
        binding.addFab.setOnClickListener(::openUserSearch)
        viewModel.friendshipChanged.observe(viewLifecycleOwner, ::onFriendshipChanged)
        // Loading starts after all observers are attached, so the first emissions reach them.
        viewModel.refresh()
    }

    private inner class FriendshipAdapter(
        private val items: MutableList<FriendshipStats>,
        private var onItemClicked: (() -> Unit)?
    ) : RecyclerView.Adapter<FriendshipAdapter.FriendshipViewHolder>() {

        /**
         * The list given at construction is cleared and refilled, and notifyDataSetChanged then
         * redraws every row.
         */
        fun updateItems(friendships: List<FriendshipStats>) {
            items.clear()
            items.addAll(friendships)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendshipViewHolder {
            val binding = FriendListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FriendshipViewHolder(binding)
        }

        override fun onBindViewHolder(holder: FriendshipViewHolder, position: Int) {
            holder.bind(onItemClicked)
        }

        inner class FriendshipViewHolder(
            private val binding: FriendListItemBinding
        ) : RecyclerView.ViewHolder(binding.root) {
            fun bind(onItemClicked: (() -> Unit)?) {
                // The item is read by layoutPosition rather than by the position passed to
                // onBindViewHolder.
                val item = items[layoutPosition]

                binding.friendTitleTextView.text = item.friendship.user.username
                binding.friendSubTitleTextView.text = getString(
                    if (viewModel.isFollowing) R.string.follow_since_date else R.string.follows_since_date,
                    DateFormatter.formatDate(item.friendship.friendsSince)
                )
                binding.friendImageView.loadImageFromUrl(item.friendship.user.avatar)

                // The last row has no divider. With 3 items, row 2 checks 2 + 1 < 3, which is
                // false.
                binding.friendDivider.isVisible = layoutPosition + 1 < items.size
                // The result comes back through onActivityResult with code 1235.
                binding.root.setOnClick {
                    val activity = activity ?: return@setOnClick
                    startActivityForResult(
                        ProfileActivity.createIntent(
                            activity,
                            item.friendship.user.id, item.friendship.user.avatar
                        ),
                        1235
                    )
                }

                // The follow button appears only on a followed list that is not a followings list,
                // for users who are not already friends.
                val showFollow = viewModel.isFollowed && !viewModel.isFollowing && !item.isMyFriend
                // The listener is attached only when the button is shown; a hidden view takes no
                // clicks.
                if (showFollow) {
                    binding.addFriendImageView.setOnClickListener {
                        onItemClicked?.invoke()
                        viewModel.handleFriendship(item.friendship.user)
                    }
                }

                binding.addFriendImageView.isVisible = showFollow
            }
        }
    }
}
