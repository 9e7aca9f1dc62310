package cz.mivovik.pivovary.data.datasource.model

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds taproom with no default, so rows that already exist get NULL in it.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE brewery ADD COLUMN taproom INTEGER")
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE brewery ADD COLUMN loc_open_hours TEXT")
    }
}

/**
 * The DEFAULT fills state for every country row that exists at upgrade time, since a NOT NULL
 * column cannot be added without one.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Add state column to country table with default value "Downloaded" for existing rows
        database.execSQL("ALTER TABLE country ADD COLUMN state TEXT NOT NULL DEFAULT Downloaded")

        // Create available_countries table
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `available_countries` (" +
            "`iso_code` TEXT NOT NULL, " +
            "`name` TEXT NOT NULL, " +
            "`lat` REAL NOT NULL, " +
            "`lng` REAL NOT NULL, " +
            "PRIMARY KEY(`iso_code`)" +
            ")"
        )
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `account_role` (" +
            "`id` INTEGER NOT NULL, " +
            "`code` TEXT, " +
            "PRIMARY KEY(`id`)" +
            ")"
        )
    }
}

val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Add new columns to country table for enabled, lat, lng
        database.execSQL("ALTER TABLE country ADD COLUMN `enabled` INTEGER NOT NULL DEFAULT 1")
        // Existing country rows get lat and lng of 0 here and enabled of 1, until real values are
        // written.
        database.execSQL("ALTER TABLE country ADD COLUMN `lat` REAL NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE country ADD COLUMN `lng` REAL NOT NULL DEFAULT 0")
    }
}

val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Create beer_type table
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `beer_type` (" +
            "`id` INTEGER NOT NULL, " +
            "`code` TEXT NOT NULL, " +
            "`name` TEXT NOT NULL, " +
            "`name_for_search` TEXT NOT NULL, " +
            "`created` INTEGER, " +
            "`updated` INTEGER, " +
            "PRIMARY KEY(`id`)" +
            ")"
        )
    }
}

val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Create unit_type table
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `unit_type` (" +
            "`id` INTEGER NOT NULL, " +
            "`code` TEXT NOT NULL, " +
            "`name` TEXT, " +
            "PRIMARY KEY(`id`)" +
            ")"
        )
    }
}

val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Add short_name column to unit_type table
        database.execSQL("ALTER TABLE unit_type ADD COLUMN short_name TEXT")
    }
}

/**
 * Recreates the brewery table with the full schema and copies the existing rows into it.
 */
val MIGRATION_9_10 = object : Migration(9, 10) {
    // The rename must come before the CREATE, because CREATE TABLE IF NOT EXISTS would do nothing
    // while a table named brewery still exists. The version 9 table has no deleted column, so the
    // copy gives every row deleted = 0.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 1. Define the new schema
        val createBreweryTableWithDeleted =
            "CREATE TABLE IF NOT EXISTS `brewery` (`id` INTEGER, `name` TEXT, `short_name` TEXT, `brewery_type` TEXT, `description` TEXT, `website` TEXT, `established` TEXT, `email` TEXT, `owner` TEXT, `brewer` TEXT, `rating` REAL, `deleted` INTEGER NOT NULL, `count` INTEGER, `logo_url` TEXT, `name_for_search` TEXT, `taproom` INTEGER, `loc_name` TEXT, `loc_street_address` TEXT, `loc_city` TEXT, `loc_postal_code` TEXT, `loc_phone` TEXT, `loc_latitude` REAL, `loc_longitude` REAL, `loc_website` TEXT, `loc_is_primary` INTEGER, `loc_is_in_planning` INTEGER, `loc_is_closed` INTEGER, `loc_is_open_to_public` INTEGER, `loc_country_code` TEXT, `loc_last_distance` REAL, `loc_region` TEXT, `loc_address_for_search` TEXT, `loc_open_hours` TEXT, PRIMARY KEY(`id`))"

        // 2. Extract column names dynamically
        val regex = Regex("`.*?`")
        // The non-greedy match takes each backticked name in turn, backticks kept, so the names
        // stay quoted in the SQL. For example, "`id` INTEGER, `name` TEXT" yields `id` and `name`.
        // The table name and the second `id` from PRIMARY KEY are matched too. Only the exact
        // `brewery` token is removed next, since `brewery_type` has no backtick after "brewery".
        val columnNames = regex.findAll(createBreweryTableWithDeleted)
            .map { it.value }
            .toMutableList()

        // 3. Remove 'brewery' (table name) from the list
        columnNames.removeAll { it.contains("`brewery`", ignoreCase = true) }

        // 4. Prepare column list string; distinct drops the repeated primary key column
        val cols = columnNames.distinct().joinToString(",")

        // 5. Rename old table
        database.execSQL("ALTER TABLE brewery RENAME TO brewery_temp")

        // 6. Create new table with full schema
        database.execSQL(createBreweryTableWithDeleted)

        // 7. Copy data
        database.execSQL(
            "INSERT INTO brewery($cols) " +
            "SELECT ${cols.replace("`deleted`", "0")} FROM brewery_temp"
        )

        // 8. Drop old table
        database.execSQL("DROP TABLE brewery_temp")
    }
}
