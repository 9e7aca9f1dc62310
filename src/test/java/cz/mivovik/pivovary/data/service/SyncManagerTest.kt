/*
 * Drives the real sync path. sync registers a progress listener, starts SyncManager, runs the
 * DataIntentService intent it asked for and returns every ProgressState the listener got; download
 * first marks countries as the country picker does. Other test files reuse repo, sync and
 * download. The tests here check what a sync writes to Room, what deleting a country removes, and
 * how a position learnt later fills stored distances.
 */
package cz.mivovik.pivovary.data.service

import app.brewery.BreweryRepository
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.data.datasource.model.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A getter, so each use asks Koin's global context anew and gets the instance from the current
 * test's context.
 */
val repo get() = GlobalContext.get().get<BreweryRepository>()

/** Starts a sync as the app does and runs the DataIntentService it asked for; returns the states its listeners got. */
fun AppTest.sync(): List<ProgressState> {
    val app = RuntimeEnvironment.getApplication()
    val states = mutableListOf<ProgressState>()
    val listener = object : DataListener { override fun onDataProgress(progressState: ProgressState) { states += progressState } }
    // Registered before startSync so no progress state sent during the sync is missed.
    SyncManager.registerListener(listener)
    SyncManager.startSync(app)
    // Under Robolectric a started service is only recorded, not run, so its intent is taken here
    // and the service is built by hand.
    val intent = shadowOf(app).nextStartedService
    Robolectric.buildIntentService(DataIntentService::class.java, intent).create().get().onStartCommand(intent, 0, 1)
    // Either end state stops the wait; states keeps everything received before it.
    waitFor { ProgressState.Success in states || ProgressState.Fail in states }
    // Unregistered so a later sync does not add states to this list.
    SyncManager.unregisterListener(listener)
    return states
}

/** Marks the countries to download, as the country picker saves them, and syncs. */
fun AppTest.download(vararg isoCodes: String): List<ProgressState> {
    io { isoCodes.forEach { repo.save(Country(it, state = DownloadState.ToDownload, enabled = true)) } }
    return sync()
}

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest : AppTest() {

    @Test
    fun choosingCountryDownloadsItsBreweries() {
        // A first download of a new country reports FullDownload before Success.
        assertEquals(listOf(ProgressState.FullDownload, ProgressState.Success), download("SK"))
        val rows = io { repo.getAllBreweriesSync() }
        assertEquals(listOf(8L, 9L, 10L, 11L), rows.mapNotNull { it.id }.sorted())
        assertEquals("Košice", rows.first { it.id == 9L }.location?.city)
        assertEquals(5.0, rows.first { it.id == 10L }.rating)
        assertEquals(DownloadState.Downloaded, io { repo.getAllCountries().blockingGet() }.single().state)
        // The same sync also fills the account roles, getAllNorvoTra and the unit types; each must
        // be non-empty.
        io { listOf(repo.fetchAccountRoles(), repo.getAllNorvoTra(), repo.fetchUnitTypes()).map { it.blockingGet() } }
            .forEach { assertTrue(it.isNotEmpty()) }
    }

    @Test
    fun deletingCountryRemovesItsBreweries() {
        download("SK", "AT")
        val slovakia = io { repo.getAllCountries().blockingGet() }.first { it.isoCode == "SK" }
        io { repo.deleteByCountry(slovakia) }
        // Only AT's breweries remain after SK is deleted.
        assertEquals(listOf(12L, 13L, 14L, 15L), io { repo.getAllBreweriesSync() }.mapNotNull { it.id }.sorted())
    }

    @Test
    fun positionLearntLaterFillsStoredDistances() {
        download("SK")
        assertNull(io { repo.getAllBreweriesSync() }.first().location?.lastDistance)
        SyncManager.location = LatLng(48.143, 17.107)
        try {
            // There is nothing new to download, so only Success is reported while the stored
            // distances are updated.
            assertEquals(listOf(ProgressState.Success), sync())
        } finally {
            SyncManager.location = null
        }
        val distances = io { repo.getAllBreweriesSync() }.associate { it.id to it.location?.lastDistance!! }
        // Distances are in metres: brewery 10 lies within 1 km of the position, and brewery 9 in
        // Košice lies more than 200 km away.
        assertTrue(distances[10L]!! < 1_000 && distances[9L]!! > 200_000)
    }
}
