/*
 * Unit-type search screen built on the generic search fragment, which supplies only its view model
 * and hint text. The factory stores the given entity, possibly null, in the arguments under
 * ARG_ITEM.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.search.unittype

import androidx.core.os.bundleOf
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.search2.SearchFragment2
import unittypes.UnitTypesViewModel

class SearchUnitTypeFragment : SearchFragment2<UnitTypeEntity>() {

    /**
     * Koin scopes this view model to the host activity, so it outlives this fragment's recreation.
     */
    private val searchViewModel: UnitTypesViewModel by activityViewModel()

    override fun getViewModel() = searchViewModel

    override fun getHint(): String {
        return getString(R.string.search_unit_type)
    }

    companion object Factory {

        fun newInstance(item: UnitTypeEntity?): SearchUnitTypeFragment {

            return SearchUnitTypeFragment().apply {
                arguments = bundleOf("ARG_ITEM" to item)
            }
        }
    }
}
