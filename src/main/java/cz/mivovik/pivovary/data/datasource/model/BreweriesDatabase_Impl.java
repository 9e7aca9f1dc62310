/*
 * Implements a Room database over eight tables for breweries, countries, per-user brewery flags,
 * brewery search history, friends, account roles, beer types and unit types. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops and validates the schema at version 10, and
 * passes lifecycle events to registered callbacks. createInvalidationTracker lists the same eight
 * tables so observers hear about writes to them. clearAllTables empties every table in one
 * transaction and then compacts the file. Each DAO accessor builds its implementation lazily on
 * first use and then keeps returning that single instance, which holds a reference back to this
 * database.
 */
package cz.mivovik.pivovary.data.datasource.model;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cz.mivovik.pivovary.data.datasource.dao.AccountRoleDao;
import cz.mivovik.pivovary.data.datasource.dao.AccountRoleDaoImpl;
import cz.mivovik.pivovary.data.datasource.dao.BeerTypeDao;
import cz.mivovik.pivovary.data.datasource.dao.BeerTypeDaoImpl;
import cz.mivovik.pivovary.data.datasource.dao.BreweryDao;
import cz.mivovik.pivovary.data.datasource.dao.BreweryDaoImpl;
import cz.mivovik.pivovary.data.datasource.dao.BrewerySearchHistoryDao;
import cz.mivovik.pivovary.data.datasource.dao.BrewerySearchHistoryDaoImpl;
import cz.mivovik.pivovary.data.datasource.dao.CountryDao;
import cz.mivovik.pivovary.data.datasource.dao.CountryDaoImpl;
import cz.mivovik.pivovary.data.datasource.dao.UnitTypeDao;
import cz.mivovik.pivovary.data.datasource.dao.UnitTypeDaoImpl;
import cz.mivovik.pivovary.data.datasource.dao.UserBreweryDao;
import cz.mivovik.pivovary.data.datasource.dao.UserBreweryDaoImpl;
import cz.mivovik.pivovary.data.datasource.dao.UserFriendDao;
import cz.mivovik.pivovary.data.datasource.dao.UserFriendDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class whose table names, column definitions and DAO accessors must stay in
 * step with each other. Adding a table means touching createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables together, or the file will fail
 * validation or miss change notifications.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BreweriesDatabase_Impl extends BreweriesDatabase {
  // Each DAO field starts null and is set once inside a synchronized block by its accessor.
  // volatile lets the unsynchronized fast-path read in the accessors see a fully published
  // instance, without taking the lock on every call.
  private volatile BreweryDao _breweryDao;

  private volatile CountryDao _countryDao;

  private volatile UserBreweryDao _userBreweryDao;

  private volatile BrewerySearchHistoryDao _brewerySearchHistoryDao;

  private volatile UserFriendDao _userFriendDao;

  private volatile AccountRoleDao _accountRoleDao;

  private volatile BeerTypeDao _beerTypeDao;

  private volatile UnitTypeDao _unitTypeDao;

  // Builds the SQLite open helper for the given configuration. It wraps a schema delegate in a
  // RoomOpenHelper and hands it to the configured factory, so the framework calls the delegate
  // when the file is created, opened, migrated or found to be incompatible.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 10 is the schema version reported to SQLite. The first hash string passed after the
    // delegate must equal the one written into room_master_table by createAllTables, because
    // RoomOpenHelper compares the stored value against it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      // Creates every table for a fresh database. IF NOT EXISTS makes a repeated run harmless.
      // Column nullability and primary keys here must match onValidateSchema exactly, or the same
      // database would fail its own check on the next open.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is declared INTEGER with PRIMARY KEY(id) and no NOT NULL, so under SQLite rules it
        // aliases the rowid and a NULL id on insert receives an automatically assigned value.
        // deleted is the only column here that must be non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `brewery` (`id` INTEGER, `name` TEXT, `short_name` TEXT, `brewery_type` TEXT, `description` TEXT, `website` TEXT, `established` TEXT, `email` TEXT, `owner` TEXT, `brewer` TEXT, `rating` REAL, `deleted` INTEGER NOT NULL, `count` INTEGER, `logo_url` TEXT, `name_for_search` TEXT, `taproom` INTEGER, `loc_name` TEXT, `loc_street_address` TEXT, `loc_city` TEXT, `loc_postal_code` TEXT, `loc_phone` TEXT, `loc_latitude` REAL, `loc_longitude` REAL, `loc_website` TEXT, `loc_is_primary` INTEGER, `loc_is_in_planning` INTEGER, `loc_is_closed` INTEGER, `loc_is_open_to_public` INTEGER, `loc_country_code` TEXT, `loc_last_distance` REAL, `loc_region` TEXT, `loc_address_for_search` TEXT, `loc_open_hours` TEXT, PRIMARY KEY(`id`))");
        // The country table is keyed by a text ISO code, so NOT NULL has to be spelled out; a text
        // primary key does not reject NULL on its own the way a rowid alias does. Most other
        // columns are NOT NULL as well, so inserts must supply every one of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `country` (`iso_code` TEXT NOT NULL, `name` TEXT, `display_name` TEXT, `iso` TEXT, `code` INTEGER, `created` INTEGER, `breweries_count` INTEGER NOT NULL, `size` INTEGER NOT NULL, `last_sync` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `downloaded` INTEGER NOT NULL, `downloading` INTEGER NOT NULL, `state` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`iso_code`))");
        // Keyed by brewery_id alone, this table holds at most one visited and favorite row per
        // brewery, and both flags may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_brewery` (`brewery_id` INTEGER NOT NULL, `is_visited` INTEGER, `is_favorite` INTEGER, PRIMARY KEY(`brewery_id`))");
        // Also keyed by brewery_id, so the search history can keep at most one date per brewery.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `brewery_history_search` (`brewery_id` INTEGER NOT NULL, `date_searched` INTEGER NOT NULL, PRIMARY KEY(`brewery_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userFriend` (`friendId` INTEGER NOT NULL, PRIMARY KEY(`friendId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account_role` (`id` INTEGER NOT NULL, `code` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beer_type` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `name_for_search` TEXT NOT NULL, `created` INTEGER, `updated` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unit_type` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT, `short_name` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. The fixed id 42 together with INSERT OR REPLACE keeps exactly
        // one identity row, even when this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ba9bdc33c45ac48bfe61a8190945f4b')");
      }

      // Removes every entity table, then tells each registered callback that a destructive
      // migration happened. The list may be null when nothing was registered, which is why it is
      // checked first.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `brewery`");
        _db.execSQL("DROP TABLE IF EXISTS `country`");
        _db.execSQL("DROP TABLE IF EXISTS `user_brewery`");
        _db.execSQL("DROP TABLE IF EXISTS `brewery_history_search`");
        _db.execSQL("DROP TABLE IF EXISTS `userFriend`");
        _db.execSQL("DROP TABLE IF EXISTS `account_role`");
        _db.execSQL("DROP TABLE IF EXISTS `beer_type`");
        _db.execSQL("DROP TABLE IF EXISTS `unit_type`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, after a new database file has been set up, and forwards the event to each
      // registered callback in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Publishes the open connection and starts invalidation tracking before any callback runs. A
      // callback that reads or writes during onOpen therefore already works against mDatabase with
      // change tracking in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears Room's FTS content-sync triggers before migrations run. None of the tables created
      // here are FTS tables, so the call only matters if such triggers already exist in the file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing has to be recreated after a migration, because this schema declares no views and
      // no FTS triggers.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks an existing file against the expected schema, one table at a time in a fixed order.
      // For each table it builds a TableInfo from the declared columns, reads the live one from
      // the file and compares the two. It returns on the first mismatch, with a message that names
      // the table and its entity class and prints both Expected and Found. Only when all eight
      // tables match does it report the schema as valid.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map holds 33 entries, one per brewery column. Each Column takes name, declared type,
        // notNull, primary-key position (1-based, 0 when not part of the key), default value and
        // origin. For example, id is INTEGER, nullable and at key position 1, matching the DDL
        // above, while deleted is INTEGER, notNull and not part of the key.
        final HashMap<String, TableInfo.Column> _columnsBrewery = new HashMap<String, TableInfo.Column>(33);
        _columnsBrewery.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("short_name", new TableInfo.Column("short_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("brewery_type", new TableInfo.Column("brewery_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("established", new TableInfo.Column("established", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("brewer", new TableInfo.Column("brewer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("name_for_search", new TableInfo.Column("name_for_search", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("taproom", new TableInfo.Column("taproom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_name", new TableInfo.Column("loc_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_street_address", new TableInfo.Column("loc_street_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_city", new TableInfo.Column("loc_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_postal_code", new TableInfo.Column("loc_postal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_phone", new TableInfo.Column("loc_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_latitude", new TableInfo.Column("loc_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_longitude", new TableInfo.Column("loc_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_website", new TableInfo.Column("loc_website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_is_primary", new TableInfo.Column("loc_is_primary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_is_in_planning", new TableInfo.Column("loc_is_in_planning", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_is_closed", new TableInfo.Column("loc_is_closed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_is_open_to_public", new TableInfo.Column("loc_is_open_to_public", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_country_code", new TableInfo.Column("loc_country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_last_distance", new TableInfo.Column("loc_last_distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_region", new TableInfo.Column("loc_region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_address_for_search", new TableInfo.Column("loc_address_for_search", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewery.put("loc_open_hours", new TableInfo.Column("loc_open_hours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The brewery table declares no foreign keys and no indices, and these empty sets are part
        // of the expected TableInfo the live table is compared against.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrewery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrewery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrewery = new TableInfo("brewery", _columnsBrewery, _foreignKeysBrewery, _indicesBrewery);
        // Reads the live column, key and index layout of brewery from the open file, so the
        // comparison reflects what is actually on the device.
        final TableInfo _existingBrewery = TableInfo.read(_db, "brewery");
        if (!_infoBrewery.equals(_existingBrewery)) {
          // Returning false here stops validation, and Room then rejects the open. Tables after
          // brewery are not inspected.
          return new RoomOpenHelper.ValidationResult(false, "brewery(cz.mivovik.pivovary.data.datasource.model.BreweryEntity).\n"
                  + " Expected:\n" + _infoBrewery + "\n"
                  + " Found:\n" + _existingBrewery);
        }
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(15);
        // iso_code is both notNull and key position 1, matching its explicit NOT NULL in the
        // CREATE statement. Dropping either one would make this comparison fail against files made
        // by createAllTables.
        _columnsCountry.put("iso_code", new TableInfo.Column("iso_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("iso", new TableInfo.Column("iso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("code", new TableInfo.Column("code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These counters and coordinates are notNull in the expected schema, so a file where any
        // of them was created as nullable is reported as a mismatch.
        _columnsCountry.put("breweries_count", new TableInfo.Column("breweries_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("last_sync", new TableInfo.Column("last_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("downloading", new TableInfo.Column("downloading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final TableInfo _existingCountry = TableInfo.read(_db, "country");
        if (!_infoCountry.equals(_existingCountry)) {
          return new RoomOpenHelper.ValidationResult(false, "country(cz.mivovik.pivovary.data.datasource.model.CountryEntity).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        // The three user_brewery columns are checked here: the brewery_id key is notNull, while
        // both flags stay nullable.
        final HashMap<String, TableInfo.Column> _columnsUserBrewery = new HashMap<String, TableInfo.Column>(3);
        _columnsUserBrewery.put("brewery_id", new TableInfo.Column("brewery_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBrewery.put("is_visited", new TableInfo.Column("is_visited", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBrewery.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserBrewery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserBrewery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserBrewery = new TableInfo("user_brewery", _columnsUserBrewery, _foreignKeysUserBrewery, _indicesUserBrewery);
        final TableInfo _existingUserBrewery = TableInfo.read(_db, "user_brewery");
        if (!_infoUserBrewery.equals(_existingUserBrewery)) {
          return new RoomOpenHelper.ValidationResult(false, "user_brewery(cz.mivovik.pivovary.data.datasource.model.UserBreweryEntity).\n"
                  + " Expected:\n" + _infoUserBrewery + "\n"
                  + " Found:\n" + _existingUserBrewery);
        }
        // The search history has two required columns, with brewery_id as the sole key.
        final HashMap<String, TableInfo.Column> _columnsBrewerySearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsBrewerySearchHistory.put("brewery_id", new TableInfo.Column("brewery_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrewerySearchHistory.put("date_searched", new TableInfo.Column("date_searched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrewerySearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrewerySearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrewerySearchHistory = new TableInfo("brewery_history_search", _columnsBrewerySearchHistory, _foreignKeysBrewerySearchHistory, _indicesBrewerySearchHistory);
        final TableInfo _existingBrewerySearchHistory = TableInfo.read(_db, "brewery_history_search");
        if (!_infoBrewerySearchHistory.equals(_existingBrewerySearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "brewery_history_search(cz.mivovik.pivovary.data.datasource.model.BrewerySearchHistoryEntity).\n"
                  + " Expected:\n" + _infoBrewerySearchHistory + "\n"
                  + " Found:\n" + _existingBrewerySearchHistory);
        }
        // The friend table has a single required column, friendId, which is also its whole primary
        // key.
        final HashMap<String, TableInfo.Column> _columnsUserFriend = new HashMap<String, TableInfo.Column>(1);
        _columnsUserFriend.put("friendId", new TableInfo.Column("friendId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserFriend = new TableInfo("userFriend", _columnsUserFriend, _foreignKeysUserFriend, _indicesUserFriend);
        final TableInfo _existingUserFriend = TableInfo.read(_db, "userFriend");
        if (!_infoUserFriend.equals(_existingUserFriend)) {
          return new RoomOpenHelper.ValidationResult(false, "userFriend(cz.mivovik.pivovary.data.datasource.model.UserFriendEntity).\n"
                  + " Expected:\n" + _infoUserFriend + "\n"
                  + " Found:\n" + _existingUserFriend);
        }
        // account_role requires its id, which is the key, while code may be NULL.
        final HashMap<String, TableInfo.Column> _columnsAccountRole = new HashMap<String, TableInfo.Column>(2);
        _columnsAccountRole.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountRole.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountRole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountRole = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountRole = new TableInfo("account_role", _columnsAccountRole, _foreignKeysAccountRole, _indicesAccountRole);
        final TableInfo _existingAccountRole = TableInfo.read(_db, "account_role");
        if (!_infoAccountRole.equals(_existingAccountRole)) {
          return new RoomOpenHelper.ValidationResult(false, "account_role(cz.mivovik.pivovary.data.datasource.model.AccountRoleEntity).\n"
                  + " Expected:\n" + _infoAccountRole + "\n"
                  + " Found:\n" + _existingAccountRole);
        }
        // beer_type requires code, name and name_for_search, while its two timestamp-like INTEGER
        // columns may be NULL.
        final HashMap<String, TableInfo.Column> _columnsBeerType = new HashMap<String, TableInfo.Column>(6);
        _columnsBeerType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeerType.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeerType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeerType.put("name_for_search", new TableInfo.Column("name_for_search", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeerType.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeerType.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeerType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeerType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeerType = new TableInfo("beer_type", _columnsBeerType, _foreignKeysBeerType, _indicesBeerType);
        final TableInfo _existingBeerType = TableInfo.read(_db, "beer_type");
        if (!_infoBeerType.equals(_existingBeerType)) {
          return new RoomOpenHelper.ValidationResult(false, "beer_type(cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity).\n"
                  + " Expected:\n" + _infoBeerType + "\n"
                  + " Found:\n" + _existingBeerType);
        }
        // unit_type requires code, while name and short_name may be NULL.
        final HashMap<String, TableInfo.Column> _columnsUnitType = new HashMap<String, TableInfo.Column>(4);
        _columnsUnitType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitType.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitType.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitType.put("short_name", new TableInfo.Column("short_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnitType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnitType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnitType = new TableInfo("unit_type", _columnsUnitType, _foreignKeysUnitType, _indicesUnitType);
        final TableInfo _existingUnitType = TableInfo.read(_db, "unit_type");
        if (!_infoUnitType.equals(_existingUnitType)) {
          return new RoomOpenHelper.ValidationResult(false, "unit_type(cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity).\n"
                  + " Expected:\n" + _infoUnitType + "\n"
                  + " Found:\n" + _existingUnitType);
        }
        // Reached only after all eight tables have matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5ba9bdc33c45ac48bfe61a8190945f4b", "3807e149643b1882fec8a7d62f368b66");
    // Passes the configured file name and the RoomOpenHelper callback into the SQLite
    // configuration. With the SupportSQLite API, a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The factory comes from the configuration, so the SQLite backend can be swapped without
    // changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers all eight tables for change tracking, with no shadow tables and no views. A table
  // left out of this list would still accept writes, but observers would never be told about them.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "brewery","country","user_brewery","brewery_history_search","userFriend","account_role","beer_type","unit_type");
  }

  // Deletes all rows from every table and then compacts the file. It refuses to run on the main
  // thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable connection is taken before the transaction starts, so the same handle can run
    // the post-transaction statements in the finally block.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes commit together or not at all. No foreign keys are declared, so the
      // delete order does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `brewery`");
      _db.execSQL("DELETE FROM `country`");
      _db.execSQL("DELETE FROM `user_brewery`");
      _db.execSQL("DELETE FROM `brewery_history_search`");
      _db.execSQL("DELETE FROM `userFriend`");
      _db.execSQL("DELETE FROM `account_role`");
      _db.execSQL("DELETE FROM `beer_type`");
      _db.execSQL("DELETE FROM `unit_type`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally releases it even if a delete throws. Without
      // setTransactionSuccessful, the deletes roll back.
      super.endTransaction();
      // Forces a full WAL checkpoint so removed rows are written back to the main file. The
      // returned cursor is closed at once and its result is not read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this method was called within an outer
      // transaction, inTransaction stays true after endTransaction, compaction is skipped, and the
      // deletes commit only with that outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type-converter classes its implementation reports needing. The
  // order of the put calls does not matter, since this is a hash map keyed by interface.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BreweryDao.class, BreweryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BeerTypeDao.class, BeerTypeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CountryDao.class, CountryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserBreweryDao.class, UserBreweryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BrewerySearchHistoryDao.class, BrewerySearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserFriendDao.class, UserFriendDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AccountRoleDao.class, AccountRoleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UnitTypeDao.class, UnitTypeDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // This database declares no auto-migration specs, so an empty set is returned.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are defined, so the specs argument is not used and an empty, fixed-size
  // list is returned.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked lazy creation: the volatile read returns quickly once the DAO exists. The
  // second null check, made under the database's lock, stops two racing threads from each building
  // an instance. Every caller therefore shares one BreweryDaoImpl bound to this database.
  @Override
  public BreweryDao breweryDAO() {
    if (_breweryDao != null) {
      return _breweryDao;
    } else {
      synchronized(this) {
        if(_breweryDao == null) {
          _breweryDao = new BreweryDaoImpl(this);
        }
        return _breweryDao;
      }
    }
  }

  // Uses the same lazy, lock-guarded creation, so there is a single shared CountryDaoImpl per
  // database.
  @Override
  public CountryDao countryDAO() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDaoImpl(this);
        }
        return _countryDao;
      }
    }
  }

  // Creates the UserBreweryDaoImpl lazily and keeps one instance per database.
  @Override
  public UserBreweryDao userBreweryDAO() {
    if (_userBreweryDao != null) {
      return _userBreweryDao;
    } else {
      synchronized(this) {
        if(_userBreweryDao == null) {
          _userBreweryDao = new UserBreweryDaoImpl(this);
        }
        return _userBreweryDao;
      }
    }
  }

  // Named without a DAO suffix, but it follows the same single-instance lazy creation for
  // BrewerySearchHistoryDaoImpl.
  @Override
  public BrewerySearchHistoryDao brewerySearchHistory() {
    if (_brewerySearchHistoryDao != null) {
      return _brewerySearchHistoryDao;
    } else {
      synchronized(this) {
        if(_brewerySearchHistoryDao == null) {
          _brewerySearchHistoryDao = new BrewerySearchHistoryDaoImpl(this);
        }
        return _brewerySearchHistoryDao;
      }
    }
  }

  // Creates the UserFriendDaoImpl lazily and reuses it on every later call.
  @Override
  public UserFriendDao userFriendDAO() {
    if (_userFriendDao != null) {
      return _userFriendDao;
    } else {
      synchronized(this) {
        if(_userFriendDao == null) {
          _userFriendDao = new UserFriendDaoImpl(this);
        }
        return _userFriendDao;
      }
    }
  }

  // Creates the AccountRoleDaoImpl lazily and guards it with the same lock on this database as the
  // other accessors.
  @Override
  public AccountRoleDao accountRolesDao() {
    if (_accountRoleDao != null) {
      return _accountRoleDao;
    } else {
      synchronized(this) {
        if(_accountRoleDao == null) {
          _accountRoleDao = new AccountRoleDaoImpl(this);
        }
        return _accountRoleDao;
      }
    }
  }

  // Creates the BeerTypeDaoImpl lazily and returns one shared instance.
  @Override
  public BeerTypeDao beerTypeDAO() {
    if (_beerTypeDao != null) {
      return _beerTypeDao;
    } else {
      synchronized(this) {
        if(_beerTypeDao == null) {
          _beerTypeDao = new BeerTypeDaoImpl(this);
        }
        return _beerTypeDao;
      }
    }
  }

  // Creates the UnitTypeDaoImpl lazily. Like every accessor here, it locks on this database, so
  // the first calls to different DAOs briefly serialize on one another.
  @Override
  public UnitTypeDao unitTypeDao() {
    if (_unitTypeDao != null) {
      return _unitTypeDao;
    } else {
      synchronized(this) {
        if(_unitTypeDao == null) {
          _unitTypeDao = new UnitTypeDaoImpl(this);
        }
        return _unitTypeDao;
      }
    }
  }
}
