package app.brewery.detail

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import cz.mivovik.pivovary.view.ui.ratinglist.newslist.AbstractNewsListFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

class BreweryFragment : AbstractNewsListFragment() {

    override fun filter(loading: Boolean) {
        // The view model is bound to the host activity, so it is only touched while the fragment
        // is attached; a call made while detached is dropped.
        if (context != null) {
            viewModel.requestLoading(loading)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The embedded list is shown without its default padding here
        binding.ratingListContent.root.setPadding(0, 0, 0, 0)
        // The shared view model outlives this fragment, so each new view puts it back to Pending
        // and fetches the count again.
        viewModel.reset2()
    }

    companion object Factory {
        fun newInstance(breweryId: Long) =
            BreweryFragment().apply {
                // Same key that the view model lookup below reads.
                arguments = bundleOf("brewery_id" to breweryId)
            }
    }

    // Scoped to the host activity, keyed by the brewery id from the arguments
    override val viewModel: BreweryViewModel by activityViewModel {
        parametersOf(arguments?.getLong("brewery_id"))
    }
}
