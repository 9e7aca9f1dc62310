/*
 * Declares the Room database holding the brewery, country, user, role, beer type and unit type
 * tables. It exposes one DAO per area through abstract methods whose bodies Room supplies.
 */
package cz.mivovik.pivovary.data.datasource.model

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.RoomTypeConverters
import cz.mivovik.pivovary.data.datasource.dao.AccountRoleDao
import cz.mivovik.pivovary.data.datasource.dao.BeerTypeDao
import cz.mivovik.pivovary.data.datasource.dao.BreweryDao
import cz.mivovik.pivovary.data.datasource.dao.BrewerySearchHistoryDao
import cz.mivovik.pivovary.data.datasource.dao.CountryDao
import cz.mivovik.pivovary.data.datasource.dao.UnitTypeDao
import cz.mivovik.pivovary.data.datasource.dao.UserBreweryDao
import cz.mivovik.pivovary.data.datasource.dao.UserFriendDao

/**
 * Room checks version against the database on the device. Any change to the listed entities needs
 * it raised, together with a migration path, for opening to succeed.
 */
@Database(
    entities = [
        BreweryEntity::class,
        Country::class,
        UserBreweryEntity::class,
        BrewerySearchHistoryEntity::class,
        UserFriendEntity::class,
        AccountRoleEntity::class,
        BeerTypeEntity::class,
        UnitTypeEntity::class
    ],
    version = 10
)
/**
 * Registers these converters for all entities and DAOs of this database.
 */
@TypeConverters(RoomTypeConverters::class)
abstract class BreweriesDatabase : RoomDatabase() {

    abstract fun breweryDAO(): BreweryDao

    abstract fun countryDAO(): CountryDao

    abstract fun userBreweryDAO(): UserBreweryDao

    abstract fun brewerySearchHistory(): BrewerySearchHistoryDao

    abstract fun userFriendDAO(): UserFriendDao

    abstract fun accountRolesDao(): AccountRoleDao

    abstract fun beerTypeDAO(): BeerTypeDao

    abstract fun unitTypeDao(): UnitTypeDao
}
