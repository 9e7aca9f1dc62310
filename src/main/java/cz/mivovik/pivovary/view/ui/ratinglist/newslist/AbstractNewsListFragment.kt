/*
 * Shows a paged news list for subclasses that supply the view model and the `filter` query.
 * `onViewCreated` builds the adapter and swipe refresh first and then observes the view model.
 * State emissions switch visibility between the progress bar, empty view, no-internet group and
 * list. List emissions go to the adapter. Scrolling near the end calls `filter(false)`, a swipe
 * clears everything and queries again, and tapping an item marks it read and opens `NewsActivity`
 * with the item under "ARG_NEWS_ITEM".
 */
package cz.mivovik.pivovary.view.ui.ratinglist.newslist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingFragment
import app.core.EndlessScrollListener
import app.core.hide
import app.core.setOnClick
import app.core.show
import cz.mivovik.pivovary.R
import app.databinding.NewsListBinding
import cz.mivovik.pivovary.domain.models.item.NewsItemContainer
import cz.mivovik.pivovary.view.ui.ratinglist.newslist.newsitem.NewsActivity
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Idle
import app.registration.state.Pending
import app.registration.state.Result
import app.ratingfilter.NewsListViewModel

abstract class AbstractNewsListFragment : BindingFragment<NewsListBinding>(),
    NewsListAdapter.OnNewsClickListener {
    /**
     * Assigned only in `setupRecyclerView`, which returns early without a context; the observers
     * and `renderState` use it, so they must be registered after that call.
     */
    lateinit var adapter: NewsListAdapter

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> NewsListBinding =
        NewsListBinding::inflate

    abstract val viewModel: NewsListViewModel

    /**
     * `refreshNews` calls this with the default `true`, while the scroll listener passes `false`.
     */
    abstract fun filter(loading: Boolean = true)

    fun refreshNews() {
        // The adapter is cleared before the view model resets, so the list that the next `filter`
        // produces is not added behind stale rows.
        adapter.clearItems()
        viewModel.reset()
        filter()
    }

    /**
     * Only these four `Result` types change the UI; any other state is ignored. `Idle` touches
     * neither the progress bar nor the swipe spinner.
     */
    fun renderState(state: Result) {
        when {
            state is Pending -> {
                binding.ratingListContent.emptyView.visibility = View.GONE
                binding.ratingListContent.progressBar.visibility = View.VISIBLE
                binding.ratingListContent.noInternetGroup.visibility = View.GONE
                binding.ratingListContent.recyclerView.visibility = View.GONE
            }
            state is Idle -> {
                binding.ratingListContent.recyclerView.visibility = View.VISIBLE
                adapter.showLoading()
            }
            state is Failed -> {
                binding.ratingListContent.emptyView.visibility = View.GONE
                binding.ratingListContent.noInternetGroup.visibility = View.VISIBLE
                binding.ratingListContent.recyclerView.visibility = View.GONE
                binding.ratingListContent.progressBar.visibility = View.GONE
                binding.ratingListContent.swipeRefresh.isRefreshing = false
                adapter.hideLoading()
            }
            state is Empty -> {
                // Reads the list the view model holds now: null or empty shows the empty view, and
                // anything else shows the list.
                updateEmptyView(viewModel.getNewsList().value)
                binding.ratingListContent.recyclerView.visibility = View.VISIBLE
                binding.ratingListContent.progressBar.visibility = View.GONE
                binding.ratingListContent.noInternetGroup.visibility = View.GONE
                binding.ratingListContent.swipeRefresh.isRefreshing = false
            }
        }
    }

    fun updateEmptyView(items: List<NewsItemContainer>?) {
        if (items.isNullOrEmpty()) {
            binding.ratingListContent.emptyView.show()
            binding.ratingListContent.recyclerView.hide()
        } else {
            binding.ratingListContent.emptyView.hide()
            binding.ratingListContent.recyclerView.show()
        }
    }

    fun setupRecyclerView() {
        val context = this.context ?: return
        adapter = NewsListAdapter(context, this).apply {
            // Seeds the new adapter with any list the view model already holds, so a recreated
            // view does not start blank.
            viewModel.getNewsList().value?.let {
                addItems(it)
            }
        }
        binding.ratingListContent.recyclerView.adapter = adapter
        binding.ratingListContent.recyclerView.let {
            it.layoutManager = LinearLayoutManager(this.context)
            // The cast is to the `LinearLayoutManager` assigned on the line above, which the
            // endless listener needs for its position checks.
            val layoutManager = (it.layoutManager as LinearLayoutManager)
            it.addOnScrollListener(createScrollListener(adapter, layoutManager))
        }
    }

    fun createScrollListener(
        adapter: NewsListAdapter,
        layoutManager: LinearLayoutManager
    ): EndlessScrollListener {
        return NewsScrollListener(layoutManager, adapter, this)
    }

    override fun onNewsCLicked(item: NewsItemContainer) {
        // Mark news as read
        viewModel.markNewsRead(item.news.id)

        // Navigate to news page
        val intent = Intent(context, NewsActivity::class.java).apply {
            // `NewsActivity` reads this back with `getSerializableExtra` under the same key, and
            // it treats a missing value as an error case.
            putExtra("ARG_NEWS_ITEM", item.news)
        }
        startActivity(intent)
    }

    class NewsScrollListener(
        layoutManager: LinearLayoutManager,
        private val adapter: NewsListAdapter,
        private val fragment: AbstractNewsListFragment
    ) : EndlessScrollListener(layoutManager) {

        /**
         * `page` and `totalItemsCount` are unused; the `loading` check keeps repeated scroll
         * callbacks from starting a second query while one is pending.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
            if (!adapter.loading)
                fragment.filter(false)
        }
    }

    /*==========================================================================================================
    *
    *    FRAGMENT LIFE CYCLE
    *
    *=========================================================================================================*/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ratingListContent.emptyTextView.setText(R.string.no_news)
        binding.ratingListContent.emptyImageView.setImageResource(R.drawable.ic_img_news_empty)

        // Init recyclerView
        setupRecyclerView()
        setupSwipeRefresh()

        viewModel.getState().observe(viewLifecycleOwner) { state ->
            renderState(state)
        }

        // Each emission ends any spinner and loading row, then hands the whole list to `addItems`.
        viewModel.getNewsList().observe(viewLifecycleOwner) {
            binding.ratingListContent.progressBar.visibility = View.GONE
            adapter.hideLoading()
            adapter.addItems(it)
        }

        // Retry calls `fetchNews` directly rather than `filter`, and the adapter is not cleared
        // first.
        binding.ratingListContent.tryAgainButton.setOnClick {
            viewModel.fetchNews()
        }
    }

    /*==========================================================================================================
    *
    *    UI
    *
    *=========================================================================================================*/
    fun setupSwipeRefresh() {
        // The `!!` on the context throws if the fragment is detached; it holds here because this
        // runs from `onViewCreated`.
        binding.ratingListContent.swipeRefresh.apply {
            setColorSchemeColors(
                ContextCompat.getColor(
                    this@AbstractNewsListFragment.context!!,
                    R.color.colorPrimary
                )
            )
            setOnRefreshListener {
                refreshNews()
            }
        }
    }
}
