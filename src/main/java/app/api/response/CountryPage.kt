/*
 * Holds one page of country containers, passing total and items to PagedList2, and can turn them
 * into Country entities.
 */
package app.api.response

import app.api.paging.PagedList2
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.domain.models.item.CountryContainer

class CountryPage(total: Int, items: ArrayList<CountryContainer> = arrayListOf()) :
    PagedList2<CountryContainer>(total, items) {
    /**
     * Maps each item through Country.from in order, so an empty page gives an empty list.
     */
    fun toCountryEntities(): List<Country> = items.map { Country.from(it) }
}
