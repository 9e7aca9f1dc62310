/*
 * Builds a version-1 database by hand under the app's database name, then reads through repo. This
 * makes the app's Room database open that file and migrate it to the current schema. The
 * assertions check that the rows survive and that columns added later get their expected values.
 */
package cz.mivovik.pivovary.data.datasource.model

import android.database.sqlite.SQLiteDatabase
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.data.service.DownloadState
import cz.mivovik.pivovary.data.service.repo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationsTest : AppTest() {

    /** A version-1 database: today's tables without what migrations 2..10 add; the app's database opens it. */
    @Test
    fun version1DatabaseMigratesToCurrent() {
        // The file sits where the app looks for pivovary-db and is written before repo is first
        // used, so the app opens this file instead of creating an empty one.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("pivovary-db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE brewery (id INTEGER PRIMARY KEY, name TEXT, short_name TEXT, brewery_type TEXT, description TEXT, website TEXT, established TEXT, email TEXT, owner TEXT, brewer TEXT, rating REAL, count INTEGER, logo_url TEXT, name_for_search TEXT, loc_name TEXT, loc_street_address TEXT, loc_city TEXT, loc_postal_code TEXT, loc_phone TEXT, loc_latitude REAL, loc_longitude REAL, loc_website TEXT, loc_is_primary INTEGER, loc_is_in_planning INTEGER, loc_is_closed INTEGER, loc_is_open_to_public INTEGER, loc_country_code TEXT, loc_last_distance REAL, loc_region TEXT, loc_address_for_search TEXT)")
            execSQL("CREATE TABLE country (iso_code TEXT NOT NULL PRIMARY KEY, name TEXT, display_name TEXT, iso TEXT, code INTEGER, created INTEGER, breweries_count INTEGER NOT NULL, size INTEGER NOT NULL, last_sync INTEGER NOT NULL, downloaded INTEGER NOT NULL, downloading INTEGER NOT NULL)")
            execSQL("CREATE TABLE user_brewery (brewery_id INTEGER NOT NULL PRIMARY KEY, is_visited INTEGER, is_favorite INTEGER)")
            execSQL("CREATE TABLE brewery_history_search (brewery_id INTEGER NOT NULL PRIMARY KEY, date_searched INTEGER NOT NULL)")
            execSQL("CREATE TABLE userFriend (friendId INTEGER NOT NULL PRIMARY KEY)")
            execSQL("INSERT INTO brewery (id, name, loc_country_code, loc_latitude, loc_longitude) VALUES (?, ?, ?, ?, ?)", arrayOf(1, "Pivovar", "CZ", 50.0, 14.0))
            // Values go by column order: iso_code CZ, five nulls, breweries_count 1, size 0,
            // last_sync 5, downloaded 1, downloading 0. The assertion below expects last_sync 5 to
            // become lastSync 5L, and downloaded 1 with downloading 0 to read as
            // DownloadState.Downloaded.
            execSQL("INSERT INTO country VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arrayOf("CZ", null, null, null, null, null, 1, 0, 5, 1, 0))
            // The version setter writes SQLite's user_version, which Room reads to choose the
            // migrations starting at 1. Closing the file lets the app open it on its own.
            version = 1
            close()
        }
        val brewery = io { repo.getAllBreweriesSync() }.single()
        // deleted and taproom are not in the version-1 table, so these values, false and null,
        // come from the migrations.
        assertEquals(listOf("Pivovar", false, null), listOf(brewery.name, brewery.deleted, brewery.taproom))
        val country = io { repo.getDownloadedCountries().blockingGet() }.single()
        assertEquals(listOf("CZ", 5L, DownloadState.Downloaded), listOf(country.isoCode, country.lastSync, country.state))
    }
}
