/*
 * Shows a brewery's ratings as a child of another fragment, reusing the base rating list but
 * hiding its toolbar and shadow and adding an add comment button to the empty state. newInstance
 * stores the brewery id and name in the arguments, and onLoginStateChanged copies the id into
 * ratingListViewModel and builds a new adapter. Add comment goes to onPostRatingClicked when
 * logged in and to onNotLogged otherwise. The post screen is started from the parent fragment with
 * ACTION_POST_RATING; an OK result for that code rebuilds the adapter and resets pagination.
 * Deleting a rating flags the activity's shared intent for refresh and sets it as the activity
 * result.
 */
package app.ratings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import ralvanex.RalvaNexViewModel
import app.databinding.RatingListFragmentBinding
import app.rating.model.RatingWrapper
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingListFragment as BaseRatingListFragment
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.postrating.PostRatingActivity
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

class RatingListFragment : BaseRatingListFragment(), RatingAdapter.PostRatingCallBack {

    companion object Factory {
        /**
         * Creates the fragment with the brewery id and name stored in its arguments
         */
        fun newInstance(breweryId: Long, breweryName: String?) =
            RatingListFragment().apply {
                arguments = bundleOf().apply {
                    putLong(BREWERY_ID, breweryId)
                    putString(BREWERY_NAME, breweryName)
                }
            }

        /**
         * Brewery id in fragment arguments. Default id is 0L
         */
        const val BREWERY_ID = "brewery_id"

        /**
         * Brewery name in fragment arguments. It is passed on when posting a new rating
         */
        const val BREWERY_NAME = "brewery_name"

        /**
         * Request code of the post rating screen
         */
        private const val ACTION_POST_RATING = 100
    }

    /**
     * Shared with the host activity and created with breweryId as its parameter, which is still
     * null unless onLoginStateChanged ran before viewModel is first read.
     */
    private val viewModel: RalvaNexViewModel by activityViewModel { parametersOf(breweryId) }
    private var binding: RatingListFragmentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns binding.
     */
    val getBinding get() = binding!!

    /**
     * Null until onLoginStateChanged reads it from the arguments.
     */
    private var breweryId: Long? = null

    private fun onAddCommentClick(view: View) {
        if (ratingListViewModel.isLoggedIn())
            onPostRatingClicked()
        else
            onNotLogged()
    }

    fun initEmptyState() {
        getBinding.ratingListContent.run {
            emptyTextView.setText(R.string.no_ratings_description)
            emptyButton.visibility = View.VISIBLE
            emptyButton.setText(R.string.add_comment)
            // Clicks go through the same login check as the rest of the screen, so a user who is
            // not logged in is sent to sign up instead of the post screen.
            emptyButton.setOnClickListener(::onAddCommentClick)
        }
    }

    override fun showDeleteConfirm(item: RatingWrapper, position: Int) {
        // The header is enabled on the adapter before the base class shows the confirmation.
        adapter.showHeader = true
        super.showDeleteConfirm(item, position)
    }

    override fun onRatingDeleted(wrapper: RatingWrapper) {
        super.onRatingDeleted(wrapper)
        // The flag travels in the activity's result intent.
        viewModel.shareIntent.putExtra("detail_return_refresh_rating", true)
        activity?.run { setResult(Activity.RESULT_OK, viewModel.shareIntent) }
        viewModel.removeFirstComment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.run {
            // Replaces the adapter with one for a logged-in user, puts it on the list and resets
            // paging before requestCountries is called.
            if (requestCode == ACTION_POST_RATING && resultCode == Activity.RESULT_OK) {
                onLoginStateChanged(true)
                getBinding.ratingListContent.recyclerView.adapter = adapter
                ratingListViewModel.resetPagination()
                ratingListViewModel.requestCountries()
            }
            // Request code 1235 only calls reloadRatings and keeps the current adapter.
            if (requestCode == 1235 && resultCode == Activity.RESULT_OK)
                reloadRatings()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = RatingListFragmentBinding.inflate(inflater, container, false)
        // The base class works on the inner list content, not on the whole layout.
        setBinding(getBinding.ratingListContent)
        return getBinding.root
    }

    override fun onNotLogged() =
        SignUpActivity.requireLogin(parentFragment)

    override fun onPostRatingClicked() {
        context?.let {
            val intent = PostRatingActivity.createIntent(
                it, ratingListViewModel.breweryId,
                arguments?.getString(BREWERY_NAME)
            )
            // Started from the parent fragment, so this request code comes back through that
            // fragment.
            parentFragment?.startActivityForResult(intent, ACTION_POST_RATING)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding.run {
            toolbar.visibility = View.GONE
            shadow.visibility = View.GONE
        }
        // Toolbar, refresh and empty state are set up before the base class's onViewCreated runs;
        // the padding is set after it.
        setShouldRefresh(false)
        initEmptyState()
        super.onViewCreated(view, savedInstanceState)

        getBinding.run {
            coordinatorLayout.setPadding(0, 0, 0, 0)
            ratingListContent.recyclerView.setPadding(
                resources.getDimension(R.dimen.screen_side_padding).toInt(), 0,
                resources.getDimension(R.dimen.screen_side_padding).toInt(), 0
            )
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // Missing arguments or a missing key both give 0L, so the view model never gets null.
        breweryId = arguments?.getLong(BREWERY_ID, 0L) ?: 0L
        ratingListViewModel.breweryId = breweryId ?: 0L
        // A new adapter replaces the old one on every login change, built from the current user
        // profile's name and avatar.
        adapter =
            RatingAdapter(
                showHeader = true,
                userName = userSession.userProfile?.username,
                avatar = userSession.userProfile?.avatar,
                callBackPostRating = this,
                commentListener = this,
                callbackPopup = this,
                showBreweryTitle = false,
                commentClickEnabled = false
            )
        adapter.loggedIn = isLoggedIn
    }
}
