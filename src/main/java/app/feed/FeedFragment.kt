/*
 * Hosts a two-page pager of rating screens under an app bar, a filter button and a back-to-top
 * button, which the activity can read through read-only properties. onViewCreated captures those
 * views and pads for the status bar. It wires the filter click, asks the activity-scoped ratings
 * presenter to load countries, and then builds or reuses the pager. The filter flag lives here and
 * is pushed to each attached page that implements Sortable. onPause switches it off before
 * pausing.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import cz.mivovik.pivovary.R
import app.databinding.FragmentFeedBinding
import cz.mivovik.pivovary.utils.android.Sortable
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingListFragment
import app.base.BindingActivity
import app.base.BindingFragment
import app.ratingfilter.RatingFilterFragment
import app.ratingfilter.RatingsPresenter
import app.map2.BreweryMapViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FeedFragment : BindingFragment<FragmentFeedBinding>() {

    /**
     * Survives view recreation, so the page fragments are reused; it is null until the first
     * setupPager call.
     */
    private var pagerAdapter: FeedPagerAdapter? = null
    var filterEnabled = false
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFeedBinding = FragmentFeedBinding::inflate

    var appBar: AppBarLayout? = null
        private set
    var filterButton: ImageView? = null
        private set
    var backToTopButton: ImageView? = null
        private set

    private val breweryViewModel: BreweryMapViewModel by activityViewModel()
    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same
     * activity.
     */
    private val feedViewModel: RatingsPresenter by activityViewModel()

    private fun setupPager() {

        // The pages are built only on the first call. Later calls keep the existing adapter and
        // its fragments, and hand them to the new view's pager.
        pagerAdapter ?: let {
            pagerAdapter = FeedPagerAdapter()
            pagerAdapter?.addPage(RatingListFragment.create(), getString(R.string.reviews))
            pagerAdapter?.addPage(RatingFilterFragment.newInstance(), getString(R.string.from_brewery))
        }
        binding.viewPager.adapter = pagerAdapter
        // The tabs take their labels from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Each call adds a listener to the current view's pager. On selection, getItem returns the
        // stored page instance, so its own filter colour is refreshed.
        binding.viewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // This method will be invoked when a new page becomes selected.
            override fun onPageSelected(position: Int) {
                (pagerAdapter?.getItem(position) as? Sortable)?.handleFilterColor()
            }
        })
    }

    /**
     * defaultPage matters only with exactly one page. Then every index maps to that entry, e.g.
     * index 3 with one page still returns fragments[0].
     */
    internal inner class FeedPagerAdapter(private val defaultPage: Int = 0) :
        FragmentStatePagerAdapter(childFragmentManager) {
        val fragments = ArrayList<Fragment>()
        private val titles = ArrayList<String?>()

        fun addPage(fragment: Fragment, title: String?) {
            fragments.add(fragment)
            titles.add(title)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(index: Int): Fragment {
            return if (count == 1) fragments[defaultPage] else fragments[index]
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever the data set changes,
         * so all pages are rebuilt.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getPageTitle(index: Int): CharSequence? {
            return if (count == 1) titles[defaultPage] else titles[index]
        }
    }

    fun toggleFilter() {
        filterEnabled = !filterEnabled
        // Pages that are not attached, or are not Sortable, are skipped and keep their old state.
        pagerAdapter?.fragments?.forEach {
            if (it.isAdded) {
                (it as? Sortable)?.handleFilter(filterEnabled)
            }
        }
    }

    fun scrollToTop() {
        // false jumps without the scroll animation.
        binding.viewPager.setCurrentItem(0, false)
    }

    fun refresh() {
        feedViewModel.loadCountries()
    }

    // After the news screen, the news page is shown.
    fun onNewsClosed() {
        // Index 1 is the second page added in setupPager.
        binding.viewPager.setCurrentItem(1, false)
    }

    override fun onPause() {

        // Remove any filtration if it is active
        if (filterEnabled) {
            // Since the flag is true here, toggling sets it to false and tells the attached pages
            // to drop filtering.
            toggleFilter()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appBar = binding.appBar
        filterButton = binding.filterImageView
        backToTopButton = binding.badgeImageView

        (activity as? BindingActivity<*>)?.getStatusBarHeight()?.let {
            // Skipped when the activity is not a BindingActivity or reports no height.
            binding.container.setPadding(0, it, 0, 0)
        }

        binding.filterImageView.setOnClickListener { toggleFilter() }

        // Runs on every view creation, including a return from the back stack.
        feedViewModel.loadCountries()

        setupPager()

    }

    companion object {
        fun create(): FeedFragment {
            return FeedFragment()
        }
    }
}
