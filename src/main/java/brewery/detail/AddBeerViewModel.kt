/*
 * Backs the add/edit beer form. On creation it loads two things, each into its own LiveData: the
 * brewery from the local database, whose currency prefills new prices, and the unit types. The
 * form lives in breweryForm and is edited in place. sendBeer then creates a beer for breweryId, or
 * updates the one in editingBeerId. It reports Pending, then Empty with beer set,
 * FailedWithMessage for a rejected response, or Failed for an error.
 */
package brewery.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.response.Beer
import app.brewery.BreweryRepository
import app.dto.AddBeerRequest
import app.dto.BeerPriceRequest
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import app.base.BaseViewModel
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import app.logging.Logger

class AddBeerViewModel(
    breweryId: Long,
    private val schedulers: SchedulerProvider,
    private val repository: BreweryRepository
) : BaseViewModel() {

    /**
     * Null until a send succeeds.
     */
    var beer: Beer? = null
    /**
     * Null means sendBeer creates a new beer; set it to edit an existing one.
     */
    var editingBeerId: Int? = null
    var pendingId: Int? = null
    var breweryId = breweryId
        private set

    private val breweryForm = MutableLiveData<AddBeerRequest>()
    fun getBreweryForm(): MutableLiveData<AddBeerRequest> {
        // The form is created on first access, so callers always get a non-null value to edit.
        if (breweryForm.value == null) breweryForm.value = AddBeerRequest()
        // The same MutableLiveData instance is returned every time, so callers observe and edit
        // one shared form.
        return breweryForm
    }

    private val currency: MutableLiveData<BreweryEntity> = MutableLiveData()
    fun getCurrency(): LiveData<BreweryEntity> = currency

    private val unitTypes: MutableLiveData<List<UnitTypeEntity>> = MutableLiveData()
    fun getUnitTypes(): LiveData<List<UnitTypeEntity>> = unitTypes

    val state: MutableLiveData<Result> = MutableLiveData()

    /**
     * Both loads start at construction and run independently, so either may finish first.
     */
    init {
        addDisposable {
            repository
                .getBreweryByIdDb(breweryId)
                .applySchedulers(schedulers)
                .subscribe(
                    { currency.value = it },
                    { Logger.log("getBreweryLocationById error $it") }
                )
        }
        addDisposable {
            repository.fetchUnitTypes()
                .applySchedulers(schedulers)
                .subscribe(
                    { list -> unitTypes.postValue(list) },
                    { Logger.log("fetchUnitTypes error $it") }
                )
        }
    }

    fun addEmptyPrice() {
        // The price list is changed in place and no new value is set on the form. The currency
        // code stays null if the brewery has not loaded yet.
        getBreweryForm().value?.prices?.add(
            BeerPriceRequest(currency = currency.value?.getCurrency()?.currencyCode)
        )
    }

    /**
     * A missing or empty price list counts as valid.
     */
    fun arePricesValid() = getBreweryForm().value?.prices?.all { it.isValid() } ?: true

    fun sendBeer() {
        // getBreweryForm always returns a form with a value, so this block runs on every call.
        getBreweryForm().value?.let { b ->
            addDisposable {
                // Observers see Pending before any result, and each send overwrites the previous
                // outcome.
                state.value = Pending
                // Updates the beer being edited, otherwise creates a new one for the brewery
                (editingBeerId?.let { repository.putBeer(b, it) } ?: repository.postBeer(b, breweryId))
                    .applySchedulers(schedulers)
                    .subscribe(
                        {
                            // A response that arrived but was rejected becomes FailedWithMessage,
                            // while a transport error lands in Failed below.
                            ResponseHandler().handle(it,
                                { beer ->
                                    this@AddBeerViewModel.beer = beer
                                    // Empty marks a successful save. The returned beer is kept in
                                    // beer.
                                    state.value = Empty
                                },
                                { _, message -> state.value = FailedWithMessage(message) })
                        },
                        {
                            // The throwable is kept for the screen, and beer keeps its previous
                            // value.
                            state.value = Failed(it)
                            Logger.log("sendReport error $it")
                        })
            }
        }
    }

}
