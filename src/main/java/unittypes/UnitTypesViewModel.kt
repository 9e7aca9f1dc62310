/*
 * Turns each search query into a paged list of unit types. switchMap drops the previous query's
 * list, and the repository's matches are paged 100 at a time.
 */
package unittypes

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import app.brewery.BreweryRepository
import app.search2.SearchViewModel
import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity

class UnitTypesViewModel(private val breweriesRepository: BreweryRepository) : SearchViewModel<UnitTypeEntity>() {
    override fun createResults(): LiveData<PagedList<UnitTypeEntity>> = query.switchMap {
        breweriesRepository.getUnitTypesByQuery(it).toLiveData(100)
    }
}
