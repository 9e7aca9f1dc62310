/*
 * Reads and clears the country table and selects countries by their stored state text and enabled
 * flag. It also deletes the breweries of one country by ISO code. Methods returning Single run
 * their query when subscribed. The others run at once on the calling thread.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Single
import cz.mivovik.pivovary.data.datasource.model.Country

@Dao
interface CountryDao: BaseDao<Country> {

    @Query("DELETE FROM country")
    fun deleteAll()

    @Query("SELECT iso_code FROM country")
    fun getIsoCodes(): List<String>

    @Query("SELECT iso_code FROM country WHERE state = 'Downloaded'")
    fun getIsoDownloadedCountries(): Single<List<String>>

    @Query("SELECT * FROM country WHERE enabled = 1")
    fun getAvailableCountries(): Single<List<Country>>

    @Query("SELECT * FROM country")
    fun getAllCountries(): Single<List<Country>>

    @Query("SELECT * FROM country WHERE state = 'Downloaded' AND enabled = 1")
    fun getDownloadedEnabledCountries(): Single<List<Country>>

    @Query("SELECT * FROM country WHERE state = 'Downloaded'")
    fun getDownloadedCountries(): Single<List<Country>>

    @Query("SELECT * FROM country WHERE state = 'ToDownload' OR state = 'Downloaded'")
    fun getToUpdateCountries(): List<Country>

    /**
     * LIKE with no wildcard in the code matches that code exactly, ignoring ASCII case.
     */
    @Query("DELETE FROM brewery WHERE loc_country_code LIKE :countryCode")
    fun deleteBreweriesByCountryCode(countryCode: String)

    @Transaction
    fun deleteByCountry(countryEntity: Country) {
        deleteBreweriesByCountryCode(countryEntity.isoCode)
    }
}
