/*
 * Hosts an editable beer list fragment, passing on the intent's brewery id (0 when absent) and the
 * serialized beer list, which is null if the extra is missing or not a list.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.editlist

import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import app.api.response.Beer

class EditBeerListActivity : SingleFragmentActivity() {

    override fun shouldShowHomeUp() = true

    override fun createContentFragment(): Fragment {
        val breweryId = intent?.extras?.getLong("brewery_id") ?: 0L
        val beers = intent?.extras?.getSerializable("ARG_BEERS") as? MutableList<Beer>
        return EditBeerListFragment.newInstance(breweryId, beers)
    }
}
