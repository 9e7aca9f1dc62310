/*
 * Pages through a news feed for a view, fetching 20 items per request from the repository and
 * appending them to a single LiveData list while tracking a total count and a Result state.
 * Subclasses supply the request DTO and the filter pair. fetchNewsCount asks for the total first
 * and, when it is positive, starts fetchNews. Each matching page response advances page and
 * loadedItems. Once loadedItems reaches the total, later non-first-page calls return early.
 * Because page, loadedItems and the list carry over between loads, reset has to run before
 * reloading from the start.
 */
package app.ratingfilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.core.refreshLiveData
import app.dto.NewsListRequestDTO
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Idle
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.domain.models.item.NewsCount
import cz.mivovik.pivovary.domain.models.item.NewsItemContainer
import cz.mivovik.pivovary.domain.models.item.NewsPage
import cz.mivovik.pivovary.domain.webservice.HttpListErrors
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import app.logging.Logger
import retrofit2.Response

abstract class NewsListViewModel(private val repository: BreweryRepository, private val schedulerProvider: SchedulerProvider) : BaseViewModel() {

    /**
     * Running number of items appended across all pages; compared with totalCount to decide
     * whether another page exists.
     */
    private var loadedItems = 0
    /**
     * One-based number of the next page to request; advanced only by NewsPageSuccessHandler.
     */
    private var page = 1
    private val newsList = MutableLiveData<ArrayList<NewsItemContainer>>()
    private val state = MutableLiveData<Result>()
    private val totalCount = MutableLiveData<Int>()
    /**
     * Written only by NewsCountSuccessHandler, as the list size at the moment the count arrived.
     */
    private var listSize: Int = 0

    init {
        newsList.value = ArrayList()
    }

    abstract fun getRequestDto(): NewsListRequestDTO
    abstract fun getFilterParams(): Pair<List<String>, Long?>

    fun fetchNews(requestDTO: NewsListRequestDTO = getRequestDto(), showLoading: Boolean = true) {
        // Example: a total of 45 fills pages 1 to 3, leaving loadedItems at 45 and page at 4, so
        // the next call returns here. The first page always passes, and a null total counts as 0.
        if (page != 1 && loadedItems >= (totalCount.value ?: 0)) {
            return
        }
        // Only a first-page load with showLoading reports Pending; later pages and quiet refreshes
        // report Idle.
        state.value = if (page == 1 && showLoading) Pending else Idle
        val myLocation = SyncManager.location
        addDisposable {
            // Coordinates are null when SyncManager has no location.
            repository.getAllNews(
                requestDTO.countryCodes.toTypedArray(),
                requestDTO.breweryId,
                requestDTO.distance,
                requestDTO.unit,
                myLocation?.latitude,
                myLocation?.longitude,
                page,
                20
            )
                .applySchedulers(schedulerProvider)
                .subscribe(FetchNewsResponseHandler(), FetchNewsErrorHandler())
        }
    }

    fun fetchNewsCount() {
        val data = getFilterParams()
        addDisposable {
            // The pair's first item is the list of country codes and its second an optional Long,
            // both passed through unchanged.
            repository.getAllNewsCount(data.first.toTypedArray(), data.second)
                .applySchedulers(schedulerProvider)
                .subscribe(FetchNewsCountResponseHandler(), FetchNewsCountErrorHandler())
        }
    }

    fun getLoadedItems() = loadedItems

    fun getNewsList() = this.newsList as LiveData<ArrayList<NewsItemContainer>>

    fun getPage() = page

    fun getRepository() = repository

    fun getSchedulerProvider() = schedulerProvider

    fun getState() = state as LiveData<Result>

    fun getNewsData() = newsList

    fun getTotalCount() = totalCount

    fun getStateData() = this.state

    /**
     * Clears the existing list in place, so observers are not notified until the next page is
     * appended and refreshed.
     */
    fun reset() {
        page = 1
        totalCount.value = 0
        loadedItems = 0
        newsList.value?.clear()
    }

    fun markNewsRead(id: Int) {
        addDisposable {
            repository.postNewsRead(id)
            .applySchedulers(schedulerProvider)
            .subscribe(MarkNewsReadResponseHandler, MarkNewsReadFailureHandler)
        }
    }

    fun setLoadedItems(loadedItems: Int) {
        this.loadedItems = loadedItems
    }

    fun setPage(page: Int) {
        this.page = page
    }

    inner class FetchNewsResponseHandler : (Response<NewsPage>) -> Unit {

        override fun invoke(response: Response<NewsPage>) {
            ResponseHandler().handle<NewsPage>(
                response,
                NewsPageSuccessHandler(),
                NewsPageErrorHandler()
            )
        }

        inner class NewsPageSuccessHandler : (NewsPage?) -> Unit {
            override fun invoke(news: NewsPage?) {
                // A response whose page differs from the one expected is dropped, so a repeated or
                // late page cannot be appended twice or advance the counter.
                if (news != null && page == news.page) {
                    page++
                    loadedItems += news.items.size
                    this@NewsListViewModel.totalCount.value = news.total
                    newsList.value?.addAll(news.items)
                    // addAll changes the held list without setting a new value, so observers need
                    // this explicit refresh.
                    refreshLiveData(newsList)
                }
                // Empty is set after every successful response, including a null body or a skipped
                // page, which ends the Pending state.
                state.value = Empty
            }
        }

        inner class NewsPageErrorHandler : (HttpListErrors?, String) -> Unit {
            override fun invoke(errors: HttpListErrors?, message: String) {
                state.value = FailedWithMessage(message)
            }
        }

    }

    inner class FetchNewsErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            state.value = Failed(error)
            Logger.error("getAllNews error $error")
        }
    }

    inner class FetchNewsCountResponseHandler : (Response<NewsCount>) -> Unit {
        override fun invoke(response: Response<NewsCount>) {
            ResponseHandler().handle<NewsCount>(
                response,
                NewsCountSuccessHandler(),
                NewsCountErrorHandler()
            )
        }

        inner class NewsCountSuccessHandler : (NewsCount?) -> Unit {
            override fun invoke(count: NewsCount?) {
                listSize = newsList.value?.size ?: 0
                // postValue delivers later, so a fetchNews started just below still sees the
                // previous total in its guard.
                this@NewsListViewModel.totalCount.postValue(count?.count)
                // A null count posts null and leaves state unchanged, because neither branch runs.
                count?.let { newsCount ->
                    if (newsCount.count > 0) {
                        fetchNews(getRequestDto())
                    } else {
                        state.value = Empty
                    }
                }
            }
        }

        inner class NewsCountErrorHandler : (HttpListErrors?, String) -> Unit {
            override fun invoke(errors: HttpListErrors?, message: String) {
                state.value = FailedWithMessage(message)
            }
        }

    }


    inner class FetchNewsCountErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            state.value = Failed(error)
            Logger.error("getAllNewsCount error $error")
        }
    }

    /**
     * Both outcomes of the mark-read response are ignored.
     */
    private object MarkNewsReadResponseHandler : (Response<Void>) -> Unit {
        override fun invoke(response: Response<Void>) {
            ResponseHandler().handle<Void>(
                response,
                { _: Void? ->
                    //success
                },
                { _, _ ->
                    //error
                })
        }
    }

    /**
     * Only transport failures of the mark-read call are logged; state is left unchanged.
     */
    private object MarkNewsReadFailureHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            Logger.error("sendNewsRead error $error")
        }
    }

}
