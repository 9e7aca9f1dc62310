/*
 * Shows a list of breweries with a collapsible filter panel holding sort, country and taproom
 * spinners. onViewCreated builds the list adapter and spinners first, then subscribes to LiveData
 * from the activity-scoped BreweryMapViewModel. Each spinner change goes through applyFilters into
 * listViewModel.updateFilter, and the new results come back through the pagedBreweries observer
 * into the adapter. The userSelectionEnabled flag keeps spinner listeners idle until the filter
 * panel has finished expanding once. Sync progress arrives through onDataProgress and is posted to
 * the main looper before the progress bar is touched.
 */
package talderix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.base.BindingActivity
import app.core.ExpandCollapseAnimator
import app.core.NavigationSource
import app.core.hasPermission
import app.core.hideKeyboard
import app.core.sameElements
import app.core.setOnClick
import app.core.setSpinnerItemListener
import app.core.px
import app.databinding.FragmentTaldeRixBinding
import app.ui.FilterSpinnerAdapter
import app.ui.ListType
import app.ui.SortType
import app.ui.TaproomFilter
import app.map2.BreweryMapViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import app.country.CountryCode
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.data.service.DataListener
import cz.mivovik.pivovary.data.service.ProgressState
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.utils.android.Backable
import cz.mivovik.pivovary.utils.android.ViewPagerReturnable
import cz.mivovik.pivovary.view.adapter.TaldeRixAdapter
import cz.mivovik.pivovary.view.adapter.Scrollable
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.home.LocationProvider
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingListViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class TaldeRixFragment : Fragment(), Backable, DataListener, Scrollable, ViewPagerReturnable {

    /**
     * Used as the drop-down row binder for the sort spinner in setupSpinners; a row without an
     * imageView is left untouched.
     */
    object SortTypeIconBinder : (SortType, View) -> Unit {
        override fun invoke(sortType: SortType, view: View) {
            view.findViewById<ImageView>(R.id.imageView)?.setImageResource(sortType.imageResId)
        }
    }

    object TaproomIconBinder : (TaproomFilter, View) -> Unit {
        override fun invoke(taprooms: TaproomFilter, view: View) {
            view.findViewById<ImageView>(R.id.imageView)?.setImageResource(taprooms.imageResId)
        }
    }

    private var _binding: FragmentTaldeRixBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    // UI properties
    private lateinit var taldeRixAdapter: TaldeRixAdapter

    // Spinners state - prevents to apply filters just by being initialized
    private var userSelectionEnabled: Boolean = false

    // View models
    private val listViewModel: BreweryMapViewModel by activityViewModel()

    /**
     * Both view models are scoped to the activity, so other fragments of the same activity read
     * and change the same filter and rating state.
     */
    private val ratingViewModel: RatingListViewModel by activityViewModel()

    // Handlers
    private val mainHandler = Handler(Looper.getMainLooper())

    // Country vars
    private var countries : List<CountryCode>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentTaldeRixBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set padding top to coordinator layout in order to be under status bar.
        (activity as? BindingActivity<*>)?.getStatusBarHeight()?.apply {
            // Inside apply, this is the status bar height in pixels, used as the top padding.
            binding.coordinatorLayout.setPadding(0,this,0,0)
        }

        // setupListeners must run first because the observers registered next use the lateinit
        // taldeRixAdapter, which throws if it was never assigned.
        setupListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Replays the last published sync state, so the progress bar reflects any sync that ran
        // while the fragment was paused.
        refreshProgressState()
    }

    override fun onPause() {
        // Close filter layout before pausing
        if(binding.filterLayout.isVisible) {
            // Collapses the panel so it is not still open when the fragment comes back.
            toggleFilterLayout()
        }
        super.onPause()
    }

    override fun onBackPressed(): Boolean {
        // Returns true only when the back press was used to close the open filter panel. Before
        // the adapter exists the views may not be set up, so the back press is passed on.
        return if (!this::taldeRixAdapter.isInitialized) {
            false
        } else if (binding.filterLayout.isVisible) {
            toggleFilterLayout()
            true
        } else {
            false
        }
    }

    override fun onDataProgress(progressState: ProgressState) {
        // Posting to the main looper keeps the view update on the UI thread whatever thread
        // publishes the state. The bar is shown only during a FullDownload while the list is still
        // empty.
        mainHandler.post {
            binding.progressBar?.isVisible = progressState == ProgressState.FullDownload && taldeRixAdapter.isEmpty
        }
    }

    override fun onSelectedInViewpager() {
        // Another page may have changed the shared taproom filter. The spinner is moved only when
        // its position differs from the view model's ordinal. If userSelectionEnabled is already
        // true, setSelection fires the spinner listener, which reapplies the filters.
        if(binding.taproomSpinner.selectedItemPosition != listViewModel.getTaprooms().ordinal) {
            binding.taproomSpinner.setSelection(listViewModel.getTaprooms().ordinal)
            handleFilterColor()
        }
    }

    /**
     * Handle result from DetailActivity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1234 is the request code passed to startActivityForResult when a list item is clicked.
        // Each boolean extra asks for one view model to be refreshed.
        if(requestCode == 1234 && resultCode == Activity.RESULT_OK && activity != null) {
            if(data?.getBooleanExtra("detail_return_refresh_brewery", false) == true) {
                listViewModel.refreshAll()
            }
            if(data?.getBooleanExtra("detail_return_refresh_rating", false) == true) {
                ratingViewModel.refresh()
            }
        }
    }

    override fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    private fun setupListeners() {
        // Fill adapter
        context?.let { ctx ->
            taldeRixAdapter = TaldeRixAdapter(ctx, ListType.Brewery, binding.recyclerView.layoutManager, onItemClick = {
                listViewModel.postBreweryOpened(it.id)
                startActivityForResult(DetailActivity.createIntent(ctx, it.id!!, it.name ?: "", it), 1234)
                // Firebase
                FirebaseAnalytics.getInstance(ctx).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundleOf(
                    FirebaseAnalytics.Param.CONTENT_TYPE to NavigationSource.BreweryFromList,
                    FirebaseAnalytics.Param.ITEM_ID to it.id?.toString(),
                    FirebaseAnalytics.Param.ITEM_NAME to it.name
                ))
            }) }
        // The item click records the opened brewery, starts DetailActivity with a non-null id and
        // the name or an empty string, and logs a view_item event.
        binding.recyclerView.adapter = taldeRixAdapter

        // Hide keyboard when user touches the list
        binding.recyclerView.setOnTouchListener { view, _ ->
            view.hideKeyboard()
            // Returning false lets the RecyclerView still handle the touch, so scrolling keeps
            // working after the keyboard is hidden.
            false
        }
        // Mark app bar as selected when the list is scrolled
        binding.recyclerView.setOnScrollChangeListener { _, _, _, _, _ ->
            binding.appBarLayout.isSelected = binding.recyclerView.canScrollVertically(-1)
        }

        // Setup spinners
        setupSpinners()
        // The listeners are gated because setSelection calls made during setup also fire them.
        // Filters are applied only after the panel has expanded once.
        binding.sortTypeSpinner.setSpinnerItemListener { selected ->
            if(userSelectionEnabled) {
                applyFilters()
                (selected as? SortType)?.actionKey?.let { AnalyticsTracker.logEvent("FilterListSort", "Value" to it) }
            }
        }
        binding.countrySpinner.setSpinnerItemListener { selected ->
            if(userSelectionEnabled) {
                applyFilters()
                (selected as? Country)?.isoCode?.apply { AnalyticsTracker.logEvent("FilterListCountries", "Value" to if(this.isEmpty()) "All" else this.uppercase()) }
            }
        }
        binding.taproomSpinner.setSpinnerItemListener { selected ->
            if(userSelectionEnabled) {
                applyFilters()
                (selected as? TaproomFilter)?.actionKey?.let { AnalyticsTracker.logEvent("FilterListTaprooms", "Value" to it) }
            }
        }

        // Setup filter button
        binding.filterImageView.setOnClickListener {
            toggleFilterLayout()
        }
        // Tapping the dimmed overlay outside the panel closes it, the same as the filter button.
        binding.overlayContainer.setOnClick() {
            toggleFilterLayout()
        }

        // Setup search text button
        binding.searchTextView.setOnClick() {
            // The search button only turns on the progress indicator and logs an event.
            listViewModel.showProgress(true)
            AnalyticsTracker.logEvent("SearchInTaldeRix")
        }
    }

    fun setupSpinners() {
        context?.let { ctx ->
            // Sort
            binding.sortTypeSpinner.adapter = FilterSpinnerAdapter(ctx, R.layout.spinner_left_drawable, android.R.id.text1, SortType.values()).apply{ setDropDownItemProvider(R.layout.spinner_dropdown_row_image, SortTypeIconBinder) }
            // Uses the enum ordinal as the spinner position. This holds because the adapter lists
            // SortType.values() in declaration order.
            binding.sortTypeSpinner.setSelection(listViewModel.getSortType2().ordinal)

            // Taproom
            binding.taproomSpinner.adapter = FilterSpinnerAdapter(ctx, R.layout.spinner_left_drawable, android.R.id.text1, TaproomFilter.values()).apply{ setDropDownItemProvider(R.layout.spinner_dropdown_row_image, TaproomIconBinder) }
            binding.taproomSpinner.setSelection(listViewModel.getTaprooms().ordinal)
            handleFilterColor()
        }
    }

    private fun observeViewModel() {
        // Observe brewery list
        listViewModel.pagedBreweries.observe(viewLifecycleOwner) {
            // Scroll handling depends on whether the current filter is enabled for this fragment;
            // with no filter it is false.
            taldeRixAdapter.submitWithScrollCheck(listViewModel.breweryFilter.value?.isEnabledFor(this) ?: false, it)
            refreshProgressState()

            // Empty message
            binding.emptyContainer.isVisible = it.isEmpty() && !binding.progressBar.isVisible
        }

        // Observe location
        listViewModel.location.observe(viewLifecycleOwner) {
            taldeRixAdapter.userLocation = it
        }
        // Loading state depends on whether the fine location permission is granted
        listViewModel.setLoading(hasFineLocationPermission())

        listViewModel.allCountryStates.observe(viewLifecycleOwner) { countriesList ->
            // Only if countries are updated
            if (!countries.sameElements(countriesList)) {
                context?.let { ctx ->
                    val spinAdapter = FilterSpinnerAdapter(ctx, R.layout.spinner_left_drawable, android.R.id.text1, countriesList)
                    spinAdapter.setDropDownItemProvider(R.layout.spinner_dropdown_row_image, { countryDrop, view ->
                        view.findViewById<ImageView>(R.id.imageView)?.apply {
                            // Flag images are sized 30 by 20 in px-converted units. The tint is
                            // cleared so the flag colours show. A country with no matching isoCode
                            // in downloadedCountries2 keeps the layout's default image.
                            val imageSize = 30.px
                            layoutParams = layoutParams.apply {
                                width = imageSize
                                height = 20.px
                            }
                            imageTintList = null
                            listViewModel.downloadedCountries2.value?.find { it.isoCode == countryDrop.code }?.let {
                                setImageDrawable(it.getDrawable(ctx))
                            }
                        }
                    })
                    binding.countrySpinner.adapter = spinAdapter
                }
                countries = countriesList
                // Resetting visibility also selects the first entry and reapplies the filters
                // against the new list.
                updateCountryVisibility(countriesList.size)
            }
        }

        // Observe taproom filter
        listViewModel.withoutTaproomCount.observe(viewLifecycleOwner) { ratingsCount ->
            updateTaproomVisibility(ratingsCount)
        }

        // Observe refreshing to reinit distance formatter and refresh view
        listViewModel.refreshing.observe(viewLifecycleOwner) {
            // A refresh re-creates the distance formatter and redraws every row so the distances
            // reformat.
            taldeRixAdapter.initDistanceFormatter()
            taldeRixAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Toggle the filter layout
     */
    private fun toggleFilterLayout() {
        // The overlay and the button icon follow the panel state. userSelectionEnabled turns true
        // only in the expand-animation callback, and nothing here sets it back to false.
        if (binding.filterLayout.isVisible) {
            binding.overlayContainer.visibility = View.GONE
            ExpandCollapseAnimator(binding.filterLayout).collapse()
            binding.filterImageView.setImageResource(R.drawable.ic_tune_black)
        } else {
            binding.overlayContainer.visibility = View.VISIBLE
            ExpandCollapseAnimator(binding.filterLayout).expand() { userSelectionEnabled = true }
            binding.filterImageView.setImageResource(R.drawable.ic_close_white_24dp)
        }
    }

    /**
     * A position of 0 is the default; -1 means nothing is selected. For example, sort at 0,
     * country at 2 and taproom at 0 gives false && … so the badge shows. Sort is compared with ==
     * 0, so a -1 sort position also shows the badge.
     */
    private fun handleFilterColor() {
        // Show badge when any filter differs from its default
        binding.badgeImageView.isVisible = !(
            binding.countrySpinner.selectedItemPosition <= 0 &&
            binding.sortTypeSpinner.selectedItemPosition == 0 &&
            binding.taproomSpinner.selectedItemPosition <= 0
            )
    }

    /**
     * Sorting by distance without permission asks the LocationProvider for location, but only if
     * the stored sort was not already ByDistance. It then moves the spinner off the current
     * position: to 0, or to 1 if already at 0. That setSelection fires the listener, which runs
     * applyFilters again with the new sort. The safe casts pass null when a spinner has no
     * selection.
     */
    @Suppress("USELESS_CAST")
    private fun applyFilters() {
        // If sorting thanks to distance is enabled but user doesn't have granted access to location, reset sorting to default and return
        val sort = binding.sortTypeSpinner.selectedItem as SortType
        if (sort == SortType.ByDistance && !hasFineLocationPermission()) {
            if(listViewModel.getSortType2() != SortType.ByDistance)
                (activity as? LocationProvider)?.initLocation(true)
            binding.sortTypeSpinner.setSelection(if(binding.sortTypeSpinner.selectedItemPosition != 0) 0 else 1)
            return
        }
        taldeRixAdapter.isCompact = true
        handleFilterColor()
        listViewModel.updateFilter(
            binding.sortTypeSpinner.selectedItem as? SortType,
            binding.countrySpinner.selectedItem as? CountryCode,
            binding.taproomSpinner.selectedItem as? TaproomFilter
        )
    }

    /**
     * Calls applyFilters directly, so it bypasses the userSelectionEnabled gate. Without
     * permission, applyFilters moves the sort off ByDistance again.
     */
    fun resetSortToDistance() {
        binding.sortTypeSpinner.setSelection(SortType.ByDistance.ordinal)
        applyFilters()
    }

    fun refreshProgressState() {
        // Does nothing if no progress state has been published yet.
        SyncManager.lastPublishedProgressState?.let {
            onDataProgress(it)
        }
    }

    private fun updateCountryVisibility(countriesCount: Int) {
        // The country filter is shown only when there is a choice. For example, 1 country hides it
        // and 2 countries show it.
        binding.countryHeader.visibility = if (countriesCount > 1) View.VISIBLE else View.GONE
        binding.countrySpinner.visibility = if (countriesCount > 1) View.VISIBLE else View.GONE
        binding.countrySpinner.setSelection(0)
        // Update view
        applyFilters()
    }

    /** Show/Hide spinner according to given amount value
     *
     * @param withoutTaproomsCount given amount with no taproom
     */
    private fun updateTaproomVisibility(withoutTaproomsCount: Long) {
        // The previous visibility is kept so the reset runs only on a visible-to-hidden change,
        // for example when the count drops from 3 to 0.
        val wasTaproomVisible = binding.taproomSpinner.isVisible
        binding.taproomHeader.isVisible = withoutTaproomsCount > 0
        binding.taproomSpinner.isVisible = withoutTaproomsCount > 0
        // Reset selection to the view model's value if taproom spinner is now invisible
        if (wasTaproomVisible && !binding.taproomSpinner.isVisible) {
            binding.taproomSpinner.setSelection(listViewModel.getTaprooms().ordinal)
            // Update view
            applyFilters()
        }
    }

    private fun hasFineLocationPermission(): Boolean {
        // A detached fragment has a null context, which yields false.
        return context?.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) == true
    }

    companion object {
        fun create(): TaldeRixFragment {
            return TaldeRixFragment()
        }
    }

}
