/*
 * Hosts the beer form fragment and passes it the brewery id and, when editing, the beer from the
 * launching intent. The title shows whether it is adding or editing.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.api.response.Beer
import app.base.SingleFragmentActivity
import cz.mivovik.pivovary.R

class AddBeerActivity : SingleFragmentActivity() {

    override fun shouldShowHomeUp(): Boolean = true

    override fun createContentFragment(): Fragment {
        // Bundle.getLong returns 0 for a missing key, so 0L also covers an intent without extras.
        val breweryId = intent?.extras?.getLong("brewery_id") ?: 0L
        @Suppress("DEPRECATION")
        val beer = intent?.extras?.getSerializable("ARG_BEER") as? Beer
        return AddBeerFragment.newInstance(breweryId, beer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val beer = intent?.extras?.getSerializable("ARG_BEER")
        title = getString(if (beer == null) R.string.add_beer else R.string.edit_beer)
    }
}
