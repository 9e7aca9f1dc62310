/*
 * Holds the state of a form for creating or editing one brewery and sends it to the server.
 * loadBrewery seeds an editable BreweryEntity, the open hours and the coordinates into LiveData.
 * Later calls change that entity in place: map picks, reverse and forward geocoding, and region
 * and country lookups. submitBrewery may first turn the chosen logo into a multipart part in the
 * background, then builds a BreweryRequest and reports progress through statusLiveData. Unsent
 * edits can be kept as a draft in AppPreferences and are cleared after a successful post.
 */
package app.brewery.edit

import android.app.Activity
import android.content.Context
import android.location.Geocoder
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.core.AppPreferences
import app.core.loadBitmap
import app.core.refreshLiveData
import app.core.toImagePart
import app.core.toLatLng
import app.dto.BreweryRequest
import app.logging.Logger
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.resources.ResourcesHolder
import app.rx.applySchedulers
import io.reactivex.Single
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.data.datasource.model.LocationEntity
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.domain.models.item.OpenHours
import cz.mivovik.pivovary.domain.models.item.RegionContainer
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import okhttp3.MultipartBody

/**
 * Nearly every method reads breweryLiveData.value and silently does nothing while it is null, so
 * loadBrewery must run before them.
 */
class BreweryEditViewModel(
    applicationContext: Context,
    private val schedulerProvider: SchedulerProvider,
    private val prefManager: AppPreferences,
    private val breweriesRepository: BreweryRepository,
) : BaseViewModel() {

    /**
     * Used only to build Geocoder instances inside background callables.
     */
    private val context = applicationContext
    private val breweryLiveData = MutableLiveData<BreweryEntity>()
    val brewery: LiveData<BreweryEntity> = breweryLiveData
    private val countriesLiveData = MutableLiveData<List<Country>>()
    private val regionsLiveData = MutableLiveData<List<RegionContainer>?>()
    private val latLngLiveData = MutableLiveData<LatLng?>()
    private val logoUriLiveData = MutableLiveData<Uri?>()
    /**
     * Pending while a submit or delete runs, Empty on success, and Failed or FailedWithMessage on
     * a transport or server error.
     */
    val statusLiveData = MutableLiveData<Result>()

    /**
     * Open hours sent with the request. saveDraft and syncOpenHours mirror this list to and from
     * preferences.
     */
    private val selectedAttributesLiveData = MutableLiveData<List<OpenHours>?>()
    val breweryAttributes: LiveData<List<OpenHours>?>
        get() = selectedAttributesLiveData

    /**
     * Callers set this flag; only a successful reverse geocode in loadCityStreetAddress clears it.
     */
    private var addressLoading = false
    val isAddressLoading: Boolean
        get() = addressLoading

    fun setAddressLoading(addressLoading: Boolean) {
        this.addressLoading = addressLoading
    }

    /**
     * The baseline that hasChanges compares the edited entity against.
     */
    private var currentBrewery: BreweryEntity? = null

    fun setBrewery(brewery: BreweryEntity?) {
        currentBrewery = brewery
    }

    // true unless a stored brewery exists and matches the edited one
    val hasChanges: Boolean
        get() = !(currentBrewery?.compareBreweryAttributes(breweryLiveData.value) ?: false)

    val countries: LiveData<List<Country>>
        get() = countriesLiveData

    /**
     * The entity comes from the first non-null source: the given brewery, then the saved draft,
     * then a new entity whose location sits at 0.0, 0.0.
     */
    fun loadBrewery(brewery: BreweryEntity?) {
        loadCountries()
        brewery?.location?.let {
            // Seeds the coordinate stream from the given brewery's location, if it has one.
            updateLatLng(it.latLng)
        }

        // Open hours always come from the preferences draft, even when a brewery is passed in.
        selectedAttributesLiveData.postValue(prefManager.suggestedBreweryOpenHours)
        breweryLiveData.postValue(
            brewery ?: prefManager.suggestedBrewery ?: BreweryEntity().apply {
                location = LocationEntity().apply {
                    latLng = LatLng(0.0, 0.0)
                }
            }
        )
    }

    /**
     * Loads the enabled countries in the background and puts a placeholder at index 0, so the
     * picker can show an unselected state.
     */
    private fun loadCountries() {
        addDisposable {
            breweriesRepository
                .getDownloadedEnabledCountries()
                .applySchedulers(schedulerProvider)
                .subscribe({ it ->
                    with(it.toMutableList()) {
                        // leading entry that stands for no selected country
                        add(
                            0,
                            Country(
                                isoCode = "",
                                displayName = ResourcesHolder.resources.getString(
                                    R.string.unset
                                ),
                            )
                        )

                        // For example, two downloaded countries give three entries, with the unset
                        // label first.
                        countriesLiveData.postValue(this)
                    }
                }, {
                    // On failure the error is only logged and the countries LiveData keeps its
                    // previous value.
                    Logger.logError(it)
                })
        }
    }

    /**
     * Writes into the current entity's location and also posts to latLngLiveData. sendBrewery
     * reads the coordinate from latLngLiveData, not from the entity.
     */
    fun updateLatLng(latLng: LatLng?) {
        breweryLiveData.value?.location?.apply {
            this.latLng = latLng
        }

        latLngLiveData.postValue(latLng)
    }

    fun setLogoUri(uri: Uri) {
        logoUriLiveData.postValue(uri)
    }

    val logoUri: LiveData<Uri?>
        get() = logoUriLiveData

    /**
     * With true, the preferences draft overwrites the screen's open hours and is stored on the
     * location as a JSON string of the list. With false, the screen's list is written back to
     * preferences.
     */
    fun syncOpenHours(fromPrefs: Boolean) {
        if (fromPrefs) {
            selectedAttributesLiveData.value = prefManager.suggestedBreweryOpenHours
            breweryLiveData.value?.location?.openHours =
                Gson().toJson(prefManager.suggestedBreweryOpenHours)
        } else {
            prefManager.suggestedBreweryOpenHours = selectedAttributesLiveData.value
        }
    }

    /**
     * Without an Activity or a chosen logo, the brewery is sent with no image part.
     */
    fun submitBrewery(activity: Activity?) {
        statusLiveData.postValue(Pending)

        if (logoUriLiveData.value != null && activity != null) {
            createLogoMultipart(activity)
        } else {
            sendBrewery(null)
        }
    }

    /**
     * Decodes the logo on a background thread, takes the bitmap from the second element of the
     * pair, and wraps it as a part named "logo". In RxJava 2 a null callable result is emitted as
     * an error, so a missing bitmap ends in Failed.
     */
    fun createLogoMultipart(activity: Activity) {
        addDisposable {
            Single.fromCallable {
                logoUriLiveData.value?.let { uri ->
                    uri.loadBitmap(activity.contentResolver)?.second?.let {
                        it.toImagePart("logo")
                    }
                }
            }
                .applySchedulers(schedulerProvider)
                .subscribe({
                    sendBrewery(it)
                }, {
                    Logger.log("sendUpdateProfilePost -- bitmapToMultiPart error " + it)
                    statusLiveData.value = Failed(it)
                })
        }
    }

    fun sendBrewery(logo: MultipartBody.Part?) {
        breweryLiveData.value?.let { brewery ->
            val latLng = latLngLiveData.value!!
            val item = BreweryRequest.fromBreweryEntity(
                brewery,
                latLng,
                breweryAttributes.value,
                logo
            )

            addDisposable {
                // The logo part goes both into the request object and as a separate argument to
                // the repository.
                breweriesRepository.postBrewery(item, logo)
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        // Only a successful response clears the stored draft, so a failed send
                        // keeps the user's edits in preferences.
                        ResponseHandler().handle(
                            response = it,
                            onSuccess = { _: Void? ->
                                statusLiveData.postValue(Empty)
                                clearDraft()
                            },
                            onError = { _, errorMessage ->
                                statusLiveData.postValue(FailedWithMessage(errorMessage))
                            }
                        )
                    }, {
                        Logger.logError(it)
                        statusLiveData.postValue(Failed(it))
                    })
            }
        }
    }

    /**
     * Each value is stored only when it is non-null, so an earlier draft entry is never erased
     * here.
     */
    fun saveDraft() {
        breweryLiveData.value?.let {
            prefManager.suggestedBrewery = it
        }
        selectedAttributesLiveData.value?.let {
            prefManager.suggestedBreweryOpenHours = it
        }
    }

    /**
     * Nulls both preference entries, so the next loadBrewery with no brewery falls back to a fresh
     * entity.
     */
    fun clearDraft() {
        prefManager.suggestedBrewery = null
        prefManager.suggestedBreweryOpenHours = null
    }

    fun sendDeleteBrewery() {
        statusLiveData.postValue(Pending)

        // Runs only when the entity has an id, which is converted to Long for the repository.
        breweryLiveData.value?.id?.let {
            addDisposable {
                breweriesRepository.deleteBrewery(it.toLong())
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        ResponseHandler().handle(
                            response = it,
                            onSuccess = { _: Void? ->
                                statusLiveData.postValue(Empty)
                            },
                            onError = { _, errorMessage ->
                                statusLiveData.postValue(FailedWithMessage(errorMessage))
                            }
                        )
                    }, {
                        Logger.logError(it)
                        statusLiveData.postValue(Failed(it))
                    })
            }
        }
    }

    /**
     * Reverse-geocodes the point to at most one address and copies its street, city and postal
     * code into the location. Each field becomes null when no address is found.
     */
    fun loadCityStreetAddress(latLng: LatLng) {
        addDisposable {
            Single.fromCallable {
                Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1)
            }
                .applySchedulers(schedulerProvider)
                .subscribe({
                    breweryLiveData.value?.location?.apply {
                        streetAddress = it.getOrNull(0)?.thoroughfare
                        // The city is taken from the address's subAdminArea field.
                        city = it.getOrNull(0)?.subAdminArea
                        postalCode = it.getOrNull(0)?.postalCode

                        setAddressLoading(false)
                        // Changing the location in place does not notify LiveData observers, so
                        // the entity is pushed again.
                        refreshLiveData(breweryLiveData)
                    }
                }, {
                })
        }
    }

    /**
     * Uses SyncManager.location as the position to look up. A geocoder exception becomes a null
     * list, which sets countryCode to null.
     */
    fun loadCountry() {
        SyncManager.location?.let {
            addDisposable {
                Single.fromCallable {
                    try {
                        Geocoder(context).getFromLocation(it.latitude, it.longitude, 1)
                    } catch (e: Exception) {
                        null
                    }
                }
                    .applySchedulers(schedulerProvider)
                    .subscribe({
                        breweryLiveData.value?.location?.apply {
                            countryCode = it?.getOrNull(0)?.countryCode

                            refreshLiveData(breweryLiveData)
                        }
                    }, {
                    })
            }
        }
    }

    /**
     * Forward-geocodes the location's address text to at most one match. The result updates
     * latLngLiveData only, not the entity.
     */
    fun loadLatLng() {
        breweryLiveData.value?.location?.let {
            it.getAddressString(false, true)?.let { address ->
                addDisposable {
                    Single.fromCallable {
                        try {
                            Geocoder(context)
                                .getFromLocationName(address, 1)
                        } catch (e: Exception) {
                            null
                        }
                    }.applySchedulers(schedulerProvider)
                        .subscribe({
                            // Posts null when the geocoder throws or finds no match.
                            latLngLiveData.postValue(
                                it?.firstOrNull()
                                    ?.let { address -> address.toLatLng() }
                            )
                        }, {
                        })
                }
            }
        }
    }

    /**
     * Needs a countryCode on the location. On failure, null is posted so observers can clear the
     * region list.
     */
    fun loadRegions() {
        breweryLiveData.value?.let {
            it.location?.countryCode?.let {
                addDisposable {
                    breweriesRepository.getRegionsForCountry(it)
                        .applySchedulers(schedulerProvider)
                        .subscribe({
                            regionsLiveData.postValue(it.items)
                        }, {
                            regionsLiveData.postValue(null)
                            Logger.logError(it)
                        })
                }
            }
        }

    }

    val latLng: LiveData<LatLng?>
        get() = latLngLiveData

    val regions: LiveData<List<RegionContainer>?>
        get() = regionsLiveData
}
