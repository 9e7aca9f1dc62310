/*
 * Builds one shared Room database for the app as a Koin singleton, with a chain of schema
 * migrations, and exposes its three DAOs as singletons taken from that instance. Anything that
 * injects a DAO therefore triggers creation of the database.
 */
package app.di

import androidx.room.Room
import cz.mivovik.pivovary.data.datasource.model.BreweriesDatabase
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_1_2
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_2_3
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_3_4
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_4_5
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_5_6
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_6_7
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_7_8
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_8_9
import cz.mivovik.pivovary.data.datasource.model.MIGRATION_9_10
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val breweryModule = module {

    single {
        // Room applies the listed migrations one step at a time when the database opens. With no
        // destructive fallback set, a stored schema version that has no migration path makes
        // opening fail instead of wiping the data.
        Room
            .databaseBuilder(androidContext(), BreweriesDatabase::class.java, "pivovary-db")
            .addMigrations(
                MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4,
                MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8,
                MIGRATION_8_9, MIGRATION_9_10
            )
            .build()
    }

    // All three DAOs come from the same database singleton, so they share one Room instance.
    single { get<BreweriesDatabase>().breweryDAO() }
    single { get<BreweriesDatabase>().countryDAO() }
    single { get<BreweriesDatabase>().userBreweryDAO() }

}
