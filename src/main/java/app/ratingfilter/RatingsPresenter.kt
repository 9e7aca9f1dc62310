/*
 * Builds the rating news requests on top of NewsListViewModel, turning a country choice into a
 * list of ISO codes. loadCountries has to succeed first: it fills downloadedCodes, which the
 * default requests and the "all_countries" choice both use.
 */
package app.ratingfilter

import app.brewery.BreweryRepository
import app.core.UnitSystem
import app.country.CountryCode
import app.distance.Distance
import app.dto.NewsListRequestDTO
import app.logging.Logger
import app.registration.state.Pending
import app.rx.applySchedulers
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class RatingsPresenter(repository: BreweryRepository, schedulerProvider: SchedulerProvider) : NewsListViewModel(repository, schedulerProvider) {
    /**
     * Stays empty until loadCountries succeeds, so any earlier request carries an empty code list.
     */
    private var downloadedCodes: List<String> = emptyList()
    private var selectedCountry: CountryCode? = null
    /**
     * The default filter is every downloaded code, with no distance.
     */
    override fun getFilterParams(): Pair<List<String>, Long?> {
        return Pair(codesForCountry(null).orEmpty(), null)
    }

    /**
     * The default request uses metric units and no distance.
     */
    override fun getRequestDto(): NewsListRequestDTO {
        return NewsListRequestDTO(codesForCountry(null).orEmpty(), null, null, UnitSystem.Metric.apiKey)
    }

    fun loadRatings(loading: Boolean, unit: String?, country: CountryCode?, distance: Distance?) {
        this.selectedCountry = country

        // For example, country code "de", distance null and unit null give listOf("de"), a null
        // distance and the metric apiKey.
        fetchNews(
                NewsListRequestDTO(
                        codesForCountry(country).orEmpty(),
                        null,
                        distance?.value,
                        unit ?: UnitSystem.Metric.apiKey),
                loading)
    }

    // "all_countries" stands for every downloaded country
    fun codesForCountry(country: CountryCode?) : List<String>? = if (country == null || country.code  == "all_countries") downloadedCodes else listOf(country.code)

    fun loadCountries() {
        // The state is set to Pending before the request. On failure the error is only logged; on
        // success the ISO codes are stored and the news count is fetched.
        getStateData().value = Pending
        addDisposable {
            getRepository().getDownloadedCountries()
                    .applySchedulers(getSchedulerProvider())
                    .subscribe({
                        downloadedCodes = it.map { it.isoCode }
                        fetchNewsCount()
                    }, {
                        Logger.log("getDownloadedCountries error $it")
                    })
        }

    }
}
