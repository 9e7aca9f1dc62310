/*
 * Runs a brewery search screen whose list shows saved search history while the query box is empty
 * and paged search results once text is typed. Typed text goes to the shared search view model,
 * and its history and results LiveData return through showBreweries and updateResults, which each
 * drop data that no longer matches the current text. Tapping a row saves it to history and then
 * acts by the mode set in the newInstance arguments: represent, map or detail. Swiping a row
 * deletes it from history only while the query is empty.
 */
package cz.mivovik.pivovary.view.ui.home.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingActivity
import app.core.NavigationSource
import app.core.hideKeyboard
import app.core.setOnClick
import app.core.addAfterTextChangedListener
import app.core.showKeyboard
import app.databinding.FragmentBreweriesSearchBinding
import app.search.BrewerySearchViewModel
import app.ui.ListType
import com.google.firebase.analytics.FirebaseAnalytics
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.utils.android.Backable
import cz.mivovik.pivovary.view.adapter.TaldeRixAdapter
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.represent.RepresentActivity
import app.map2.BreweryMapViewModel
import app.model.Brewery2
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SearchFragment : Fragment(), Backable {

    /**
     * Both view models are scoped to the host activity, so other screens in that activity share
     * this query, history and progress state.
     */
    private val searchViewModel: BrewerySearchViewModel by activityViewModel()
    private val mainViewModel: BreweryMapViewModel by activityViewModel()
    private var _binding: FragmentBreweriesSearchBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    val binding: FragmentBreweriesSearchBinding
        get() = _binding!!
    /**
     * Assigned in initViews only when a context exists, and read later by the observers and the
     * swipe callback.
     */
    private lateinit var taldeRixAdapter: TaldeRixAdapter

    /**
     * A missing arguments bundle reads as false, so the fragment then falls back to detail mode.
     */
    private val isMapParent: Boolean
        get() = arguments?.getBoolean(ARG_SEARCH_FRAGMENT_PARENT, false) ?: false

    private val isRepresent: Boolean
        get() = arguments?.getBoolean(ARG_REPRESENT, false) ?: false

    /**
     * In represent mode the fragment fills its own activity, so closing finishes it. Otherwise
     * clearing the text first makes the listener show history, and then the fragment removes
     * itself from the host.
     */
    fun closeSearch() {
        binding.searchEditText.hideKeyboard()
        if (isRepresent) {
            activity?.finish()
        } else {
            binding.searchEditText.text.clear()
            mainViewModel.showProgress(false)
            // Close search fragment
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1240 is the request code used when RepresentActivity is opened from a tapped row. Only
        // an OK result is passed up to the host, which then finishes.
        if (requestCode == 1240 && resultCode == Activity.RESULT_OK) {
            activity?.setResult(resultCode, data)
            activity?.finish()
        }
    }

    /**
     * Returns true when there was text to clear, so the first back press empties the query and a
     * later one returns false.
     */
    override fun onBackPressed() = if (binding.searchEditText.text.isNotEmpty()) {
        binding.searchEditText.text.clear()
        true
    } else false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated starts observing, so the history observer receives refreshed
        // data.
        searchViewModel.invalidateHistory()

        FirebaseAnalytics
            .getInstance(requireContext())
            .logEvent(FirebaseAnalytics.Event.SEARCH, bundleOf())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBreweriesSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BindingActivity<*>)?.getStatusBarHeight()?.run {
            binding.coordinatorLayout.setPadding(0, this, 0, 0)
        }

        initViews()
        // These observers are registered after initViews because both read the adapter it creates.
        searchViewModel.searchResults.observe(viewLifecycleOwner, ::updateResults)
        searchViewModel.history.observe(viewLifecycleOwner, ::showBreweries)
    }

    private fun initViews() = with(binding) {
        // Map mode wins over represent mode if both flags are set.
        searchEditText.hint = when {
            isMapParent -> getString(R.string.search_in_map_hint)
            isRepresent -> getString(R.string.find_your_brewery)
            else -> getString(R.string.search_brewery)
        }

        recyclerView.itemAnimator = null

        // Recycler view
        context?.let { ctx ->
            taldeRixAdapter = TaldeRixAdapter(
                ctx,
                ListType.Brewery,
                recyclerView.layoutManager,
                onItemClick = { brewery ->
                    val id = brewery.id!!
                    searchViewModel.saveSearchHistory(id, System.currentTimeMillis())
                    searchEditText.hideKeyboard()

                    if (isRepresent) {
                        Intent(ctx, RepresentActivity::class.java).also { intent ->
                            intent.putExtra("brewery_id", id)
                            startActivityForResult(intent, 1240)
                        }
                    } else if (isMapParent) {
                        (targetFragment as? SearchFragmentCallback)?.run {
                            onSearchFragmentClicked(brewery)
                        }
                        closeSearch()
                    } else {
                        mainViewModel.postBreweryOpened(brewery.id)
                        val intent = DetailActivity.createIntent(
                            ctx, id,
                            brewery.name ?: "", brewery
                        )
                        startActivity(intent)
                    }

                    FirebaseAnalytics.getInstance(ctx).logEvent(
                        FirebaseAnalytics.Event.VIEW_ITEM, bundleOf(
                            FirebaseAnalytics.Param.CONTENT_TYPE to NavigationSource.BreweryFromSearch,
                            FirebaseAnalytics.Param.ITEM_ID to brewery.id?.toString(),
                            FirebaseAnalytics.Param.ITEM_NAME to brewery.name
                        )
                    )
                }
            )

            recyclerView.adapter = taldeRixAdapter
            ItemTouchHelper(SwipeCallback()).attachToRecyclerView(recyclerView)
        }

        searchEditText.run {
            requestFocus()
            showKeyboard()

            addAfterTextChangedListener { query ->
                if (query.isNullOrEmpty()) {
                    // An empty query shows the last cached history at once instead of waiting for
                    // a new emission.
                    showBreweries(searchViewModel.history.value)
                } else {
                    searchViewModel.setQuery(query)
                }

                // The clear button appears only while there is text. For example, deleting the
                // last character hides it again.
                clearSearch?.isVisible = !query.isNullOrEmpty()
            }
        }

        searchBack.setOnClick {
            closeSearch()
        }

        clearSearch.setOnClickListener {
            searchEditText.text.clear()
        }

        // Returns false so the touch still reaches the list and scrolling works after the keyboard
        // is hidden.
        recyclerView.setOnTouchListener { v, _ ->
            v.hideKeyboard()
            false
        }

        // The app bar is marked selected whenever the list is scrolled away from its top.
        recyclerView.setOnScrollChangeListener { v: View, _: Int, _: Int, _: Int, _: Int ->
            appBarLayout.isSelected = v.canScrollVertically(-1)
        }
    }

    /**
     * Submits history only while the query is empty, so a late history emission cannot replace
     * visible search results. Null lists are ignored.
     */
    private fun showBreweries(breweries: PagedList<Brewery2>?) {
        breweries?.run {
            val query = binding.searchEditText.text

            if (query.isEmpty()) {
                taldeRixAdapter.submitUnfiltered(this)
                binding.emptyView.isVisible = isEmpty()
                binding.recyclerView.isVisible = isNotEmpty()
                binding.recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    private fun updateResults(breweries: PagedList<Brewery2>?) {
        // Drops results for an outdated query. For example, results for "ab" that arrive after the
        // text became "abc" are not shown.
        if (binding.searchEditText.text.toString() == searchViewModel.query.value?.query) {
            breweries?.run {
                // The first flag comes from the current query's isFor check against this fragment
                // and is false when there is no query.
                taldeRixAdapter.submitSearchResults(
                    searchViewModel.query.value?.isFor(this@SearchFragment) ?: false,
                    binding.searchEditText.text.toString(), this
                )
            }
            // A null or empty result shows the empty view and hides the list.
            binding.emptyView.isVisible = breweries.isNullOrEmpty()
            binding.recyclerView.isVisible = breweries?.isNotEmpty() == true
        }
    }

    /**
     * Rows can be swiped left or right. Drag is disabled by the zero drag flags and by onMove
     * returning false.
     */
    private inner class SwipeCallback : ItemTouchHelper.SimpleCallback(
        0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val pos = viewHolder.adapterPosition
            // An empty query means the list is showing history, so the swiped position indexes the
            // history item to delete.
            if (binding.searchEditText.text.isEmpty()) {
                searchViewModel.deleteHistoryItem(pos)
            } else {
                // Search results cannot be deleted, so rebinding the row brings back the view that
                // was swiped away.
                taldeRixAdapter.notifyItemChanged(pos)
            }
        }
    }

    companion object Factory {
        private const val ARG_SEARCH_FRAGMENT_PARENT = "arg_search_fragment_parent"
        private const val ARG_REPRESENT = "arg_represent"

        /**
         * Both flags are always written, so the property getters see explicit values. With the
         * defaults, the fragment opens the detail screen.
         */
        fun newInstance(isMapParent: Boolean = false, represent: Boolean = false) =
            SearchFragment().apply {
                arguments = bundleOf(
                    ARG_SEARCH_FRAGMENT_PARENT to isMapParent,
                    ARG_REPRESENT to represent
                )
            }
    }

    /**
     * Implemented by the target fragment in map mode, which is told which brewery was chosen
     * before the search closes.
     */
    interface SearchFragmentCallback {
        fun onSearchFragmentClicked(brewery: Brewery2)
    }
}
