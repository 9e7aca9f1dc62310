/*
 * Shows the detail screen for one brewery: a collapsing app bar with an image gallery and action
 * buttons, above a tabbed pager of child fragments. newInstance packs the id, name, an optional
 * Brewery2 and a show-ratings flag into the arguments. onViewCreated reads them, wires the app
 * bar, tabs, actions and gallery in that order, then observes the activity-scoped
 * RalvaNexViewModel. That view model drives the favorite icon, error toasts and gallery images.
 * Activity results are handed on to the pager's child fragments, and notifyRatingChanged relays
 * rating changes between those children.
 */
package cz.mivovik.pivovary.view.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar

import app.analytics.AnalyticsTracker
import app.core.AppPreferences
import app.core.isNetworkAvailable
import app.core.setOnClick
import app.core.setPageChangeListener
import app.core.showSnackbar
import app.beerlist.BeerListFragment2
import app.brewery.detail.BreweryFragment
import app.databinding.FragmentRalvaNexBinding
import app.model.Brewery2
import app.rating.model.RatingWrapper
import app.ratings.RatingListFragment
import app.ui.GalleryPagerAdapter
import app.ui2.FeedbackDialogHelper
import ralvanex.RalvaNexViewModel

import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.view.adapter.FragmentTitleAdapter
import cz.mivovik.pivovary.view.custom.BlockableAppBarLayoutBehavior
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.editbrewery.EditBreweryActivity

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

class RalvaNexFragment : Fragment(), FragmentTitleAdapter.SwitchPageListener {
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance. The
     * parametersOf lambda runs only when the view model is first created, so breweryId should
     * already be set by then.
     */
    private val viewModel: RalvaNexViewModel by activityViewModel {
        parametersOf(breweryId)
    }
    private val service : AppPreferences = get()
    private var titleAdapter: FragmentTitleAdapter? = null
    /**
     * Null until onViewCreated reads the arguments; setupTabs falls back to 0 while it is null.
     */
    var breweryId: Long? = null
    private var _binding : FragmentRalvaNexBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    val binding : FragmentRalvaNexBinding
        get() = _binding!!
    private lateinit var galleryAdapter: GalleryPagerAdapter

    /**
     * The app bar offset is 0 when fully expanded and grows negative as it collapses, so button
     * backgrounds fade out as the bar collapses; e.g. offset -100 gives 155, and -400 is clamped
     * to 0.
     */
    fun alphaForOffset(offset: Int): Int {
        val abs = Math.abs(offset)
        val clamp = 255 - Math.min(abs, 255)

        return clamp
    }

    fun setupActions() {
        binding.actionHome.setOnClick {
            activity?.finish()
        }

        // Toggles the favorite from the current brewery value and swaps the icon at once, without
        // waiting for the view model. A null brewery counts as not favorite, so the tap likes it.
        // Logged-out users are sent to sign up instead.
        binding.actionLike.setOnClick {
            if(viewModel.isLoggedIn()) {
                val brewery = viewModel.brewery.value
                if(brewery != null && brewery.isFavorite == true) {
                    viewModel.dislikeBrewery()
                    binding.actionLike.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_border_white))
                } else {
                    viewModel.likeBrewery()
                    binding.actionLike.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_white))
                }

                // Sets RESULT_OK with the brewery id on the host activity, so whatever started it
                // can react to the favorite change.
                activity?.apply {
                    val intent = Intent()
                    intent.putExtra("brewery_id", breweryId)
                    setResult(Activity.RESULT_OK, intent)
                }
            } else {
                SignUpActivity.requireLogin(this, R.string.login_required_description_brewery_favorite)
            }
        }

        // Only the edit item is acted on, yet the listener returns true for every item, so each
        // click counts as handled.
        binding.actionMore.setOnClick { view ->
            val popupMenu = PopupMenu(view.context, view)
            popupMenu.inflate(R.menu.menu_detail)
            popupMenu.setOnMenuItemClickListener { item ->
                if(item.itemId == R.id.action_edit_brewery) {
                    // When offline, an indefinite snackbar is shown instead of opening the editor.
                    if(!view.context.isNetworkAvailable()) {
                        activity?.showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
                    } else {
                        val brewery = viewModel.brewery.value as BreweryEntity?
                        startActivity(EditBreweryActivity.createIntent(view.context, brewery))
                    }
                }
                true
            }
            popupMenu.show()
        }

    }

    fun setupAppBarListener() {
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset -> onOffsetChanged(appBarLayout, offset) })
    }

    /**
     * Any button whose background is null is skipped by the safe call.
     */
    private fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val alpha = alphaForOffset(offset)
        binding.actionHome.background?.alpha = alpha
        binding.actionMore.background?.alpha = alpha
        binding.actionLike.background?.alpha = alpha
    }

    /**
     * Runs on each value of viewModel.liked and acts only when that value is false. It resets the
     * icon from the brewery's current favorite state, which undoes the change made on tap, then
     * shows a generic error toast.
     */
    private fun onErrorChanged(hasError: Boolean) {
        if(!hasError) {
            val brewery = viewModel.brewery.value
            if(brewery != null && brewery.isFavorite == true) {
                binding.actionLike.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_white))
            } else {
                binding.actionLike.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_border_white))
            }

            Toast.makeText(context, getString(R.string.error_generic), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only sets the filled icon; a brewery that is not a favorite leaves the icon as it is.
     */
    private fun onFavoriteChanged(brewery : Brewery2?) {
        if(brewery != null) {
            if(brewery.isFavorite == true) {
                binding.actionLike.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_white))
            }
        }
    }

    /**
     * Any emission, null included, hides the splash and progress bar. A list of 14 images shows
     * only the first 10, and a null or empty list shows the single pub drawable.
     */
    private fun onImagesChanged(images: List<Any>?) {
        binding.backgroundSplashScreen.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        if(images != null && !images.isEmpty()) {
            // show at most 10 images
            val endMax = Math.min(10, images.size)
            galleryAdapter.setImages(images.subList(0, endMax))
        }
        else {
            galleryAdapter.setImages(arrayListOf(R.drawable.pub))
        }

    }

    /**
     * galleryAdapter is lateinit and is built only when context is non-null, so it must exist
     * before the photos observer fires. It starts with the pub_bw placeholder. A tapped image
     * launches with request code 7942, and onActivityResult uses that code to restore the pager
     * position.
     */
    fun setupGallery() {
        context?.apply {
            galleryAdapter = GalleryPagerAdapter(this, arrayListOf(R.drawable.pub_bw), ImageView.ScaleType.CENTER_CROP, R.layout.fragment_image_simple,
                onItemClick = { intent ->
                    startActivityForResult(intent, 7942)
                    AnalyticsTracker.trackScreen("RalvaNexGallery")
                })
            binding.imageViewPager.adapter = galleryAdapter
            binding.imageViewPager.setPageChangeListener {
                binding.pageIndicator.setSelected(it)
            }
            binding.pageIndicator.setViewPager(binding.imageViewPager)
        }
    }

    /**
     * The overview page is the same-named class from the app.ralvanex package, not this fragment.
     * Pages are added in this order: overview, reviews, beer list, from brewery.
     */
    fun setupTabs() {
        titleAdapter = FragmentTitleAdapter(childFragmentManager)
        var overviewFragment = app.ralvanex.RalvaNexFragment.newInstance(breweryId ?: 0)
        overviewFragment.position = 1
        val breweryId = this.breweryId ?: 0
        titleAdapter?.addPage(overviewFragment, getString(R.string.overview))
        titleAdapter?.addPage(RatingListFragment.newInstance(breweryId,
                arguments?.getString(ARG_BREWERY_NAME)),
                getString(R.string.reviews))
        titleAdapter?.addPage(BeerListFragment2.newInstance(breweryId), getString(R.string.beer_list))
        titleAdapter?.addPage(BreweryFragment.newInstance(breweryId), getString(R.string.from_brewery))

        binding.viewPager.setPageChangeListener {
            // Assumes the app bar's layout params carry a BlockableAppBarLayoutBehavior; the cast
            // fails otherwise.
            val behavior = (binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as BlockableAppBarLayoutBehavior

            // On any page past the first, the app bar collapses and dragging is blocked; page 0
            // re-enables dragging but does not expand the bar.
            if (it > 0) {
                binding.appBarLayout.setExpanded(false, true)
            }
            behavior.setDragEnabled(it <= 0)
            // Page 3 maps to null, so the tracker receives null for the fourth tab.
            AnalyticsTracker.trackScreen(when(it) {
                0 -> "RalvaNexOverview"
                1 -> "RalvaNexReviews"
                2 -> "RalvaNexNews"
                else -> null
            })
        }

        AnalyticsTracker.trackScreen("RalvaNexOverview")

        // With four pages, a limit of 3 keeps every page alive whichever one is current.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = titleAdapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Index 1 is the reviews page in the order added above.
        if(arguments?.getBoolean(ARG_BREWERY_SHOW_RATINGS) == true) {
            binding.viewPager.currentItem = 1
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (activity != null) {
            // The brewery comes back through getSerializable, matching how newInstance stores it.
            // Touching viewModel here creates it with the breweryId set in onViewCreated.
            val brewery = arguments?.getSerializable(ARG_BREWERY_ALIAS) as Brewery2?
            if (brewery != null) viewModel.setBrewery(brewery)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 100, a rating index of 4 or more may show the rate dialog; e.g. 4
        // triggers it and 3 does not. A missing extra reads as 0.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 100
                && data != null) {

            //can rate brewery display feedback dialog
            val ratingIndex = data.getIntExtra("brewery_rating_index", 0)
            if(ratingIndex >= 4) {
                context?.apply {
                    FeedbackDialogHelper.maybeShowRateDialog(this)
                }
                service.setFirstTimeRated(false)
            }

        }

        // Every result is passed to each pager child that is still attached to an activity,
        // whatever its request code.
        titleAdapter?.fragmentList?.forEach {
            if(it.activity != null) it.onActivityResult(requestCode, resultCode, data)
        }

        if(requestCode == 7942 && data != null) {
            // A missing position reads as -1, and the current gallery page is then left unchanged.
            val selectedPosition = data.getIntExtra("arg_position", -1)
            if(selectedPosition >= 0) {
                binding.imageViewPager.setCurrentItem(selectedPosition, false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Adds the translucent status bar flag to the host window each time the view is created.
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        _binding = FragmentRalvaNexBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Moves the pager to the requested page with animation.
     */
    override fun onSwichPage(position: Int) {
        binding.viewPager.setCurrentItem(position, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key yields 0, and null arguments yield null.
        breweryId = arguments?.getLong(ARG_BREWERY)
        binding.toolbar.title = arguments?.getString(ARG_BREWERY_NAME)
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        setupAppBarListener()
        setupTabs()
        setupActions()
        setupGallery()

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed, even
        // while the fragment itself lives on.
        viewModel.liked.observe(viewLifecycleOwner, {
            onErrorChanged(it)
        })
        viewModel.brewery.observe(viewLifecycleOwner, {
            onFavoriteChanged(it)
        })
        viewModel.photos.observe(viewLifecycleOwner, {
            onImagesChanged(it)
        })
    }

    /**
     * Notifies every child that implements RatingChangeListener except the one that reported the
     * change.
     */
    fun notifyRatingChanged(fragment: Fragment, comment: RatingWrapper, isLiked: Boolean) {
        for (i in childFragmentManager.fragments) {
            if (i is RatingChangeListener && i != fragment) {
                i.ratingChanged(comment, isLiked)
            }
        }
    }

    companion object {
        private const val ARG_BREWERY_NAME = "brewery_name"
        private const val ARG_BREWERY = "brewery_id"
        private const val ARG_BREWERY_SHOW_RATINGS = "show_ratings"
        private const val ARG_BREWERY_ALIAS = "brewery_item"

        /**
         * The Brewery2 goes into the bundle as a Serializable, and onActivityCreated reads it back
         * the same way. Passing null skips the setBrewery call there.
         */
        fun newInstance(id: Long, breweryName: String, brewery: Brewery2?, showRatings: Boolean) : RalvaNexFragment {
            return RalvaNexFragment().apply {
                arguments = bundleOf(
                        ARG_BREWERY to id,
                        ARG_BREWERY_NAME to breweryName,
                        ARG_BREWERY_SHOW_RATINGS to showRatings,
                        ARG_BREWERY_ALIAS to brewery
                )
            }
        }
    }
}
