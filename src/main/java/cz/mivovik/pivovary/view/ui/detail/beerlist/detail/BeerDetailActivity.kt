/*
 * Hosts a single beer-detail fragment built from the launching intent's brewery id and serialized
 * beer, titled as beer detail with a close icon for up navigation.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import cz.mivovik.pivovary.R
import app.api.response.Beer

class BeerDetailActivity : SingleFragmentActivity() {

    override fun shouldShowHomeUp() = true

    override fun createContentFragment(): Fragment {
        // A missing brewery_id extra yields 0.
        val breweryId = intent.getLongExtra("brewery_id", 0)
        val beer = intent.getSerializableExtra("ARG_BEER") as? Beer
        return BeerDetailFragment.newInstance(breweryId, beer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.beer_detail)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
    }

}
