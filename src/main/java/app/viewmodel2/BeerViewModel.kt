/*
 * Publishes the beer for one brewery through LiveData so observers see its latest value, with
 * beerResponses as a read-only view of that value.
 */
package app.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.response.Beer
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class BeerViewModel(var breweryId: Long, val schedulerProvider: SchedulerProvider, val breweriesRepository: BreweryRepository) : BaseViewModel() {
    val beerResponse = MutableLiveData<Beer>()
    val beerResponses: LiveData<Beer>
        get() = beerResponse

    /**
     * A null argument is ignored, so the last non-null beer stays published.
     */
    public fun setBeerResponse(beerResponse: Beer?) {
        beerResponse?.let {
            // Assigning value must happen on the main thread.
            this.beerResponse.value = beerResponse
        }
    }
}
