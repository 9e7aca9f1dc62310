/*
 * Hosts the home screen: a four-page ViewPager (list, map, feed, more) switched by a bottom
 * navigation bar, with an avatar button and a search fragment laid over the pages. Creation first
 * checks that countries were picked, otherwise it hands off to the locality picker. It then wires
 * BreweryMapViewModel LiveData to the UI. While started it is registered with SyncManager and
 * passes each progress state on to child fragments that are DataListeners. The selected page index
 * lives in a companion field, saved and restored under "CURRENT_PAGE". Results from launched
 * activities trigger view model refreshes.
 */
package cz.mivovik.pivovary.view.ui.home

import app.analytics.AnalyticsTracker
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.base.ReceiverActivity
import bottomsheet.MapFragment
import talderix.TaldeRixFragment
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.core.CoronaNewsConfig
import app.core.ExpandCollapseAnimator
import app.core.LocationPermissionHelper
import app.core.hasPermission
import app.core.loadImageFromUrl
import app.core.setOnClick
import app.core.setTranslucentStatusBar
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.DataListener
import cz.mivovik.pivovary.data.service.ProgressState
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.utils.android.Backable
import cz.mivovik.pivovary.utils.android.LocationListener
import cz.mivovik.pivovary.utils.android.ViewPagerReturnable
import cz.mivovik.pivovary.view.adapter.Scrollable
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.home.filter.SearchFragment
import cz.mivovik.pivovary.view.ui.localitypicker.LocalityPickerActivity
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import cz.mivovik.pivovary.view.ui.ratinglist.newslist.newsitem.NewsActivity
import cz.mivovik.pivovary.view.ui.upgrade.oldratings.OldRatingsActivity
import app.databinding.HomeActivityBinding
import app.core.pxToFloated
import app.feed.FeedFragment
import app.home.MoreFragment
import app.logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.HomePagerAdapter
import app.ui.SortType
import app.map2.BreweryMapViewModel

class HomeActivity : ReceiverActivity<HomeActivityBinding>(), DataListener, LocationProvider {

    /**
     * Reference to the generated binding's inflate function, handed to ReceiverActivity through
     * this override.
     */
    override val bindingInflater: (LayoutInflater) -> HomeActivityBinding = HomeActivityBinding::inflate

    /**
     * Duration in milliseconds shared by the navigation expand/collapse and the translation of the
     * avatar and shadows, so they move in step.
     */
    private val animationDuration = 100L
    /**
     * Offset passed through pxToFloated when the navigation hides; showNavigation uses 0 to return
     * the views to their layout position.
     */
    private val translationOffset = 100
    /**
     * Assigned in setupPager; showSearchFragment, selectTab, onActivityResult and the location
     * listener read it, so calling them before setupPager throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: HomePagerAdapter

    /**
     * Kept in the companion object, so the value is shared by every instance and outlives a
     * recreated activity in the same process; 0..3 follow the pager order set in setupPager.
     */
    companion object {
        private var currentPage: Int = 0
    }

    private val mainViewModel: BreweryMapViewModel by viewModel()
    /**
     * Dismissed by onBackPressed while visible, before any fragment gets the back press.
     */
    var tapTargetView: TapTargetView? = null
    /**
     * True once permission is held at creation or a location fix arrives; the location listener
     * uses it to reset the list sort to distance only on the first fix.
     */
    private var hasLocation = false

    /**
     * Compares against the current visibility so an animation starts only when the state actually
     * changes.
     */
    fun setNavigationVisible(show: Boolean) {
        if (show) {
            if (binding.navigation.visibility != View.VISIBLE) {
                showNavigation(binding.navigation)
            }
        } else {
            if (binding.navigation.visibility == View.VISIBLE) {
                hideNavigation(binding.navigation)
            }
        }
    }

    /**
     * When the map is the primary page, the search fragment is built with true and targets the map
     * with request code 107, so its result goes back to the map. It is added over R.id.container
     * rather than replacing it, and the tag is what onBackPressed looks up.
     */
    fun showSearchFragment() {
        val searchFragment: Fragment
        if (pagerAdapter.primaryFragment is MapFragment) {
            searchFragment = SearchFragment.newInstance(true)
            searchFragment.setTargetFragment(pagerAdapter.primaryFragment, 107)
        } else {
            searchFragment = SearchFragment.newInstance()
        }

        supportFragmentManager.beginTransaction().add(
                R.id.container,
                searchFragment,
                "SEARCH_FRAGMENT_TAG"
        ).commit()
    }

    fun hasLocationPermission(): Boolean {
        return hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Recreated on every onResume; it stays null until the first resume, hence the safe calls.
     */
    var locationHelper: LocationPermissionHelper? = null


    /**
     * The avatar stops taking clicks while its button slides away, and the avatar, shadows and
     * debug view move down by translationOffset alongside the collapse.
     */
    fun hideNavigation(child: BottomNavigationView) {
        binding.avatar.isClickable = false
        ExpandCollapseAnimator(child).collapse(animationDuration)
        animateViewsTo(
                translationOffset,
                binding.avatar,
                binding.circleShadow,
                binding.bottomShadow,
                binding.debugImageView
        )
    }

    fun showNavigation(child: BottomNavigationView) {
        binding.avatar.isClickable = true
        ExpandCollapseAnimator(child).expand(animationDuration)
        animateViewsTo(
                0,
                binding.avatar,
                binding.circleShadow,
                binding.bottomShadow,
                binding.debugImageView
        )
    }

    /**
     * Sets an absolute translationY rather than adding to it, so repeated calls do not accumulate:
     * 100 then 0 brings a view back to where it was laid out.
     */
    fun animateViewsTo(translation: Int, vararg views: View) {
        views.forEach { view->
            view.animate()
                .translationY(translation.pxToFloated())
                .setDuration(animationDuration)
        }
    }

    /**
     * Replaces the top system inset with 0 so content draws under the translucent status bar set
     * in onCreate, while left, right and bottom insets still apply; requestApplyInsets triggers a
     * pass so the listener takes effect at once.
     */
    fun setupWindowInsets() {
        val layout = findViewById<CoordinatorLayout>(R.id.rootLayout)
        ViewCompat.setOnApplyWindowInsetsListener(layout) { _, insets ->
            ViewCompat.onApplyWindowInsets(
                layout,
                insets.replaceSystemWindowInsets(
                    insets.systemWindowInsetLeft,
                    0,
                    insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom
                )
            )
        }
        layout.requestApplyInsets()

    }

    /**
     * Does nothing before onResume has created the helper.
     */
    override fun initLocation(force: Boolean) {
        locationHelper?.refreshLocation(force)
    }

    override fun onProfileUpdated() {
        mainViewModel.profile()
    }

    /**
     * Opens sign-up only when clearStaleData reports true.
     */
    override fun onTokenRefreshError() {
        if (mainViewModel.clearStaleData()) {
            openSignUp()
        }
    }

    /**
     * The preparing overlay is removed for any result. Code 155 comes from the news screen, 1235
     * from sign-up and 104 from the profile screen. Any RESULT_OK also runs the final block, so a
     * successful profile return with logout calls refreshAll twice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        removeOverlay()
        if (requestCode == 155 && resultCode == Activity.RESULT_OK) {
            // Index 2 is the feed page by setupPager order; the safe cast and isAdded check keep
            // the call off a fragment that is missing or not attached.
            val feed = pagerAdapter.fragments[2] as? FeedFragment
            if (feed?.isAdded == true) {
                feed.onNewsClosed()
            }
            selectTab(2)
            // Posted so the menu check happens after the current message, in step with the posted
            // page switch in selectTab.
            binding.navigation.post {
                binding.navigation.menu.getItem(2).isChecked = true
            }
        }
        if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
            refreshData()
        }
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            mainViewModel.profile()

            if (data?.getBooleanExtra("logout_successful", false) == true) {
                mainViewModel.refreshAll()
            }
        }
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            mainViewModel.loadCountries2()
        }

        // Runs for every request code, including those handled above.
        if (resultCode == Activity.RESULT_OK) {
            mainViewModel.refreshAll()

            supportFragmentManager.fragments.forEach {
                if (it is FeedFragment) {
                    it.refresh()
                }
            }
        }
    }

    /**
     * Back goes first to a visible tap target, then to the search fragment, then to the current
     * page. The search fragment is removed unless it is Backable and consumes the press; hiding
     * progress first makes the progress observer show the navigation again.
     */
    override fun onBackPressed() {
        if (tapTargetView?.isVisible() == true) {
            tapTargetView?.dismiss(false)
        } else {
            val fragment = supportFragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG")
            if (fragment != null) {
                if (fragment !is Backable || !fragment.onBackPressed()) {
                    mainViewModel.showProgress(false)
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            } else {
                onBackFromPage()
            }
        }
    }

    /**
     * The page at the current index gets the press first if it is Backable; if it returns false,
     * or is not Backable, the default back handling runs.
     */
    fun onBackFromPage() {
        val viewPager = binding.viewPager
        val adapter = viewPager.adapter as HomePagerAdapter
        val viewPagerFragment = adapter.getItem(viewPager.currentItem)

        if (viewPagerFragment is Backable) {
            if (!viewPagerFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        hasLocation = hasLocationPermission()
        if (mainViewModel.preferencesManager.hasPickedCountries) {
            mainViewModel.refreshAll()

            // Also registered in onStart and unregistered in onStop.
            SyncManager.registerListener(this)
            SyncManager.startSync(applicationContext)


            // When the intro is due, sign-up opens in first-launch mode and this activity
            // finishes; the return skips the rest of the setup.
            if (mainViewModel.showIntroOnce()) {
                openSignUp(firstLaunch = true)
                finish()
                return
            }
            val isFirsTimeLaunch = intent?.getBooleanExtra("first_time_launch", false) == true
            if (isFirsTimeLaunch) {
                // Any earlier overlay is removed first so two are never stacked; the new one stays
                // until pagedBreweries emits a non-empty list.
                removeOverlay()
                val overlay =
                    LayoutInflater.from(this).inflate(R.layout.layout_preparing_breweries, binding.root, false)
                binding.root.addView(overlay)
                mainViewModel.pagedBreweries.observe(this, Observer {
                    if (it.isNotEmpty()) {
                        removeOverlay()
                    }
                })

            }
            mainViewModel.fixCountriesIfNeeded()

            // A bundle value overrides the companion field, so a recreated activity reopens the
            // saved page.
            if (savedInstanceState != null) {
                currentPage = savedInstanceState.getInt("CURRENT_PAGE", 0)
            }

            setTranslucentStatusBar(true)
            setupWindowInsets()


            mainViewModel.getProfileLiveData().observe(this, Observer { profile ->
                if (profile != null) mainViewModel.syncFavoritesAndVisited(profile.id)
                binding.avatar.loadImageFromUrl(
                    profile?.avatar,
                    R.drawable.ic_splash_image
                )
            })

            // Bottom navigation visibility observer
            mainViewModel.progress.observe(this, Observer { show ->
                if (show) {
                    // True hides the navigation and adds the search fragment; false brings the
                    // navigation back.
                    hideNavigation(binding.navigation)
                    showSearchFragment()
                } else showNavigation(binding.navigation)
            })
            // The pager must exist before selectTab, which reads pagerAdapter.
            setupPager(binding.viewPager)
            setupAvatarClick()
            selectTab(currentPage)
            mainViewModel.profile.observe(this, Observer { misPage ->
                if (misPage?.items?.isNullOrEmpty() == false) {
                    mainViewModel.preferencesManager.oldDbProcessed = true
                    startActivity(Intent(this, OldRatingsActivity::class.java))
                }
            })
            mainViewModel.ratingsCount.observe(this, Observer { newComments ->
                if (newComments > 0 && currentPage != 2) {
                    binding.navigation.getOrCreateBadge(R.id.comments).number = newComments
                }
            })

            if (mainViewModel.hasProfile()) {
                refreshData()
            }

            // News can be triggered both by the config fetch and by each downloadedCountries2
            // emission; openNewsIfNeeded clears showCorona before starting, so it opens once.
            CoronaNewsConfig.fetchConfig(mainViewModel.preferencesManager) {
                openNewsIfNeeded(isFirsTimeLaunch)
            }
            mainViewModel.downloadedCountries2.observe(this, Observer {
                openNewsIfNeeded(isFirsTimeLaunch)
            })

            binding.debugImageView.visibility = View.GONE
        } else {
            startActivity(Intent(this, LocalityPickerActivity::class.java))
            finish()
        }
    }

    /**
     * NoCountriesFound sends the user back to the locality picker and Success reloads countries
     * and data. Other states are only logged or ignored here, but every state, including those
     * handled above, is still forwarded to DataListener fragments.
     */
    override fun onDataProgress(progressState: ProgressState) {
        when (progressState) {
            ProgressState.NoCountriesFound -> {

                startActivity(Intent(this, LocalityPickerActivity::class.java))
                finish()
            }
            ProgressState.FullDownload -> {
                Logger.error("DataSyncProgressState.FullDownload")
            }
            ProgressState.Success -> {
                mainViewModel.loadCountries2()
                mainViewModel.refreshAll()
            }
            else -> {
            }
        }
        supportFragmentManager.fragments.forEach {
            if (it is DataListener) {
                it.onDataProgress(progressState)
            }
        }
    }

    override fun onPause() {
        // Updates stop on pause; onResume builds a fresh helper and asks for location again.
        locationHelper?.removeLocationUpdates()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        locationHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Loading follows the current permission state. The list page (index 0) re-creates its
        // spinners and all data reloads whatever the user answered.
        mainViewModel.setLoading(hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
        (binding.viewPager.adapter as? HomePagerAdapter)?.let {
            when (val fragment = it.getItem(0)) {
                is TaldeRixFragment -> fragment.setupSpinners()
            }
        }
        mainViewModel.refreshAll()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentPage = savedInstanceState.getInt("CURRENT_PAGE", 0)
    }

    override fun onResume() {
        super.onResume()
        // A new helper and listener are created on each resume. Each fix is shared with
        // SyncManager and the view model; the sort reset to distance happens only when no location
        // was known before.
        locationHelper = LocationPermissionHelper(this, object : LocationListener {
            override fun onLocationResponse(lat: Double, lng: Double) {
                val location = LatLng(lat, lng)
                if (mainViewModel.getSortType2() != SortType.ByDistance && !hasLocation) {
                    (pagerAdapter.getItem(0) as? TaldeRixFragment)?.resetSortToDistance()
                }
                hasLocation = true
                SyncManager.location = location
                mainViewModel.setLocation(location)
            }
        })
        // Relies on the menu item order matching the pager order.
        binding.navigation.menu.getItem(currentPage).isChecked = true

        initLocation()
        mainViewModel.profile()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("CURRENT_PAGE", currentPage)
        super.onSaveInstanceState(outState)
    }

    /**
     * Registration is tied to the started state, so a stopped activity gets no sync progress
     * callbacks.
     */
    override fun onStart() {
        super.onStart()
        SyncManager.registerListener(this)
    }

    override fun onStop() {
        SyncManager.unregisterListener(this)
        super.onStop()
    }

    /**
     * Maps each page type to its index from setupPager; a fragment of another type is never
     * current.
     */
    fun isCurrentPageFragment(fragment: Fragment): Boolean {
        return (fragment is TaldeRixFragment && currentPage == 0)
                || (fragment is MapFragment && currentPage == 1)
                || (fragment is FeedFragment && currentPage == 2)
                || (fragment is MoreFragment && currentPage == 3)
    }

    private fun openNewsIfNeeded(firstTimeLaunch: Boolean) {
        // News opens only when this is not a first launch, showCorona is set and a country is
        // selected; the result comes back under request code 155.
        val shouldOpenNews = !firstTimeLaunch &&
                mainViewModel.preferencesManager.showCorona &&
                mainViewModel.hasSelectedCountry()

        if (shouldOpenNews) {
            mainViewModel.preferencesManager.showCorona = false
            startActivityForResult(Intent(this, NewsActivity::class.java), 155)
        }
    }

    fun refreshData() {
        mainViewModel.attemptOldVisitsIfNeeded()
        mainViewModel.checkOldData()

    }

    /**
     * Id and avatar are passed as nullable values taken from the current profile LiveData value.
     */
    private fun openProfileActivity() = startActivityForResult(ProfileActivity.createIntent(this, mainViewModel.getProfileLiveData().value?.id, mainViewModel.getProfileLiveData().value?.avatar), 104)

    fun openSignUp(firstLaunch: Boolean = false) {
        val intent = Intent(this, SignUpActivity::class.java)
        intent.putExtra("first_time_launch", firstLaunch)
        // A RESULT_OK under 1235 makes onActivityResult call refreshData.
        startActivityForResult(intent, 1235)
    }

    private fun removeOverlay() {
        // A no-op when no overlay is attached.
        val overlay = binding.root.findViewById<ConstraintLayout>(R.id.overlay)
        overlay?.let {
            binding.root.removeView(it)
        }
    }

    fun selectTab(page: Int) {
        // The page switch is posted, so it runs after the current work, such as the rest of
        // onCreate. The analytics call below runs at once, and currentPage changes only inside the
        // post, so code right after selectTab still sees the old page.
        Handler().post {
            currentPage = page
            binding.viewPager?.setCurrentItem(page, true)

            val onSelectedInViewpager = pagerAdapter.primaryFragment
            // Only pages implementing ViewPagerReturnable are told they were selected.
            if (onSelectedInViewpager is ViewPagerReturnable) {
                onSelectedInViewpager.onSelectedInViewpager()
            }
        }
        // Pages outside 0..3 are tracked as null.
        AnalyticsTracker.trackScreen(
                when (page) {
                    0 -> "MainList"
                    1 -> "MainMap"
                    2 -> "MainReviews"
                    3 -> "MainMore"
                    else -> null
                }
        )
    }

    fun setupAvatarClick() {
        // Starts with the placeholder; the profile observer replaces it once a profile loads.
        binding.avatar.loadImageFromUrl(null, R.drawable.ic_splash_image)
        binding.avatar.setOnClick {
            if (mainViewModel.getProfileLiveData().value == null) {
                openSignUp()
            } else {
                openProfileActivity()
            }
        }
    }

    fun setupPager(viewPager: ViewPager) {

        // The order of addFragment calls fixes the page indices used across the class: 0 list, 1
        // map, 2 feed, 3 more.
        pagerAdapter = HomePagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(
                TaldeRixFragment.create()
        )
        pagerAdapter.addFragment(
                MapFragment.newInstance()
        )
        pagerAdapter.addFragment(
                FeedFragment.create()
        )

        pagerAdapter.addFragment(MoreFragment.newInstance())

        viewPager.adapter = pagerAdapter
        // A limit of 3 keeps all four pages alive, so casts such as getItem(0) as TaldeRixFragment
        // find live fragments.
        viewPager.offscreenPageLimit = 3
        binding.navigation.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.comments -> {
                    // Opens the news when downloadedCountries2 emits.
                    mainViewModel.downloadedCountries2.observe(this, Observer {
                        openNewsIfNeeded(false)
                    })

                    // Tapping the tab that is already current scrolls it to the top instead of
                    // switching.
                    if (currentPage == 2) {
                        (pagerAdapter.getItem(2) as? Scrollable)?.scrollToTop()
                    } else {
                        selectTab(2)

                        // Mark the comments as seen once the tab switch has settled
                        Handler().postDelayed({
                            // Runs 250 ms later, together with the badge removal.
                            mainViewModel.preferencesManager.ratingsSince = System.currentTimeMillis()
                            binding.navigation.removeBadge(R.id.comments)
                        }, 250)
                    }

                    true
                }
                R.id.list -> {
                    // Same rule as the comments tab: a second tap on the current list page scrolls
                    // to the top.
                    if (currentPage == 0) {
                        (pagerAdapter.getItem(0) as? Scrollable)?.scrollToTop()
                    } else {
                        selectTab(0)
                    }

                    true
                }
                R.id.map -> {
                    // Map and more always call selectTab, even when already current.
                    selectTab(1)
                    true
                }
                R.id.more -> {
                    selectTab(3)
                    true
                }
                else -> false
            }
        }
    }
}
