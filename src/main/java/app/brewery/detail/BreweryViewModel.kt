/*
 * Narrows the inherited news-list model to a single brewery: the filter pair and the request DTO
 * both carry only breweryId, with the other fields left empty or null.
 */
package app.brewery.detail

import app.brewery.BreweryRepository
import app.ratingfilter.NewsListViewModel
import app.registration.state.Pending
import app.dto.NewsListRequestDTO
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class BreweryViewModel(
    var breweryId: Long,
    repository: BreweryRepository,
    schedulerProvider: SchedulerProvider,
) : NewsListViewModel(repository, schedulerProvider) {

    override fun getFilterParams(): Pair<List<String>, Long?> =
        Pair(listOf(), breweryId)

    override fun getRequestDto(): NewsListRequestDTO =
        NewsListRequestDTO(
            emptyList(),
            breweryId,
            null,
            null
        )

    fun requestLoading(loading: Boolean) {
        fetchNews(getRequestDto(), loading)
    }

    /**
     * Called from the fragment's view setup; the state is put back to Pending before the news
     * count is requested again.
     */
    fun reset2() {
        getStateData().value = Pending
        fetchNewsCount()
    }
}
