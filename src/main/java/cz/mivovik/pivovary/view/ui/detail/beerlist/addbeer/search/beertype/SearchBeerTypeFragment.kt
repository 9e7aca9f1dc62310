/*
 * Beer-type search screen built on the generic search fragment, which supplies only its view model
 * and hint text. The factory stores the given entity, possibly null, in the arguments under
 * ARG_ITEM.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.search.beertype

import androidx.core.os.bundleOf
import app.norvotra.paging.NorvoTraViewModel
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.search2.SearchFragment2

class SearchBeerTypeFragment : SearchFragment2<BeerTypeEntity>() {

    /**
     * Koin scopes this view model to the host activity, so it outlives this fragment's recreation.
     */
    private val searchViewModel: NorvoTraViewModel by activityViewModel()

    override fun getViewModel() = searchViewModel

    override fun getHint(): String {
        return getString(R.string.search_beer_type)
    }

    companion object Factory {

        fun newInstance(item: BeerTypeEntity?): SearchBeerTypeFragment {

            return SearchBeerTypeFragment().apply {
                arguments = bundleOf("ARG_ITEM" to item)
            }
        }
    }
}
