/*
 * Binds a RecyclerView of ratings to the activity-scoped RatingListViewModel. ratingsData fills
 * the adapter, viewStateData drives the progress, empty and offline views, and the scroll
 * listener's onLoadMore asks for more rows. onViewCreated first calls onLoginStateChanged, which
 * builds the adapter, so subclasses such as ReviewsFragment can set up their own adapter and view
 * model state before the list is attached and loaded. Edits go out to PostRatingActivity and come
 * back through onActivityResult. Likes and deletions go through the view model, and then either
 * patch the row or reload the list.
 */
package cz.mivovik.pivovary.view.ui.ratinglist.ratinglist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.core.AppPreferences
import app.core.EndlessScrollListener
import app.core.ItemPopupMenu
import app.core.showSnackbar
import app.databinding.RatingListContentBinding
import app.rating.model.RatingWrapper
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.detail.RalvaNexFragment
import cz.mivovik.pivovary.view.ui.detail.RatingChangeListener
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel
import cz.mivovik.pivovary.view.ui.postrating.PostRatingActivity
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** The reviews feed: paged ratings with like, report, edit and delete; the brewery's reviews tab extends it. */
open class RatingListFragment : Fragment(), RatingAdapter.CommentClickListener, RatingAdapter.PopUpCallBack, RatingChangeListener {

    /**
     * The view model is scoped to the host activity, so every fragment of that activity shares one
     * instance, including its refreshing flag and its loaded ratings.
     */
    protected val ratingListViewModel: RatingListViewModel by activityViewModel()
    protected val userSession: AppPreferences by inject()
    /**
     * The adapter is set only by onLoginStateChanged, and reading it before that call throws.
     */
    lateinit var adapter: RatingAdapter
    private var content: RatingListContentBinding? = null
    /**
     * This flag is read once in onViewCreated, so setShouldRefresh takes effect only if it is
     * called before the view is created.
     */
    private var shouldRefresh = true

    fun setBinding(content: RatingListContentBinding) {
        this.content = content
    }

    fun setShouldRefresh(shouldRefresh: Boolean) {
        this.shouldRefresh = shouldRefresh
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        RatingListContentBinding.inflate(inflater, container, false).also { setBinding(it) }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This call must come before the adapter is attached below, because it is what creates the
        // adapter.
        onLoginStateChanged(ratingListViewModel.isLoggedIn())
        val content = content ?: return
        val layoutManager = LinearLayoutManager(context)
        content.recyclerView.layoutManager = layoutManager
        content.recyclerView.adapter = adapter
        // Rows loaded by onLoadMore arrive through ratingsData and are appended by the observer
        // below, unless a refresh is pending.
        content.recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) = ratingListViewModel.loadRatings(false)
        })
        // Turning off swipe refresh leaves the try-again button and the initial load still
        // reloading.
        content.swipeRefresh.isEnabled = shouldRefresh
        content.swipeRefresh.setOnRefreshListener { reloadRatings() }
        content.tryAgainButton.setOnClickListener { reloadRatings() }
        // The observer is bound to the view's lifecycle, and LiveData replays its latest value to
        // it. A recreated view therefore refills the new adapter at once. An emission that arrives
        // while refreshing is false is appended to the rows already shown.
        ratingListViewModel.ratingsData.observe(viewLifecycleOwner) {
            // A refresh or a removal replaces the list, so the rows held are dropped first.
            if (ratingListViewModel.refreshing) {
                // The flag is reset at once, so only the first emission after a refresh clears the
                // list and later pages append.
                ratingListViewModel.refreshing = false
                adapter.clearItems()
            }
            adapter.addItems(it)
        }
        ratingListViewModel.viewStateData.observe(viewLifecycleOwner) { renderState(it) }
        // Every new view starts from a fresh first page instead of reusing what the view model
        // already holds.
        reloadRatings()
    }

    /**
     * noItems checks the view model's data, not the adapter. A Failed state with rows already
     * loaded leaves the offline group hidden and the rows visible. Likewise, Empty after earlier
     * pages hides the empty view. During a swipe refresh, Pending hides the progress bar, because
     * the swipe spinner is already showing.
     */
    private fun renderState(state: Result) {
        val content = content ?: return
        val noItems = ratingListViewModel.ratingsData.value.isNullOrEmpty()
        content.progressBar.isVisible = state == Pending && !content.swipeRefresh.isRefreshing
        if (state == Empty || state is Failed) content.swipeRefresh.isRefreshing = false
        content.emptyView.isVisible = state == Empty && noItems
        content.noInternetGroup.isVisible = state is Failed && noItems
    }

    /**
     * The swipe, the retry button, view creation, a deletion and an edited-rating result all
     * reload through here.
     */
    fun reloadRatings() = ratingListViewModel.refresh()

    /**
     * Each call builds a new adapter. The RecyclerView receives an adapter only in onViewCreated.
     */
    open fun onLoginStateChanged(isLoggedIn: Boolean) {
        adapter = RatingAdapter(commentListener = this, callbackPopup = this, showBreweryTitle = true)
        adapter.loggedIn = isLoggedIn
    }

    /**
     * The server answer code 201 counts as a successful delete. Any other code shows the generic
     * error snackbar and leaves the list as it is.
     */
    open fun showDeleteConfirm(item: RatingWrapper, position: Int) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete)
            .setMessage(R.string.delete_rating_hint)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ ->
                ratingListViewModel.deleteRating(item.rating?.id) { code ->
                    if (code == 201) onRatingDeleted(item) else view?.showSnackbar(R.string.error_generic)
                }
            }
            .show()
    }

    /**
     * The default reloads the whole list rather than removing a single row, and subclasses may
     * override it.
     */
    open fun onRatingDeleted(wrapper: RatingWrapper) {
        reloadRatings()
    }

    /**
     * Rows without a rating are ignored. The author gets edit and delete, and everyone else gets
     * report. Request code 106 on the edit must match the check in onActivityResult. A missing
     * brewery id is sent as 0.
     */
    override fun onPopUpClicked(view: View, item: RatingWrapper, position: Int) {
        val rating = item.rating ?: return
        val popup = ItemPopupMenu(view.context, view)
        if (item.isMine) {
            popup.showRatingMenu({
                val intent = PostRatingActivity.createUpdateIntent(view.context, item.brewery?.name, rating.breweryId ?: 0L,
                    rating.ratingIndex, rating.comment, ArrayList(rating.photos), position)
                startActivityForResult(intent, 106)
            }, { showDeleteConfirm(item, position) })
        } else {
            popup.showReportMenu {
                startActivity(ReportProblemActivity.createIntent(view.context, ReportViewModel.ReportSubject.COMMENT, rating.id))
                AnalyticsTracker.logEvent("ReviewReport")
            }
        }
    }

    override fun onIconClickListener(avatar: View, userId: Long?, url: String?, username: String?) {
        context?.let { startActivity(ProfileActivity.createIntent(it, userId, url, username)) }
    }

    /**
     * Despite its name, the parameter is a rating row. Only rows whose rating carries a brewery id
     * open anything.
     */
    override fun onItemClick(brewery: RatingWrapper) {
        brewery.rating?.breweryId?.let { ratingListViewModel.attemptOpenRalvaNex(it, this) }
    }

    /**
     * A logged-out like first reports failure to the adapter's callback, so the adapter can undo
     * the toggle, and then asks the user to sign up.
     */
    override fun onRatingLike(ratingWrapper: RatingWrapper, isLiked: Boolean, callback: RatingAdapter.RatingLikeCallback) {
        val id = ratingWrapper.rating?.id ?: return
        if (!ratingListViewModel.isLoggedIn()) {
            callback.onFinished(false)
            SignUpActivity.requireLogin(this, R.string.login_required_description_like)
            return
        }
        // The adapter's callback always runs first. Only on success is the row updated and the
        // parent detail fragment told, with this fragment as the source.
        val done = object : RatingAdapter.RatingLikeCallback {
            override fun onFinished(success: Boolean) {
                callback.onFinished(success)
                if (success) {
                    adapter.updateLike(ratingWrapper, isLiked)
                    (parentFragment as? RalvaNexFragment)?.notifyRatingChanged(this@RatingListFragment, ratingWrapper, isLiked)
                }
            }
        }
        // isLiked set to true adds the like, and false removes it through dislikeRating2.
        if (isLiked) ratingListViewModel.likeRating2(id, done) else ratingListViewModel.dislikeRating2(id, done)
    }

    /**
     * Applies a like change made in another list to this adapter, without a server call.
     */
    override fun ratingChanged(comment: RatingWrapper, isLiked: Boolean) {
        adapter.updateLike(comment, isLiked)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 106 is an edited rating (also forwarded from the detail's overview tab).
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) reloadRatings()
    }

    companion object {
        /**
         * Builds the plain fragment with no arguments.
         */
        fun create() = RatingListFragment()
    }
}
