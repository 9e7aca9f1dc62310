/*
 * Opens the beer-type search screen and gives its fragment the entity passed under ARG_ITEM. A
 * missing or wrongly typed extra becomes null.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.search.beertype

import cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity
import app.search2.BaseActivity

class SearchBeerTypeActivity : BaseActivity<BeerTypeEntity>() {

    override fun createContentFragment(): SearchBeerTypeFragment {
        @Suppress("DEPRECATION")
        return SearchBeerTypeFragment.newInstance(
            intent.getSerializableExtra("ARG_ITEM") as? BeerTypeEntity
        )
    }
}
