/*
 * Lets the user search for other users and send friend requests from the results. Each text change
 * in the search view asks FriendsViewModel to search. Three LiveData streams from that view model
 * drive the screen: search results fill the FriendsAdapter and swap the list for the empty views,
 * search state toggles the progress bar, and friend-request state drives a LoadingDialog. Tapping
 * a result opens ProfileActivity for a result. When that returns OK the list is searched again and
 * RESULT_OK is passed up to the hosting activity, as it also is after a successful friend request.
 */
package cz.mivovik.pivovary.view.ui.profile.search

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.miguelcatalan.materialsearchview.MaterialSearchView
import app.core.isNetworkAvailable
import app.core.showSnackbar
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import app.databinding.FragmentSearchBinding
import ui.friends.FriendsAdapter
import ui.friends.FriendsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.api.response.FriendResponse
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.ui.LoadingDialog

class SearchFragment2 : Fragment() {

    private var _binding: FragmentSearchBinding? = null

    // This property is only valid after onCreateView.
    val binding get() = _binding!!

    companion object {
        fun create() = SearchFragment2()

        /**
         * Gives the companion's helpers and the query listener access to the fragment's private
         * view model.
         */
        fun viewModelOf(fragment: SearchFragment2) = fragment.viewModel

        /**
         * Hands the adapter a copy of the list and shows the recycler view only when there are
         * rows; an empty list shows the empty views instead.
         */
        fun updateResults(adapter: FriendsAdapter, fragment: SearchFragment2, result: List<FriendResponse>) {
            adapter.users = result.toList()
            fragment.binding.recyclerView.isVisible = result.isNotEmpty()
            fragment.binding.emptyViews.isVisible = result.isEmpty()
        }

        fun updateLoadingState(
            fragment: SearchFragment2,
            result: Result
        ) {
            // While a search is Pending the progress bar replaces the empty views; any other state
            // hides the bar and shows the empty views again.
            val pending = result is Pending
            fragment.binding.emptyViews.isVisible = !pending
            fragment.binding.progressBar.isVisible = pending
        }

        fun showStatus(
            fragment: SearchFragment2,
            context: Context,
            friendRequestResult: Result
        ) {
            // Pending shows the loading dialog, Empty counts as success, and Failed or
            // FailedWithMessage count as failure; any other state does nothing.
            if (friendRequestResult is Pending) {
                // The dialog is shown only while the fragment has a fragment manager, with the
                // LoadingDialog class name as its tag.
                fragment.fragmentManager?.let { fm ->
                    fragment.animationDialog.show(
                        fm, LoadingDialog::class.java.simpleName
                    )
                }
            } else if (friendRequestResult is Empty) {
                ContextCompat.getDrawable(context, R.drawable.ic_animated_check)
                    ?.let {
                        fragment.animationDialog.showResult(it) {
                            // The activity result is set in the callback passed to showResult, not when
                            // the success state arrives.
                            fragment.activity?.setResult(Activity.RESULT_OK)
                        }
                    }
            } else if (friendRequestResult is Failed || friendRequestResult is FailedWithMessage) {
                ContextCompat.getDrawable(context, R.drawable.ic_animated_cross)
                    ?.let {
                        // The message depends on connectivity when the failure arrives: an upload
                        // error when online, a no-connection message otherwise.
                        fragment.animationDialog.showResult(
                            it,
                            if (context.isNetworkAvailable()) R.string.uploading_error else R.string.no_internet_connection,
                        )
                    }
            }
        }

    }


    /**
     * Koin creates the view model lazily on first access.
     */
    private val viewModel by viewModel<FriendsViewModel>()

    /**
     * A single dialog instance is reused for every friend request during the fragment's lifetime.
     */
    private val animationDialog = LoadingDialog()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1235 is the request code used when a profile is opened from the results; other request
        // codes are ignored.
        if (requestCode == 1235) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes the change on to whoever launched this screen.
                activity?.setResult(Activity.RESULT_OK)

                // když se uživatel otočil z profilu, refreshni list
                viewModel.search()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)

        // Opens the search field as soon as the view exists, since the search is the whole screen.
        binding.searchView.showSearch(false)
        binding.searchView.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting adds nothing, because a search already runs on every text change.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // when not connected to the internet
                if (context?.isNetworkAvailable() != true) {
                    view.showSnackbar(R.string.no_internet_connection)
                } else {
                    viewModelOf(this@SearchFragment2).search(newText.toString())
                    // The empty view reads as no results for a non-empty query and as a search
                    // prompt for an empty one.
                    binding.emptyTextView.setText(
                        if (!newText.isNullOrEmpty()) {
                            R.string.no_results
                        } else {
                            R.string.search_users
                        }
                    )
                }
                return true
            }
        })
        binding.searchView.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {

            }

            override fun onSearchViewClosed() {
                // Closing the search view closes the whole screen.
                activity?.finish()
            }

        })

        // cursor of the search field
        binding.searchView.setCursorDrawable(R.drawable.white_cursor)

        // The adapter and all three observers are set up only when the fragment has a context.
        context?.let { context ->
            val adapter = FriendsAdapter(
                context,
                {
                    // Tapping a row opens that user's profile; its result comes back to
                    // onActivityResult under the same request code.
                    startActivityForResult(
                        ProfileActivity.createIntent(
                            context,
                            it.user.id,
                            it.user.avatar
                        ), 1235
                    )
                },
                {
                    // The second callback asks for a friendship only when the user is not already
                    // a friend.
                    if (!it.isMyFriend) {
                        viewModelOf(this).addFriend(it)
                    }
                })
            binding.recyclerView.adapter = adapter

            // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
            viewModel.searchResults.observe(viewLifecycleOwner) { result ->
                updateResults(adapter, this, result)
            }

            viewModel.searchState.observe(viewLifecycleOwner) { result ->
                updateLoadingState(this, result)
            }

            viewModel.friendState.observe(viewLifecycleOwner) { friendRequestResult ->
                showStatus(this, context, friendRequestResult)
            }
        }

        // Logged once each time the view is created.
        AnalyticsTracker.logEvent("SearchInFollowings")
    }
}
