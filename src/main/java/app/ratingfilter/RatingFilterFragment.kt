/*
 * Shows the rating list under a collapsible filter panel with a country spinner and a distance
 * spinner, and passes the chosen filter to the activity-scoped RatingsPresenter. Country choices
 * come from the shared BreweryMapViewModel. A changed list rebuilds the country adapter and resets
 * the selection. On the first delivery it reloads the presenter's downloaded countries; after that
 * it refetches the list. Spinner changes refetch only after filterOpen has been set, which happens
 * when the expand animation ends. The parent FeedFragment's filter button icon and back-to-top
 * button are also driven from here.
 */
package app.ratingfilter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.analytics.AnalyticsTracker
import app.core.ExpandCollapseAnimator
import app.core.UnitSystem
import app.core.hide
import app.core.sameElements
import app.core.setOnClick
import app.core.setSpinnerItemListener
import app.core.px
import app.country.CountryCode
import app.distance.Distance
import app.feed.FeedFragment
import app.map2.BreweryMapViewModel
import app.map.markers.DistanceFormatter
import app.ui.FilterSpinnerAdapter
import app.ui.SimpleSpinnerAdapter
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.utils.android.Sortable
import cz.mivovik.pivovary.view.ui.ratinglist.newslist.AbstractNewsListFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

class RatingFilterFragment : AbstractNewsListFragment(), Sortable {


    private val countryViewModel :  BreweryMapViewModel by activityViewModel()
    private val ratingsPresenter: RatingsPresenter by activityViewModel()
    /**
     * Last country list applied to the spinner; it stays null until the first delivery, which is
     * how onCountryCodesChanged recognises the first load.
     */
    private var countries: List<CountryCode>? = null
    override var overlay: ViewGroup? = null
    /**
     * Set to true only in the expand animation's completion callback; both spinner listeners
     * ignore selections until then.
     */
    private var filterOpen = false
    /**
     * Kept on the fragment so a recreated view can hide the country controls before the observer
     * delivers again; it starts true, so they show by default.
     */
    private var hasMultipleCountries = true

    override val viewModel: RatingsPresenter get() = ratingsPresenter


    companion object {
        fun newInstance(): RatingFilterFragment {
            return RatingFilterFragment()
        }
    }


    /**
     * Reloads the downloaded country codes in the presenter, which then fetches the news count
     * rather than the list itself.
     */
    override fun refresh() {
        viewModel.loadCountries()
    }

    /**
     * A selection that doesn't cast to the expected type is passed as null, which the presenter
     * turns into all downloaded countries or no distance value. When the fragment has no context,
     * nothing is requested.
     */
    override fun filter(loading: Boolean) {
        context?.apply {
            val system = UnitSystem.getUnitSystem(this)
            viewModel.loadRatings(
                    loading,
                    system.apiKey,
                    binding.countrySpinner.selectedItem as? CountryCode,
                    binding.distanceSpinner.selectedItem as? Distance)
            handleFilterColor()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        overlay = binding.ratingListContent.overlayContainer
        // Tapping the overlay that covers the list while the panel is shown asks the parent
        // FeedFragment to toggle the filter.
        overlay?.setOnClick {
            (parentFragment as? FeedFragment)?.apply {
                toggleFilter()
            }
        }
        if (!hasMultipleCountries) {
            binding.countryHeader.hide()
            binding.countrySpinner.hide()
        }
        context?.also { context ->
            val system = UnitSystem.getUnitSystem(context)
            // Unlimited shows a string resource; every other entry shows its value formatted in
            // the current unit system.
            val adapter = SimpleSpinnerAdapter(context, R.layout.spinner_left_drawable, android.R.id.text1, Distance.values()) {
                if (it == Distance.Unlimited)
                    getString(R.string.unlimited)
                else
                    DistanceFormatter.formatSimpleDistance(it.value, resources, system)
            }
            binding.distanceSpinner.adapter = adapter
        }

        with (binding.distanceSpinner) {
            setSpinnerItemListener {
                if (filterOpen) {
                    refreshNews()
                }
            }
        }
        with (binding.countrySpinner) {
            setSpinnerItemListener {
                if (filterOpen) {
                    refreshNews()
                    (it as? Country)?.isoCode?.let {
                        // For example, an isoCode of "cz" is logged as "CZ", and an empty code is
                        // logged as "All".
                        val hits = if (it.isEmpty()) "All" else it.toUpperCase(Locale.ROOT)
                        AnalyticsTracker.logEvent("FilterReviewsCountries", "Value" to hits)
                    }
                }
            }
        }
        // With no items yet, the empty view is shown right away.
        if (adapter.itemCount == 0) {
            binding.ratingListContent.emptyView.visibility = View.VISIBLE
        }

        countryViewModel.allCountryStates.observe(viewLifecycleOwner) { countries ->
            onCountryCodesChanged(countries)
        }

    }

    private fun onCountryCodesChanged(codes: List<CountryCode>) {
        // The spinner is rebuilt only when sameElements reports a different list, so repeated
        // emissions of the same codes don't reset the user's selection.
        if (!countries.sameElements(codes)) {
            context?.let { context ->
                val countrySpinnerAdapter = FilterSpinnerAdapter(context, R.layout.spinner_left_drawable, android.R.id.text1, codes)
                countrySpinnerAdapter.setDropDownItemProvider(R.layout.spinner_dropdown_row_image)  { c, item ->
                    val imageView = item.findViewById<ImageView>(R.id.imageView) ?: return@setDropDownItemProvider
                    val params = imageView.layoutParams
                    // The flag is sized to 30 by 20 and its tint is cleared so its own colours
                    // show; its drawable comes from the downloaded country whose isoCode matches,
                    // and with no match the image is left unchanged.
                    params.width = 30.px
                    params.height = 20.px
                    imageView.layoutParams = params
                    imageView.setImageTintList(null)
                    countryViewModel.downloadedCountries2.value?.firstOrNull { c.code == it.isoCode }  ?.also {
                        val d = it.getDrawable(context)
                        imageView.setImageDrawable(d)
                    }
                }
                binding.countrySpinner.adapter = countrySpinnerAdapter
            }
            // This must be read before countries is overwritten on the next line.
            val firstLoad = countries == null
            countries = codes
            updateCountryVisibility(codes.size, firstLoad)

        }
    }

    /**
     * Country controls appear only for more than one code; a single code hides both and stores
     * false. The selection is then reset to the first entry, and a first load reloads the
     * countries while later changes refetch the list.
     */
    private fun updateCountryVisibility(codesCount: Int, forceReload: Boolean) {
        binding.countrySpinner.visibility = if (codesCount > 1) View.VISIBLE else View.GONE
        binding.countryHeader.visibility = if (codesCount > 1) View.VISIBLE else View.GONE
        hasMultipleCountries = codesCount > 1

        binding.countrySpinner.setSelection(0)
        if (forceReload) {
            refresh()
        } else {
            refreshNews()
        }

    }

    /**
     * On showing, the overlay appears and the panel expands; filterOpen becomes true only when the
     * expansion finishes. The parent's button switches between a close icon and a tune icon.
     */
    override fun handleFilter(filterVisible: Boolean) {
        if (filterVisible) {
            overlay?.apply {
                visibility = View.VISIBLE
            }
            ExpandCollapseAnimator(binding.filterLayout).expand  { filterOpen = true }
            (parentFragment as? FeedFragment)?.apply {
                filterButton?.setImageResource(R.drawable.ic_close_black_24dp)
            }
        } else {
            overlay?.apply {
                visibility = View.GONE
            }

            ExpandCollapseAnimator(binding.filterLayout).collapse()
            (parentFragment as? FeedFragment)?.apply {
                filterButton?.setImageResource(R.drawable.ic_tune_black)
            }
        }
    }

    /**
     * The back-to-top button serves as an active-filter marker. It is visible when either spinner
     * is off its first entry, e.g. country 0 with distance 2 shows it.
     */
    override fun handleFilterColor() {
        (parentFragment as? FeedFragment)?.apply {
            backToTopButton?.apply {
                val visible = this@RatingFilterFragment.binding.countrySpinner.selectedItemPosition > 0 || this@RatingFilterFragment.binding.distanceSpinner.selectedItemPosition > 0
                visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }
}
