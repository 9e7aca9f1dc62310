package reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.EndlessScrollListener
import app.core.setOnClick
import app.databinding.RatingListContentBinding
import app.rating.model.RatingWrapper
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingAdapter
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The reviews tab of a profile: the user's ratings, page by page; a tap opens the brewery. */
class ReviewsFragment : Fragment(), RatingAdapter.CommentClickListener {
    private val viewModel: RatingListViewModel by viewModel()
    private var binding: RatingListContentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RatingListContentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        val adapter = RatingAdapter(commentListener = this, isProfileRating = true, showBreweryTitle = true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : EndlessScrollListener(binding.recyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) = viewModel.loadRatings(false)
        })
        binding.emptyTextView.setText(R.string.no_ratings_description)
        viewModel.ratingsData.observe(viewLifecycleOwner) {
            adapter.addItems(it)
            binding.emptyView.isVisible = it.isEmpty() && viewModel.viewStateData.value == Empty
        }
        viewModel.viewStateData.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = it is Pending
            binding.noInternetGroup.isVisible = it is Failed
            binding.swipeRefresh.isRefreshing = false
        }
        binding.swipeRefresh.setOnRefreshListener { reload(adapter) }
        binding.tryAgainButton.setOnClick { reload(adapter) }
        if (viewModel.userId == 0L) {
            viewModel.userId = requireArguments().getLong(ARG_USER_ID)
            viewModel.loadRatings(true)
        }
    }

    private fun reload(adapter: RatingAdapter) {
        adapter.clearItems()
        viewModel.resetPagination()
        viewModel.loadRatings(true)
    }

    override fun onIconClickListener(avatar: View, userId: Long?, url: String?, username: String?) {}

    override fun onItemClick(brewery: RatingWrapper) {
        brewery.rating?.breweryId?.let { viewModel.attemptOpenRalvaNex(it, this) }
    }

    override fun onRatingLike(ratingWrapper: RatingWrapper, isLiked: Boolean, callback: RatingAdapter.RatingLikeCallback) {
        val id = ratingWrapper.rating?.id ?: return
        if (!viewModel.isLoggedIn()) {
            callback.onFinished(false)
            SignUpActivity.requireLogin(this)
        } else if (isLiked) viewModel.likeRating2(id, callback) else viewModel.dislikeRating2(id, callback)
    }

    companion object {
        private const val ARG_USER_ID = "user_id"

        fun newInstance(userId: Long?) = ReviewsFragment().apply { arguments = bundleOf(ARG_USER_ID to (userId ?: 0L)) }
    }
}
