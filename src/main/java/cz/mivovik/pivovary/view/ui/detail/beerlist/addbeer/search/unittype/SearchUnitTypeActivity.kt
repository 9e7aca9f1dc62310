/*
 * Opens the unit-type search screen and gives its fragment the entity passed under ARG_ITEM. A
 * missing or wrongly typed extra becomes null.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.search.unittype

import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity
import app.search2.BaseActivity

class SearchUnitTypeActivity : BaseActivity<UnitTypeEntity>() {

    override fun createContentFragment(): SearchUnitTypeFragment {
        @Suppress("DEPRECATION")
        return SearchUnitTypeFragment.newInstance(
            intent.getSerializableExtra("ARG_ITEM") as? UnitTypeEntity
        )
    }
}
