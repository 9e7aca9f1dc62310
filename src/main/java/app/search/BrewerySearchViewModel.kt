/*
 * Exposes paged brewery search results and a paged search history. Search text goes into the query
 * LiveData, and switchMap turns each emission into a fresh paged list from the repository. History
 * comes from a data source ordered by history. That source is invalidated after background deletes
 * so the list rebuilds.
 */
package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData

import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.model.Brewery2
import app.core.refreshLiveData
import app.core.runInBackground
import app.ui.SearchQuery

import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class BrewerySearchViewModel(
    val repository: BreweryRepository,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {
    companion object {
        private const val PAGE_SIZE = 10
    }

    val query: MutableLiveData<SearchQuery> = MutableLiveData<SearchQuery>().apply {
        value = SearchQuery()
    }

    val history: LiveData<PagedList<Brewery2>>

    /**
     * A null query gives an empty LiveData that never emits. Any other query loads pages of 100
     * items (PAGE_SIZE 10 times 10).
     */
    val searchResults = query.switchMap {
        it.query?.let {
            repository.getBreweriesByQuery(it).toLiveData(PAGE_SIZE * 10)
        } ?: MutableLiveData()
    }

    init {
        val dataSourceFactory = repository.getBreweriesOrderedByHistory()
        history = dataSourceFactory.toLiveData(PAGE_SIZE)
    }

    fun setQuery(query: String) {
        // Changing the held SearchQuery in place does not notify observers, so the refresh call
        // that follows is needed.
        this.query.value?.query = query
        refreshLiveData(this.query)
    }

    fun deleteHistoryItem(position: Int) {
        history.value?.let { pagedList ->
            val item = pagedList.getOrNull(position)
            runInBackground {
                repository.deleteHistory(item)
                invalidateHistory()
            }
        }
    }

    fun invalidateHistory() {
        history.value?.dataSource?.invalidate()
    }

    fun saveSearchHistory(brewery: Long, timestamp: Long) {
        runInBackground {
            repository.saveBrewerySearchHistory(brewery, timestamp)
        }
    }
}
