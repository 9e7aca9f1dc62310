/*
 * Shows breweries on a map inside a sliding-up panel, with filter spinners and a search box on
 * top. The map loads asynchronously into a child SupportMapFragment. Once it is ready, the
 * clustering manager, the camera and marker listeners and the saved camera position are wired
 * through the activity-scoped view model. LiveData streams from that view model (breweries,
 * countries, location, taproom count) drive the markers: breweries are clustered, while country
 * markers are plain map markers drawn only above a zoom threshold and only while this page is
 * current. The spinners feed fetchBreweriesForMap, but only after the filter layout has been
 * expanded once. Back presses unwind scroll, panel and filter state one step at a time, and
 * onPause stores the camera in the view model.
 */
package bottomsheet

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.base.BindingActivity
import app.ralvanex.RalvaNexFragment
import app.core.ExpandCollapseAnimator
import app.core.applyAlphaAndColor
import app.core.getWindowHeight
import app.core.getWindowWidth
import app.core.hasPermission
import app.core.setFabIconColor
import app.core.setOnClick
import app.core.setSpinnerItemListener
import app.databinding.MapFragmentBinding
import app.map.markers.BreweryClusterRenderer
import app.map.markers.vectorToBitmap
import app.map2.BreweryMapViewModel
import app.model.Brewery2
import app.registration.state.Failed
import app.registration.state.Result
import app.ui.BreweryRating
import app.ui.BreweryState
import app.ui.FilterSpinnerAdapter
import app.ui.TaproomFilter
import app.core.px
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.domain.models.item.BreweryClusterItem
import cz.mivovik.pivovary.utils.android.Backable
import cz.mivovik.pivovary.utils.android.ViewPagerReturnable
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.helpbrewee.DataHelpActivity
import cz.mivovik.pivovary.view.ui.home.HomeActivity
import cz.mivovik.pivovary.view.ui.home.LocationProvider
import cz.mivovik.pivovary.view.ui.home.filter.SearchFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

/**
 * Fragment that displays a map showing all breweries.
 */
class MapFragment : Fragment(),
    OnMapReadyCallback,
    Backable,
    ViewPagerReturnable,
    SearchFragment.SearchFragmentCallback {

    /**
     * Set in onCreateView; the non-null accessor below throws if read before that.
     */
    private var _binding: MapFragmentBinding? = null
    val binding get() = _binding!!
    /**
     * Shared with the host activity, so the cluster manager, map settings and filter state stored
     * there outlive this fragment's view.
     */
    private val viewModel: BreweryMapViewModel by activityViewModel()

    /**
     * A new child map fragment is created for each view, and its async callback is this fragment's
     * onMapReady.
     */
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Null until onMapReady delivers a map, which is why every use goes through a safe call.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Flipped once, on the first location update, so the location layer is re-enabled after the
     * map is likely ready; it is never reset here.
     */
    private var mapReady = false
    /**
     * Written only by updateCountryMarkers: false after a redraw, otherwise whether the country
     * list changed while the page was hidden. onSelectedInViewpager passes it back as the
     * visibility flag, so a redraw happens only when something changed.
     */
    private var clusterSettled = false
    /**
     * Tint pair handed to applyAlphaAndColor; it is lateinit and assigned in
     * setupPanelAndSpinners, so applyPanelPercentage must not run before that.
     */
    private lateinit var colors: Pair<Int, Int>
    /**
     * Chooses between slide-driven and scroll-driven toolbar fading in the panel slide and scroll
     * handlers.
     */
    private var panelExpandedByUser = false
    /**
     * Gate for the visit and taproom spinner callbacks. It stays false until the filter layout
     * first finishes expanding, so the restoring setSelection calls in setupPanelAndSpinners do
     * not trigger fetches or login prompts.
     */
    private var spinnerListening = false
    /**
     * Set when a brewery sheet is shown, so further taps open no second sheet until
     * setSuppressBreweryDialog clears it.
     */
    private var suppressBreweryDialog = false
    companion object {
        fun newInstance(): MapFragment = MapFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MapFragmentBinding.inflate(inflater, container, false)

        // The map fragment is requested before the commit; getMapAsync delivers onMapReady later
        // on the main thread.
        mapFragment = SupportMapFragment.newInstance()
        mapFragment.getMapAsync(this)
        childFragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit()
        return binding.root
    }

    override fun onMapReady(map: GoogleMap?) {
        // The map callback can arrive after the fragment has been detached, when activity-based
        // setup would fail.
        if (!isAdded)return
        googleMap = map?.apply {
            val style = MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style)
            setMapStyle(style)
        }
        // The cluster manager lives in the view model, so handlers elsewhere in this class reach
        // it through viewModel rather than a local field.
        googleMap?.let { gMap ->
            viewModel.clusterManager = ClusterManager<BreweryClusterItem>(activity, gMap)


            val clusterManager = viewModel.clusterManager
            clusterManager?.let {
                val renderer = BreweryClusterRenderer(activity!!.applicationContext, gMap, it)
                it.setRenderer(renderer)

                val width = getWindowWidth(requireActivity())
                val height = getWindowHeight(requireActivity())
                // The view-based algorithm clusters using the window size in pixels.
                it.setAlgorithm(NonHierarchicalViewBasedAlgorithm<BreweryClusterItem>(width, height))
                it.renderer.setAnimation(false)

                // These fire only when the cluster manager receives a marker click, which
                // onMarkerTap forwards to it, because the map's own marker listener is replaced
                // below.
                it.setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener { d ->
                    onMarkerClick(gMap, this, d)
                })
                it.setOnClusterClickListener(ClusterManager.OnClusterClickListener { c ->
                    onClusterClick(gMap, this, c)
                })
            }

            gMap.uiSettings.setMyLocationButtonEnabled(false)
            gMap.uiSettings.setCompassEnabled(false)
            gMap.uiSettings.setZoomControlsEnabled(false)

            // Replacing the map's camera-idle and marker listeners bypasses the cluster manager,
            // so onCameraIdle and onMarkerTap forward those events to it themselves.
            gMap.setOnCameraIdleListener { onCameraIdle(this, gMap) }
            gMap.setOnMarkerClickListener { f -> onMarkerTap(this, f) }
            gMap.setOnMapLongClickListener { b -> onMapLongPress(this, b) }
            // The padding is given in dp through px; camera moves and bounds fitting on the map
            // respect it.
            gMap.setPadding(
                9.px,
                76.px,
                9.px,
                76.px
            )

            gMap.clear()

            // mapSettings pairs a camera target with a zoom. When either coordinate is -1.0, the
            // camera stays at the map's initial target, and addBreweryMarkers fits all breweries
            // only if that target is exactly 0,0.
            val cameraPos = viewModel.mapSettings
            if (cameraPos.first.latitude != -1.0 && cameraPos.first.longitude != -1.0) {
                gMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        cameraPos.first,
                        cameraPos.second.toFloat()
                    )
                )
            }

            // The location FAB is wired only when a map exists, while the map-type FAB below is
            // wired regardless.
            binding.myLocationFab.setOnClickListener { v -> onMyLocationClick(this, gMap, v) }
        }
        binding.mapSwitchFab.setOnClickListener { v -> onMapSwitchClick(this, v) }

        // The same view-model value decides which icon updateMapSwitchIcon shows.
        googleMap?.mapType = viewModel.getMapType()

        updateMapSwitchIcon()

        enableMyLocation()

        // When the view is rebuilt while the view model still holds breweries, no new emission may
        // come, so the lists are refreshed explicitly.
        if (viewModel.breweries2.value?.isNotEmpty() == true) {
            viewModel.refreshLists()
        }
    }

    /**
     * Lint is silenced because permission is checked at runtime via hasPermission just below.
     */
    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        if (context == null) {
            return
        }
        // Before onMapReady this is a no-op, which is why onLocationChanged calls it again on the
        // first location update.
        googleMap?.isMyLocationEnabled =
            hasPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onSelectedInViewpager() {
        // Redraws country markers only if they changed while the page was hidden, then re-syncs
        // the taproom spinner with the view model's filter.
        updateCountryMarkers(clusterSettled)
        if (binding.taproomSpinner.selectedItemPosition != viewModel.getTaprooms().ordinal) {
            binding.taproomSpinner.setSelection(viewModel.getTaprooms().ordinal)
            handleFilterColor()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BindingActivity<*>)?.let {
            // The search box and toolbar are padded by the status bar height so their content sits
            // below it.
            val statusbarHeight = it.getStatusBarHeight()
            binding.searchBox.setPadding(0, statusbarHeight, 0, 0)
            binding.toolbar.setPadding(0, statusbarHeight, 0, 0)
        }
        val ctx = context ?: return
        setupPanelAndSpinners(ctx)
    }

    /**
     * Configures panel listeners and spinners shown on top of the map.
     */
    fun setupPanelAndSpinners(ctx: Context) {
        // Runs once per view from onViewCreated, and must finish before any panel callback because
        // it assigns colors.
        colors = ContextCompat.getColor(ctx, R.color.white) to ContextCompat.getColor(ctx, R.color.white)
        val bottomSheetVisibleHeight = resources.getDimension(R.dimen.sliding_panel_pictures_height)

        binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        binding.slidingPanel.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                // anchorPoint is a fraction of the slide range, and only the part above it
                // animates. Progress maps anchor..1 onto 0..1: with anchor 0.4 and offset 0.7,
                // progress = 0.3 / 0.6 = 0.5.
                if (slideOffset > binding.slidingPanel.anchorPoint) {
                    val progress =
                        (slideOffset - binding.slidingPanel.anchorPoint) / (1 - binding.slidingPanel.anchorPoint)
                    // Top padding grows with progress only when the user expanded the panel;
                    // otherwise it stays 0 and the toolbar fades with the slide instead.
                    binding.scrollView.setPadding(0, (progress * if (panelExpandedByUser) bottomSheetVisibleHeight else 0f).toInt(), 0, 0)
                    if (!panelExpandedByUser) {
                        applyPanelPercentage(progress)
                    }
                }
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
                (activity as HomeActivity).setNavigationVisible(newState == SlidingUpPanelLayout.PanelState.COLLAPSED)
                // Reaching the anchor undoes the padding and margin left by the expanded state and
                // scrolls to the top. The lists are refreshed on anchor and on collapse, but not
                // on full expansion.
                if (newState == ANCHORED) {
                    binding.scrollView.setPadding(0, 0, 0, 0)
                    val params = (binding.scrollView.layoutParams as FrameLayout.LayoutParams)
                    params.setMargins(0, 0, 0, 0)
                    binding.scrollView.layoutParams = params
                    binding.scrollView.smoothScrollTo(0, 0)
                    viewModel.refreshLists()
                } else if (newState == COLLAPSED) {
                    viewModel.refreshLists()
                }
            }
        })

        // In the expanded state, scrolling rather than sliding drives the toolbar fade.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            onPanelScrolled(bottomSheetVisibleHeight)
        }

        binding.actionHome.setOnClick {
            onBackPressed()
        }

        // Posted so the map view has been measured; the anchor point is a ratio against its
        // height.
        binding.map.post {
            updateAnchorPoint()
        }

        // Observers are bound to the view lifecycle, so they detach with the view and are re-added
        // on the next onViewCreated.
        viewModel.breweriesState.observe(viewLifecycleOwner) {
            onBreweryEvent(it)
        }
        viewModel.breweries2.observe(viewLifecycleOwner) { onBreweryItemsChanged(it) }
        viewModel.countriesWithState.observe(viewLifecycleOwner) { onCountriesChanged(it) }
        viewModel.location.observe(viewLifecycleOwner) { onLocationChanged(it) }
        viewModel.filteredCountries.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        viewModel.allCountries.observe(viewLifecycleOwner) { onCountryListChanged(it) }
        viewModel.withoutTaproomCount.observe(viewLifecycleOwner) { onTaproomCountChanged(it) }

        // Each adapter is built from the enum array that applyFilterSelection later casts
        // selectedItem back to. The selections are restored from the view model while
        // spinnerListening is still false.
        binding.brewerySpinner.adapter = FilterSpinnerAdapter(
            ctx,
            R.layout.spinner_left_drawable,
            android.R.id.text1,
            BreweryState.values()
        ).apply {
            setDropDownItemProvider(R.layout.spinner_dropdown_row_image) { item, view ->
                view.findViewById<ImageView?>(R.id.imageView)?.apply {
                    // Clearing the tint keeps the icon's own colours in the dropdown rows; the
                    // taproom adapter below leaves its tint as it is.
                    imageTintList = null
                    setImageResource(item.imageResId)
                }
            }
        }
        binding.brewerySpinner.setSelection(viewModel.getBreweryState().ordinal)

        binding.ratingSpinner.adapter = FilterSpinnerAdapter(
            ctx,
            R.layout.spinner_left_drawable,
            android.R.id.text1,
            BreweryRating.values()
        ).apply {
            setDropDownItemProvider(R.layout.spinner_dropdown_row_image) { item, view ->
                view.findViewById<ImageView?>(R.id.imageView)?.apply {
                    imageTintList = null
                    setImageResource(item.imageResId)
                }
            }
        }
        binding.ratingSpinner.setSelection(viewModel.getRatingState().ordinal)

        binding.taproomSpinner.adapter = FilterSpinnerAdapter(
            ctx,
            R.layout.spinner_left_drawable,
            android.R.id.text1,
            TaproomFilter.values()
        ).apply {
            setDropDownItemProvider(R.layout.spinner_dropdown_row_image) { item, view ->
                view.findViewById<ImageView?>(R.id.imageView)?.apply {
                    setImageResource(item.imageResId)
                }
            }
        }
        binding.taproomSpinner.setSelection(viewModel.getTaprooms().ordinal)

        // Run after restoring all three selections so the badge reflects saved filters at once.
        handleFilterColor()

        binding.searchTextView.setOnClick {
            viewModel.showProgress(true)
            AnalyticsTracker.logEvent("SearchInBreweryMap")
        }

        binding.brewerySpinner.setSpinnerItemListener {
            if (!spinnerListening) return@setSpinnerItemListener

            // Any visit filter other than the first entry needs a profile; without one the
            // selection is reset to 0 and login is requested instead of fetching.
            if (binding.brewerySpinner.selectedItemPosition != 0 && !viewModel.hasProfile()) {
                binding.brewerySpinner.setSelection(0)
                SignUpActivity.requireLogin(this@MapFragment)
                return@setSpinnerItemListener
            }

            applyFilterSelection()
            (it as? BreweryState)?.actionKey?.let {
                AnalyticsTracker.logEvent("FilterMapVisits", "Value" to it)
            }
        }

        binding.ratingSpinner.setSpinnerItemListener {
            // Unlike the other two spinners, the rating analytics event is logged even while
            // spinnerListening is false.
            if (spinnerListening) {
                applyFilterSelection()
            }
            (it as? BreweryRating)?.actionKey?.let {
                AnalyticsTracker.logEvent("FilterMapRatings", "Value" to it)
            }
        }

        binding.taproomSpinner.setSpinnerItemListener {
            if (!spinnerListening) return@setSpinnerItemListener

            applyFilterSelection()
            (it as? TaproomFilter)?.actionKey?.let {
                AnalyticsTracker.logEvent("FilterMapTaprooms", "Value" to it)
            }
        }

        binding.filterImageView.setOnClickListener { onFilterButtonClick(it) }

        // Initial load; later loads come from the filteredCountries observer and the filter
        // spinners.
        viewModel.fetchBreweries()
    }

    fun onBreweryEvent(o: Result) {
        // Only failures are surfaced; any other Result is ignored here.
        if (o is Failed) {
            showErrorSnackbar(o.error)
        }
    }

    fun onBreweryItemsChanged(items: List<Brewery2?>) {
        // Each emission rebuilds the cluster from scratch; null entries and breweries without a
        // location are skipped in addBreweryMarkers.
        viewModel.clusterManager?.clearItems()
        addBreweryMarkers(items)
    }

    fun onCountriesChanged(list: List<Pair<Country, Boolean>>) {
        // updateCountryMarkers reads the current value from the view model and decides visibility
        // from whether HomeActivity shows this page.
        updateCountryMarkers()
    }

    fun onLocationChanged(location: LatLng) {
        // The first location update re-runs enableMyLocation, since permission may have been
        // granted after onMapReady.
        if (!mapReady) {
            mapReady = true
            enableMyLocation()
        }
        if (!viewModel.isLocationEnabled()) {
            return
        }
        if (!viewModel.shouldFollowLocation()) {
            return
        }
        // The follow flag is set before animating, so the camera-idle after this move clears the
        // follow flag instead of the location-requested flag.
        viewModel.setFollowingLocation(true)
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(location, 15f)
        )
    }


    fun onTaproomCountChanged(count: Long) {
        updateTaproomVisibility(count)
    }

    fun onLoadingChanged(loading: List<*>) {
        // Every change of filteredCountries triggers a new brewery fetch.
        viewModel.fetchBreweries()
    }

    fun onCountryListChanged(list: List<Country>) {
        viewModel.getOtherCountries(list)
    }

    fun onFilterButtonClick(view: View) {
        toggleFilterLayout()
    }


    override fun onPause() {
        // An open filter layout is collapsed, and the camera target and zoom are saved as the
        // mapSettings that onMapReady restores.
        if (binding.filterLayout.visibility == View.VISIBLE) {
            toggleFilterLayout()
        }
        googleMap?.cameraPosition?.let { position ->
            viewModel.setMapSettings(Pair(position.target, position.zoom))
        }

        super.onPause()
    }

    override fun onBackPressed(): Boolean {
        // Returning false lets the host handle back when this fragment is detached.
        if (!isAdded || binding.scrollView == null) {
            return false
        }

        // Each press undoes one level, in this order: scroll to top, expanded to anchored,
        // anchored to collapsed, close filter. An expanded, scrolled panel therefore needs three
        // presses to collapse.
        if (binding.scrollView.scrollY != 0) {
            binding.scrollView.smoothScrollTo(0, 0)
            return true
        } else if (binding.slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.slidingPanel.panelState = ANCHORED
            return true
        } else if (binding.slidingPanel.panelState == ANCHORED) {
            binding.slidingPanel.panelState = COLLAPSED
            return true
        } else if (binding.filterLayout.visibility == View.VISIBLE) {
            toggleFilterLayout()
            return true
        }

        return false
    }

    // Override the default implementation of onActivityResult so we return result to nested childs too
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the fragment currently in R.id.container receives the forwarded result.
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = childFragmentManager.findFragmentById(R.id.container)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    fun setLikeIcon(isFavorite: Boolean?) {
        // A null favourite state shows the empty-heart icon.
        val iconId = (if (isFavorite == true) R.drawable.ic_favorite_white else R.drawable.ic_favorite_border_white)
        binding.actionLike.setImageDrawable(ContextCompat.getDrawable(context!!, iconId))
    }

    fun bindLikeButton(isLiked: Boolean?, fragment: RalvaNexFragment) {
        setLikeIcon(isLiked)
        // The icon is switched right after toggleLike, based on isFavorite read just before,
        // without waiting for any result. Users without a profile get the login prompt instead.
        binding.actionLike.setOnClick {
            if (viewModel.hasProfile()) {
                val isFavorite = fragment.isFavorite()
                if (isFavorite == true) {
                    fragment.toggleLike(false)
                    setLikeIcon(false)
                } else {
                    fragment.toggleLike(true)
                    setLikeIcon(true)
                }
            } else {
                SignUpActivity.requireLogin(this@MapFragment, R.string.login_required_description_brewery_favorite)
            }
        }
    }

    private fun onPanelScrolled(bottomSheetVisibleHeight: Float) {
        // Only a user-expanded, fully expanded panel fades by scroll: with a 200 px sheet height
        // and scrollY 50, the percentage is 0.25, capped at 1.
        if (binding.slidingPanel != null && binding.slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED && panelExpandedByUser) {
            applyPanelPercentage(min(binding.scrollView.scrollY / bottomSheetVisibleHeight, 1f))
        }
    }

    private fun applyPanelPercentage(percentage: Float) {
        val params = (binding.scrollView.layoutParams as FrameLayout.LayoutParams)
        // The top margin grows to toolbar height plus status bar height times the percentage: a 56
        // px toolbar and a 24 px status bar at 0.5 give 40 px.
        params.setMargins(
            0,
            ((binding.toolbar.height + resources.getDimension(R.dimen.status_bar_height)) * percentage).toInt(),
            0,
            0
        )
        binding.scrollView.layoutParams = params
        applyAlphaAndColor(binding.actionHome, percentage, colors)
        applyAlphaAndColor(binding.actionMore, percentage, colors)
        applyAlphaAndColor(binding.actionLike, percentage, colors)
        binding.backgroundToolbar.alpha = percentage
        binding.titleTextView.alpha = percentage
    }

    /**
     * Clicks the search field when the touch point lies within its bounds.
     */
    fun clickSearchIfTouched(x: Float, y: Float) {
        // x and y must be in the coordinate space of the search view's parent. The vertical test
        // has only an upper bound, so any y above the field's bottom edge counts.
        if (y < binding.searchTextView.y + binding.searchTextView.height &&
            x > binding.searchTextView.x &&
            x < binding.searchTextView.x + binding.searchTextView.width
        ) {
            binding.searchTextView.performClick()
        }
    }

    private fun handleFilterColor() {
        // The badge shows when any filter is off its first entry. The taproom check uses <= 0
        // because selectedItemPosition is -1 when nothing is selected.
        binding.badgeImageView.visibility =
            if (binding.brewerySpinner.selectedItemPosition == 0 && binding.ratingSpinner.selectedItemPosition == 0 && binding.taproomSpinner.selectedItemPosition <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    private fun applyFilterSelection() {
        handleFilterColor()
        // With the filter layout open, its close icon is left in place.
        if (binding.filterLayout.visibility != View.VISIBLE) {
            binding.filterImageView.setImageResource(R.drawable.ic_tune_black)
        }

        // The casts hold because each adapter was built from the matching enum values.
        viewModel.fetchBreweriesForMap(
            binding.brewerySpinner.selectedItem as BreweryState,
            binding.ratingSpinner.selectedItem as BreweryRating,
            binding.taproomSpinner.selectedItem as TaproomFilter
        )
    }

    private fun toggleFilterLayout() {
        if (binding.filterLayout.visibility == View.VISIBLE) {
            ExpandCollapseAnimator(binding.filterLayout).collapse()
            binding.filterImageView.setImageResource(R.drawable.ic_tune_black)
        } else {
            // The listening flag is set only once the expand animation completes, and nothing
            // resets it, so it gates only the first opening.
            ExpandCollapseAnimator(binding.filterLayout).expand {
                spinnerListening = true
            }
            binding.filterImageView.setImageResource(R.drawable.ic_close_white_24dp)
        }
    }

    private fun updateMapSwitchIcon() {
        // The icon shows the type a tap switches to: the satellite icon while the map is normal.
        binding.mapSwitchFab.setFabIconColor(
            if (viewModel.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                R.drawable.ic_satelite_map_black_24_dp
            } else {
                R.drawable.baseline_map
            }, R.color.icon_grey
        )
    }

    private fun updateTaproomVisibility(count: Long) {
        val wasVisible = binding.taproomSpinner.visibility == View.VISIBLE
        // A count of zero or below hides both header and spinner. A spinner that was visible and
        // is now hidden is reset to the view model's taproom value, and the fetch is rerun.
        binding.taproomHeader.visibility =
            if (count <= 0) View.GONE else View.VISIBLE
        binding.taproomSpinner.visibility =
            if (count <= 0) View.GONE else View.VISIBLE
        if (wasVisible && binding.taproomSpinner.visibility != View.VISIBLE) {
            binding.taproomSpinner.setSelection(viewModel.getTaprooms().ordinal)
            applyFilterSelection()
        }
    }

    private fun updateAnchorPoint() {
        context?.let {
            val visibleHeight = it.resources.getDimension(R.dimen.sliding_panel_bottom_sheet_height)
            // A 300 px sheet over a 1500 px map gives an anchor point of 0.2.
            binding.slidingPanel.anchorPoint =
                visibleHeight / binding.map.height
        }
    }

    fun showErrorSnackbar(error: Throwable) {
        // The snackbar stays until its action is tapped, and the action only dismisses it.
        Snackbar.make(
            binding.map,
            "SplashActivity got error : $error",
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(android.R.string.ok) {
                Unit
            }
            .show()
    }

    fun showConfirmDialog(title: String, message: String, positiveButtonName: String, positiveButtonClickListener: DialogInterface.OnClickListener) {
        // The negative button has no listener, so it only dismisses the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonName, positiveButtonClickListener)
            .setNegativeButton(R.string.no, null)
            .show()
    }

    fun showCountryDialog(pair: Pair<Country, Boolean>, marker: Marker) {
        // The title is the country's display name in the default locale, built from its ISO code.
        val title = Locale("", pair.first.isoCode).displayCountry
        val message: String
        val positive: String
        val listener: DialogInterface.OnClickListener
        // A true flag offers a download: it selects the country by lowercase ISO code and removes
        // this marker from both the tracking list and the map. Otherwise, the dialog opens the
        // data-help screen for that country.
        if (pair.second) {
            message = getString(R.string.wanna_download_country, title)
            positive = getString(R.string.download)
            listener = DialogInterface.OnClickListener { _, _ ->
                viewModel.selectCountryByIso(pair.first.isoCode.lowercase())
                markers.remove(marker)
                marker.remove()
                AnalyticsTracker.logEvent("MapDownloadCountry", "Value" to pair.first.isoCode.uppercase())
            }
        } else {
            message = getString(R.string.we_dont_have_data_yet)
            positive = getString(R.string.yes)
            listener = DialogInterface.OnClickListener { _, _ ->
                startActivity(DataHelpActivity.createIntent(context, pair.first.isoCode))
                AnalyticsTracker.logEvent("MapSuggestCountry", "Value" to pair.first.isoCode.uppercase())
            }
        }
        showConfirmDialog(title, message, positive, listener)
    }

    /**
     * Only breweries with a location are clustered and included in the bounds.
     */
    fun addBreweryMarkers(breweries: List<Brewery2?>) {
        val boundsBuilder = LatLngBounds.Builder()
        for (brewery in breweries) {
            brewery?.location?.let { location ->
                val clusterItem = BreweryClusterItem(brewery)
                viewModel.clusterManager?.addItem(clusterItem)
                boundsBuilder.include(location.latLng)
            }
        }

        val clusterManager = viewModel.clusterManager
        clusterManager?.cluster()
        val cameraBounds = googleMap?.cameraPosition
        val target = cameraBounds?.target
        // The bounds are fitted only while the camera is still at exactly 0,0, which happens when
        // no saved position was restored in onMapReady.
        if (target != null && breweries.isNotEmpty() && target.latitude == 0.0 && target.longitude == 0.0) {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0))
        }
        println("Items to map added ${System.currentTimeMillis()}")
    }

    /**
     * Country markers currently on the map; entries are nullable because addMarker is called
     * through a nullable map.
     */
    private val markers = mutableListOf<Marker?>()
    /**
     * Snapshot of the country list last drawn, compared by countriesChanged while the page is
     * hidden.
     */
    private val countryMarkerPairs = mutableListOf<Pair<Country, Boolean>>()

    fun countriesChanged(
        list: List<Pair<Country, Boolean>>,
        last: List<Pair<Country, Boolean>>
    ): Boolean {
        // Lists are matched by size and by each index's flag only, not by country. Two
        // equal-length lists with equal flags count as unchanged.
        if (list.size != last.size) return true

        for (i in list.indices) {
            if (list[i].second != last[i].second) {
                return true
            }
        }
        return false
    }

    /**
     * By default this counts as visible only while HomeActivity shows this page.
     */
    fun updateCountryMarkers(isVisible: Boolean = (activity as? HomeActivity)?.isCurrentPageFragment(this) == true) {
        val list = viewModel.countriesWithState.value ?: return

        if (isVisible) {
            markers.forEach { it?.remove() }
            markers.clear()
            val zoom = googleMap?.cameraPosition?.zoom ?: 0f
            // Above zoom 4.2 the markers are rebuilt; at or below it they are only cleared, and
            // the next redraw happens through another call.
            if (zoom > 4.2f) {
                list.forEach { pair ->
                    markers.add(
                        googleMap?.addMarker(
                            MarkerOptions()
                                .apply {
                                    position(pair.first.latLng)
                                    // A negative z-index draws country markers beneath brewery
                                    // markers.
                                    zIndex(-1f)
                                    val res = if (pair.second) R.drawable.marker_country_download else R.drawable.marker_country_info
                                    icon(BitmapDescriptorFactory.fromBitmap(vectorToBitmap(context!!, res)))
                                })
                    )
                }
            }
            countryMarkerPairs.clear()
            countryMarkerPairs.addAll(list)
            clusterSettled = false
        } else {
            // While hidden, nothing is drawn; this only records whether a redraw is due when the
            // page is selected.
            clusterSettled = countriesChanged(list, countryMarkerPairs)
        }
    }

    private fun onMarkerClick(map: GoogleMap, fragment: MapFragment, clusterItem: BreweryClusterItem): Boolean {
        // The map centres on the item over 250 ms and opens the sheet only when the animation
        // finishes; if it is cancelled, no sheet opens. Returning true consumes the click.
        map.animateCamera(CameraUpdateFactory.newLatLng(clusterItem.position), 250, object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                fragment.showBreweryDialog(clusterItem.item)
                AnalyticsTracker.logEvent("MapMarkerClick")
            }

            override fun onCancel() {}
        })

        return true
    }

    private fun onClusterClick(map: GoogleMap, fragment: MapFragment, cluster: Cluster<BreweryClusterItem>): Boolean {
        // Zoom to bounds of markers in cluster
        val builder = LatLngBounds.builder()
        for (item in cluster.items) {
            builder.include(item.position)
        }

        val bounds = builder.build()

        // Cluster taps zoom to fit all of the cluster's items, inset by the map_zoom_padding
        // dimension.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, fragment.resources.getDimensionPixelOffset(R.dimen.map_zoom_padding)))

        return true
    }


    private fun onCameraIdle(fragment: MapFragment, map: GoogleMap) {
        (fragment.viewModel.clusterManager?.renderer as? BreweryClusterRenderer)?.let { manager ->
            val zoom = map.cameraPosition.zoom
            // Lists are refreshed only when the zoom strictly crosses 4.2, 11.5 or 14.5 in either
            // direction. For example, 11.0 to 12.0 refreshes, 12.0 to 13.0 does not, and 11.0 to
            // exactly 11.5 does not. The renderer's zoom is updated either way.
            if (manager.getZoomLevel() < 11.5f && zoom > 11.5f
                || manager.getZoomLevel() > 11.5f && zoom < 11.5f
                || manager.getZoomLevel() < 14.5f && zoom > 14.5f
                || manager.getZoomLevel() > 14.5f && zoom < 14.5f
                || manager.getZoomLevel() < 4.2f && zoom > 4.2f
                || manager.getZoomLevel() > 4.2f && zoom < 4.2f
            ) {
                manager.setZoomLevel(zoom)
                fragment.viewModel.refreshLists()
            } else {
                manager.setZoomLevel(zoom)
            }
        }
        // Forwarded by hand because this listener replaces the one the cluster manager would use.
        fragment.viewModel.clusterManager?.onCameraIdle()
        fragment.viewModel.location.value?.let {
            // A camera more than 0.00001 degrees from the last location on either axis turns the
            // location FAB grey.
            if (abs(map.cameraPosition.target.latitude - it.latitude) > 0.00001 || abs(map.cameraPosition.target.longitude - it.longitude) > 0.00001) {
                fragment.binding.myLocationFab.setFabIconColor(
                    R.drawable.baseline_my_location_24px, R.color.icon_grey
                )
            }
        }

        // The idle after a follow animation clears only the follow flag; any other idle clears the
        // location request.
        if (fragment.viewModel.isFollowingLocation()) {
            fragment.viewModel.setFollowingLocation(false)
        } else {
            fragment.viewModel.setLocationRequested(false)
        }
    }

    private fun onMarkerTap(fragment: MapFragment, f: Marker): Boolean {
        val mgr = fragment.viewModel.clusterManager ?: return true
        val countries = fragment.viewModel.countriesWithState.value
        if (countries != null) {
            // Country markers are recognised by exact coordinate equality with a country's
            // position. Those open the country dialog, and all other markers go to the cluster
            // manager.
            val country = countries.firstOrNull {
                val pos = it.first.latLng
                pos.latitude == f.position.latitude && pos.longitude == f.position.longitude
            }
            if (country != null) {
                fragment.showCountryDialog(country, f)
            } else {
                mgr.onMarkerClick(f)
            }
        } else {
            // Without a country list, the cluster manager's result decides whether the click is
            // consumed.
            return mgr.onMarkerClick(f)
        }
        return true
    }

    private fun onMapLongPress(fragment: MapFragment, latLng: LatLng) {
        // A long press anywhere on the map collapses the panel.
        if (fragment.binding.slidingPanel.panelState != COLLAPSED) {
            fragment.binding.slidingPanel.panelState = COLLAPSED
        }
    }

    private fun onMyLocationClick(fragment: MapFragment, map: GoogleMap, view: View) {
        // With location enabled and known, the camera follows at zoom 15 and the icon is tinted.
        // Otherwise, the host is asked to start location, if it is a LocationProvider.
        if (fragment.viewModel.isLocationEnabled()) {
            fragment.viewModel.location.value?.let {
                fragment.viewModel.setFollowingLocation(true)
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(it, 15f))
                fragment.binding.myLocationFab.setFabIconColor(
                    R.drawable.baseline_my_location_24px, R.color.colorPrimary
                )
                AnalyticsTracker.logEvent("MapCenterMyPosition")
            }
        } else {
            (fragment.activity as? LocationProvider)?.initLocation(true)
        }
        // This is set on every tap, and onCameraIdle clears it on a non-following idle.
        fragment.viewModel.setLocationRequested(true)
    }

    private fun onMapSwitchClick(fragment: MapFragment, view: View) {
        // Only hybrid and normal toggle; any other type is left as it is but still saved below.
        when (fragment.googleMap?.mapType) {
            GoogleMap.MAP_TYPE_HYBRID -> {
                AnalyticsTracker.logEvent("MapType", "Value" to "Satellite")
                fragment.googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
            GoogleMap.MAP_TYPE_NORMAL -> {
                AnalyticsTracker.logEvent("MapType", "Value" to "Traffic")
                fragment.googleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
            }
        }
        // Save type selected
        fragment.viewModel.setMapType(fragment.googleMap?.let { it.mapType })
        fragment.updateMapSwitchIcon()
    }

    override fun onSearchFragmentClicked(brewery: Brewery2) {
        // Breweries without a location do nothing. Otherwise the sheet opens only after the zoom
        // animation finishes uncancelled.
        brewery.location?.latLng?.let {
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    it,
                    15f
                ),
                object : GoogleMap.CancelableCallback {
                    override fun onCancel() {}

                    override fun onFinish() {
                        showBreweryDialog(brewery)
                    }
                }
            )
        }
    }

    private fun showBreweryDialog(brewery: Brewery2) {
        // Two guards block a second sheet: the suppress flag and a sheet already present under the
        // same tag. The flag is set before showing.
        if (suppressBreweryDialog || !isAdded) return
        val fm = childFragmentManager
        if (fm.findFragmentByTag(BreweryBottomSheet.TAG) == null) {
            suppressBreweryDialog = true
            BreweryBottomSheet.newInstance(brewery).show(childFragmentManager, BreweryBottomSheet.TAG)
        }
    }

    fun setSuppressBreweryDialog(value: Boolean) {
        suppressBreweryDialog = value
    }

    fun setBreweryVisited(breweryId: Long, visited: Boolean) {
        viewModel.updateVisited(breweryId, visited)
    }
}
