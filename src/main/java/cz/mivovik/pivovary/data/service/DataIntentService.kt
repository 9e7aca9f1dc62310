/*
 * Runs a background sync that first fetches account roles, beer types and unit types, then, for
 * each country due for update, pulls breweries, locations and ratings changed since that country's
 * lastSync and merges them into stored brewery entities. onCreate puts the service in the
 * foreground with an indeterminate notification on Android O and later. onHandleIntent brackets
 * process with SyncManager.isRunning and then leaves the foreground state. process reports through
 * SyncManager.publish and runs again while SyncManager.shouldRepeat returns true.
 */
package cz.mivovik.pivovary.data.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.core.AppPreferences
import app.core.getOrPutIfNotNull
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.AccountRoleEntity
import cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.data.datasource.model.LocationEntity
import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity
import cz.mivovik.pivovary.domain.models.item.AverageRating
import cz.mivovik.pivovary.domain.models.item.Brewery
import cz.mivovik.pivovary.domain.models.item.Location
import app.map.markers.DistanceFormatter
import java.io.IOException
import org.koin.android.ext.android.inject
import app.brewery.BreweryRepository

class DataIntentService : IntentService(DataIntentService::class.java.simpleName) {
    private val repo: BreweryRepository by inject()
    private val prefs: AppPreferences by inject()
    private val pageSize = 1000

    /**
     * Once the set of brewery ids to look up reaches this size, the whole country is loaded from
     * storage instead of querying by id.
     */
    private val maxQueryBreweriesCount = 1000

    /**
     * Rewrites lastDistance in meters from loc for every stored brewery that has a location, then
     * blocks until the update finishes.
     */
    private fun computeDistances(loc: LatLng) {
        val breweries = repo.getAllBreweriesSync()
        breweries.forEach {
            // A null lat or lng is measured as 0.0, and a brewery with no location is skipped
            // because the assignment goes through a safe call.
            it.location?.lastDistance = DistanceFormatter.haversineMeters(
                it.location?.lat ?: 0.0,
                it.location?.lng ?: 0.0,
                loc.latitude,
                loc.longitude
            )
        }
        repo.updateBreweries(breweries).blockingGet()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createDownloadNotification(): Notification {
        val channel = NotificationChannel(
            getString(R.string.download_breweries_channel_id),
            getString(R.string.download_breweries_channel_title),
            NotificationManager.IMPORTANCE_LOW
        )
        val notificationMgr =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationMgr.createNotificationChannel(channel)

        // The builder posts to the channel created just above.
        return NotificationCompat.Builder(applicationContext, channel.id)
            .setContentTitle(getString(R.string.download_breweries))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setProgress(0, 0, true) //indeterminate
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .build()
    }

    /**
     * Returns true only when a body with items arrives and is stored. A null body or null items
     * gives false, and so does any Throwable, including one thrown while storing.
     */
    private fun getNorvoTra() =
        try {
            repo.getNorvoTra().execute().body()?.items?.map { BeerTypeEntity.from(it) }?.let {
                repo.updateNorvoTra(it)
                true
            } ?: false
        } catch (e: Throwable) {
            false
        }

    /**
     * Requests pages until breweries holds page.total items or a page is empty; a null pageNumber asks for the first
     * page. Example: total 2500, pageSize 1000 gives three calls, the last adding 500. Only
     * IOException is caught here.
     */
    private fun getBreweries(
        breweries: MutableList<Brewery>,
        lastSync: Long,
        isoCode: String,
        pageSize: Int,
        pageNumber: Int?
    ): Boolean {
        return try {
            // A null body becomes an IOException, so it takes the same false path as a network
            // error.
            val page = repo.getBreweries(lastSync, isoCode, pageSize, pageNumber).execute().body()
                ?: throw IOException("getBreweries body is empty")
            breweries.addAll(page.items)
            // Stopping on an empty page ends the recursion even when the server's total is never
            // reached.
            if (page.items.isNotEmpty() && breweries.size < page.total) {
                // The next page number comes from the server's page field, not from the pageNumber
                // argument.
                getBreweries(breweries, lastSync, isoCode, pageSize, page.page + 1)
            } else {
                true
            }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Returns true only when roles arrive and are stored. A null body or items, or any Throwable,
     * gives false.
     */
    private fun getBreweryRoles() = try {
        repo.getAccountRoles().execute().body()?.items?.map {
            AccountRoleEntity.from(it)
        }?.toMutableList()?.let {
            repo.updateAccountRoles(it)
            true
        } ?: false
    } catch (e: Throwable) {
        false
    }

    /**
     * Drops breweries with status "deleted" from all three lists in place, so the later merge
     * cannot recreate them. It then loads the stored entities for every remaining id and returns
     * them keyed by id, together with the deleted ids.
     */
    private fun getLocalBreweriesToUpdateOrDelete(
        country: Country,
        triple: Triple<MutableList<Brewery>,
                MutableList<Location>,
                MutableList<AverageRating>>
    ): Pair<MutableMap<Long, BreweryEntity>, List<Long>> {
        val deletedBreweries = triple.first.mapNotNull {
            if (it.status == "deleted") it.id else null
        }
        triple.first.removeAll { it.id in deletedBreweries }
        triple.second.removeAll { it.breweryId in deletedBreweries }
        triple.third.removeAll { it.breweryId in deletedBreweries }
        val breweryIds = mutableSetOf<Long>().apply {
            addAll(triple.first.mapNotNull {
                it.id
            })
            addAll(triple.second.mapNotNull {
                it.breweryId
            })
            addAll(triple.third.map {
                it.breweryId
            })
        }

        // For example, 1000 distinct ids load the entire country, while 999 use getBreweriesByIds.
        val dbBreweries = if (breweryIds.size >= maxQueryBreweriesCount) {
            repo.getAllBreweriesByCountrySync(country.isoCode)
        } else {
            repo.getBreweriesByIds(breweryIds)
        }
        // A stored entity with a null id makes this throw.
        return dbBreweries.associateByTo(mutableMapOf()) { it.id!! } to deletedBreweries
    }

    /**
     * Uses the same paging and stop rules as getBreweries.
     */
    private fun getLocations(
        locations: MutableList<Location>,
        lastSync: Long,
        isoCode: String,
        pageSize: Int,
        pageNumber: Int?
    ): Boolean {
        return try {
            val page = repo.getLocations(lastSync, isoCode, pageSize, pageNumber).execute().body()
                ?: throw IOException("getLocations body is empty")

            locations.addAll(page.items)
            if (page.items.isNotEmpty() && locations.size < page.total) {
                getLocations(locations, lastSync, isoCode, pageSize, page.page + 1)
            } else {
                true
            }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Uses a single request with no paging. The result is appended to ratings.
     */
    private fun getRatings(ratings: MutableList<AverageRating>, lastSync: Long, isoCode: String) =
        try {
            val page = repo.ratings(lastSync, isoCode).execute().body()
                ?: throw IOException("getRatings body is empty")

            ratings.addAll(page.items)
            true
        } catch (e: IOException) {
            false
        }

    /**
     * Returns true only when unit types arrive and are stored. Any Throwable gives false.
     */
    private fun getUnitTypes() = try {
        repo.getUnitTypes().execute().body()?.items?.map { UnitTypeEntity.from(it) }?.let {
            repo.updateUnitTypes(it)
            true
        } ?: false
    } catch (e: Throwable) {
        false
    }

    private fun process() {
        val toUpdateCountries = repo.getToUpdateCountries()
        // A one-time step: the US entry, if present, is reset to lastSync 0 for a full download.
        // The flag is set even when no US entry exists.
        if (prefs.wasUpdatedWithTaprooms.not()) {
            toUpdateCountries.firstOrNull { it.isoCode == "US" }
                ?.apply { lastSync = 0 }
            prefs.wasUpdatedWithTaprooms = true
        }
        if (prefs.wasUpdatedWithDeleted.not()) {
            // A one-time step: any lastSync later than this cutoff is lowered to it, so the next
            // requests ask again from that point.
            val newLastSync = 1562709600000//2019-07-10T00:00:00+02:00
            toUpdateCountries.forEach {
                if (it.lastSync > newLastSync) {
                    it.lastSync = newLastSync
                }
            }
            prefs.wasUpdatedWithDeleted = true
        }
        // With nothing to update, the state is published and the method may rerun without fetching
        // anything.
        if (toUpdateCountries.isEmpty()) {
            SyncManager.publish(ProgressState.NoCountriesFound)
            if (SyncManager.shouldRepeat()) {
                process()
            }
            return
        }
        if (toUpdateCountries.any { it.lastSync == 0L }) {
            SyncManager.publish(ProgressState.FullDownload)
        }
        // && short-circuits, so a failed roles fetch skips beer types and unit types.
        var isAllOk = true &&
                getBreweryRoles() &&
                getNorvoTra() &&
                getUnitTypes()
        for (country in toUpdateCountries) {
            val triple = Triple(mutableListOf<Brewery>(), mutableListOf<Location>(), mutableListOf<AverageRating>())

            // The fetches short-circuit too: locations are requested only if breweries succeeded.
            // Merging below still runs on whatever was collected.
            var isCountryOk = true &&
                    getBreweries(triple.first, country.lastSync, country.isoCode, pageSize, null) &&
                    getLocations(triple.second, country.lastSync, country.isoCode, pageSize, null) &&
                    getRatings(triple.third, country.lastSync, country.isoCode)

            // A country with lastSync 0 starts from an empty map, which skips the storage lookup
            // and deletions.
            val (resultLocations, breweryIdsToDelete) = when {
                country.lastSync == 0L -> Pair(LinkedHashMap<Long, BreweryEntity>(), listOf<Long>())
                else -> getLocalBreweriesToUpdateOrDelete(country, triple)
            }
            //resultLocations - in memory update, later proceed
            triple.first.forEach {
                // The entity returned for the brewery's id is updated from the fetched brewery. A
                // null result skips it.
                resultLocations.getOrPutIfNotNull(it.id, BreweryEntity.from(it))?.apply {
                    update(it)
                }
            }
            // Counts locations whose brewery is not in the map; they are logged to analytics
            // rather than stored.
            var leftoverLocationsCount = 0
            triple.second.forEach {
                resultLocations[it.breweryId]?.apply {
                    val newLocation = LocationEntity.from(it)
                    val syncLocation = SyncManager.location
                    // without a known position the previous distance of the brewery is kept
                    newLocation.lastDistance = if (syncLocation != null) {
                        DistanceFormatter.haversineMeters(
                            syncLocation.latitude,
                            syncLocation.longitude,
                            newLocation.lat ?: 0.0,
                            newLocation.lng ?: 0.0
                        )
                    } else {
                        // Inside apply, location is the entity's current location, which is about
                        // to be replaced.
                        location?.lastDistance
                    }
                    location = newLocation
                } ?: run {
                    leftoverLocationsCount++
                }
            }
            var leftoverRatingsCount = 0
            // Ratings overwrite rating and count on the matching entity. Unmatched ones are
            // counted as leftovers.
            triple.third.forEach {
                resultLocations[it.breweryId]?.apply {
                    rating = it.rating
                    count = it.count
                } ?: run {
                    leftoverRatingsCount++
                }
            }
            if (leftoverLocationsCount != 0) {
                FirebaseAnalytics.getInstance(applicationContext).logEvent(
                    "LeftoverLocations", bundleOf("count" to leftoverLocationsCount)
                )
            }
            if (leftoverRatingsCount != 0) {
                FirebaseAnalytics.getInstance(applicationContext).logEvent(
                    "LeftoverRatings", bundleOf("count" to leftoverRatingsCount)
                )
            }
            // Deletions run even when a fetch failed.
            if (breweryIdsToDelete.isNotEmpty()) {
                repo.deleteBreweriesByIds(breweryIdsToDelete)
            }
            if (resultLocations.values.isNotEmpty()) {
                isCountryOk = when {
                    // Saving happens only if every fetch succeeded, and it counts as success only
                    // when saveBreweries returns as many items as the map holds. For example, 40
                    // entities and 39 returned means the country fails.
                    isCountryOk -> repo.saveBreweries(resultLocations.values.toList()).size == resultLocations.values.size
                    else -> false
                }
            }

            country.apply {
                state = when {
                    isCountryOk -> {
                        lastSync = System.currentTimeMillis()
                        DownloadState.Downloaded
                    }
                    else -> {
                        DownloadState.ToDownload
                    }
                }
            }
            repo.updateCountry(country)

            // After the first failure isAllOk stays false, but the remaining countries are still
            // processed.
            isAllOk = when {
                isAllOk -> isCountryOk
                else -> false
            }
        }
        // Distances are recomputed across all stored breweries once every country is done.
        SyncManager.location?.let {
            computeDistances(it)
        }
        when {
            isAllOk -> {
                SyncManager.publish(ProgressState.Success)
            }
            else -> {
                SyncManager.publish(ProgressState.Fail)
            }
        }
        // Recursion continues for as long as SyncManager asks for a repeat.
        if (SyncManager.shouldRepeat()) {
            process()
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = createDownloadNotification()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q on, the foreground service is declared as data sync. Notification
                // id 5 is shared by both branches.
                startForeground(5, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(5, notification)
            }
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        SyncManager.isRunning = true
        process()
        SyncManager.isRunning = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Passing true also removes the download notification. A failure here is only
                // printed and reported to Crashlytics.
                stopForeground(true)
            } catch (e: Exception) {
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
            }
        }
    }
}
