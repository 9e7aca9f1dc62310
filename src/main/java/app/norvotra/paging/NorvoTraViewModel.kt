/*
 * Turns each new search query into a paged list of beer types from the repository, loaded in pages
 * of 100.
 */
package app.norvotra.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import app.brewery.BreweryRepository
import app.search2.SearchViewModel
import cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity

class NorvoTraViewModel(private val breweriesRepository: BreweryRepository) : SearchViewModel<BeerTypeEntity>() {
    /**
     * switchMap drops the previous query's paged list when the query changes.
     */
    override fun createResults(): LiveData<PagedList<BeerTypeEntity>> = query.switchMap {
        breweriesRepository.getNorvoTraByQuery(it).toLiveData(100)
    }
}
