/*
 * Stores and reads brewery rows in a Room database and returns them as BreweryEntity or as
 * Brewery2, which also carries the is_favorite and is_visited flags. The constructor builds the
 * insert, update and delete adapters and one pooled rating statement, and the write methods reuse
 * them. Reads take three forms: blocking lists, RxJava Singles that run their bound query again on
 * each subscription, and paging factories whose LimitOffsetDataSource pages one fixed statement
 * and is rebuilt when brewery or user_brewery changes. Every read ends in one filler that maps
 * columns by name, so any set of returned columns lands on the same setters.
 */
package cz.mivovik.pivovary.data.datasource.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Brewery2;
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity;
import cz.mivovik.pivovary.data.datasource.model.LocationEntity;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to the brewery table and its embedded loc_ columns. The list, map and search queries
 * join user_brewery and read Brewery2 rows; every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BreweryDaoImpl implements BreweryDao {
  // Every adapter, statement and cursor below goes through this database, including all
  // transaction begin and end calls.
  private final RoomDatabase __db;

  // Binds all 33 columns through __bindBreweryEntity. Because of its OR REPLACE clause, saving a
  // row that conflicts with a stored one replaces the stored row instead of throwing.
  private final EntityInsertionAdapter<BreweryEntity> __insertionAdapterOfBreweryEntity;

  // Matches on id alone, so only getId() of the entity passed in matters. A null id binds NULL,
  // which equals nothing, so no row is deleted.
  private final EntityDeletionOrUpdateAdapter<BreweryEntity> __deletionAdapterOfBreweryEntity;

  // Rewrites every column of the row whose id equals the entity's id, id included. Fields left
  // null on a partly filled entity therefore overwrite the stored values with NULL.
  private final EntityDeletionOrUpdateAdapter<BreweryEntity> __updateAdapterOfBreweryEntity;

  // Compiled once and shared by updateRating, which acquires it for each call and releases it when
  // the call ends.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRating;

  // Only builds the adapters and the shared statement; no SQL runs until one of the methods below
  // is called.
  public BreweryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBreweryEntity = new EntityInsertionAdapter<BreweryEntity>(__db) {
      @Override
      public String createQuery() {
        // This column list fixes bind positions 1 to 33 for __bindBreweryEntity, and the update
        // SQL repeats the same order. Adding or moving a column means changing both statements and
        // the binder together.
        return "INSERT OR REPLACE INTO `brewery` (`id`,`name`,`short_name`,`brewery_type`,`description`,`website`,`established`,`email`,`owner`,`brewer`,`rating`,`deleted`,`count`,`logo_url`,`name_for_search`,`taproom`,`loc_name`,`loc_street_address`,`loc_city`,`loc_postal_code`,`loc_phone`,`loc_latitude`,`loc_longitude`,`loc_website`,`loc_is_primary`,`loc_is_in_planning`,`loc_is_closed`,`loc_is_open_to_public`,`loc_country_code`,`loc_last_distance`,`loc_region`,`loc_address_for_search`,`loc_open_hours`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BreweryEntity value) {
        __bindBreweryEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfBreweryEntity = new EntityDeletionOrUpdateAdapter<BreweryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `brewery` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BreweryEntity value) {
        // Position 1 is the only placeholder in the DELETE, so no other field is bound.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfBreweryEntity = new EntityDeletionOrUpdateAdapter<BreweryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure, such as changing id to one already in use, undo
        // this statement and throw out of update().
        return "UPDATE OR ABORT `brewery` SET `id` = ?,`name` = ?,`short_name` = ?,`brewery_type` = ?,`description` = ?,`website` = ?,`established` = ?,`email` = ?,`owner` = ?,`brewer` = ?,`rating` = ?,`deleted` = ?,`count` = ?,`logo_url` = ?,`name_for_search` = ?,`taproom` = ?,`loc_name` = ?,`loc_street_address` = ?,`loc_city` = ?,`loc_postal_code` = ?,`loc_phone` = ?,`loc_latitude` = ?,`loc_longitude` = ?,`loc_website` = ?,`loc_is_primary` = ?,`loc_is_in_planning` = ?,`loc_is_closed` = ?,`loc_is_open_to_public` = ?,`loc_country_code` = ?,`loc_last_distance` = ?,`loc_region` = ?,`loc_address_for_search` = ?,`loc_open_hours` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BreweryEntity value) {
        __bindBreweryEntity(stmt, value);
        // Position 34 is the WHERE key, after the 33 SET values.
        if (value.getId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateRating = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only rating and count. The placeholders are rating, count and id, in the order
        // updateRating binds them.
        final String _query = "UPDATE brewery SET rating = ?, count = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // The insert and update statements list the columns in the same order, so one binder serves
  // both. A null location binds NULL to all 17 loc_ columns.
  private static void __bindBreweryEntity(SupportSQLiteStatement stmt, BreweryEntity value) {
    // Positions follow the column list of the insert and update SQL: 1 to 16 hold brewery fields
    // and 17 to 33 hold the location.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    if (value.getShortName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getShortName());
    }
    if (value.getBreweryType() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getBreweryType());
    }
    if (value.getDescription() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getDescription());
    }
    if (value.getWebsite() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getWebsite());
    }
    if (value.getEstablished() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getEstablished());
    }
    if (value.getEmail() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getEmail());
    }
    if (value.getOwner() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getOwner());
    }
    if (value.getBrewer() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getBrewer());
    }
    // Nullable numbers bind NULL, not 0. The rating and count sort orders below treat that NULL as
    // 0.
    if (value.getRating() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindDouble(11, value.getRating());
    }
    // deleted is a primitive boolean, so it always binds 1 or 0 and never NULL. The list, count
    // and map queries keep only rows where deleted = 0.
    final int _tmp = value.getDeleted() ? 1 : 0;
    stmt.bindLong(12, _tmp);
    if (value.getCount() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindLong(13, value.getCount());
    }
    if (value.getLogoUrl() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.getLogoUrl());
    }
    if (value.getNameForSearch() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.getNameForSearch());
    }
    // taproom is a nullable Boolean with three states: true binds 1, false binds 0 and null binds
    // NULL. The taproom filters later read NULL as 1 through IFNULL.
    final Integer _tmp_1 = value.getTaproom() == null ? null : (value.getTaproom() ? 1 : 0);
    if (_tmp_1 == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindLong(16, _tmp_1);
    }
    // A location whose fields are all null stores the same 17 NULL columns as a missing location,
    // and both read back as a null location.
    final LocationEntity _tmpLocation = value.getLocation();
    if (_tmpLocation != null) {
      if (_tmpLocation.getName() == null) {
        stmt.bindNull(17);
      } else {
        stmt.bindString(17, _tmpLocation.getName());
      }
      if (_tmpLocation.getStreetAddress() == null) {
        stmt.bindNull(18);
      } else {
        stmt.bindString(18, _tmpLocation.getStreetAddress());
      }
      if (_tmpLocation.getCity() == null) {
        stmt.bindNull(19);
      } else {
        stmt.bindString(19, _tmpLocation.getCity());
      }
      if (_tmpLocation.getPostalCode() == null) {
        stmt.bindNull(20);
      } else {
        stmt.bindString(20, _tmpLocation.getPostalCode());
      }
      if (_tmpLocation.getPhone() == null) {
        stmt.bindNull(21);
      } else {
        stmt.bindString(21, _tmpLocation.getPhone());
      }
      // Unset coordinates bind NULL. The list and map queries drop a row whose latitude or
      // longitude is 0.0 or NULL, because NULL != 0.0 is not true.
      if (_tmpLocation.getLat() == null) {
        stmt.bindNull(22);
      } else {
        stmt.bindDouble(22, _tmpLocation.getLat());
      }
      if (_tmpLocation.getLng() == null) {
        stmt.bindNull(23);
      } else {
        stmt.bindDouble(23, _tmpLocation.getLng());
      }
      if (_tmpLocation.getWebsite() == null) {
        stmt.bindNull(24);
      } else {
        stmt.bindString(24, _tmpLocation.getWebsite());
      }
      // Location flags use the same three-state encoding as taproom: 1, 0 or NULL.
      final Integer _tmp_2 = _tmpLocation.isPrimary() == null ? null : (_tmpLocation.isPrimary() ? 1 : 0);
      if (_tmp_2 == null) {
        stmt.bindNull(25);
      } else {
        stmt.bindLong(25, _tmp_2);
      }
      final Integer _tmp_3 = _tmpLocation.isInPlanning() == null ? null : (_tmpLocation.isInPlanning() ? 1 : 0);
      if (_tmp_3 == null) {
        stmt.bindNull(26);
      } else {
        stmt.bindLong(26, _tmp_3);
      }
      final Integer _tmp_4 = _tmpLocation.isClosed() == null ? null : (_tmpLocation.isClosed() ? 1 : 0);
      if (_tmp_4 == null) {
        stmt.bindNull(27);
      } else {
        stmt.bindLong(27, _tmp_4);
      }
      final Integer _tmp_5 = _tmpLocation.isOpenToPublic() == null ? null : (_tmpLocation.isOpenToPublic() ? 1 : 0);
      if (_tmp_5 == null) {
        stmt.bindNull(28);
      } else {
        stmt.bindLong(28, _tmp_5);
      }
      if (_tmpLocation.getCountryCode() == null) {
        stmt.bindNull(29);
      } else {
        stmt.bindString(29, _tmpLocation.getCountryCode());
      }
      if (_tmpLocation.getLastDistance() == null) {
        stmt.bindNull(30);
      } else {
        stmt.bindDouble(30, _tmpLocation.getLastDistance());
      }
      if (_tmpLocation.getRegion() == null) {
        stmt.bindNull(31);
      } else {
        stmt.bindString(31, _tmpLocation.getRegion());
      }
      if (_tmpLocation.getAddressForSearch() == null) {
        stmt.bindNull(32);
      } else {
        stmt.bindString(32, _tmpLocation.getAddressForSearch());
      }
      if (_tmpLocation.getOpenHours() == null) {
        stmt.bindNull(33);
      } else {
        stmt.bindString(33, _tmpLocation.getOpenHours());
      }
    } else {
      stmt.bindNull(17);
      stmt.bindNull(18);
      stmt.bindNull(19);
      stmt.bindNull(20);
      stmt.bindNull(21);
      stmt.bindNull(22);
      stmt.bindNull(23);
      stmt.bindNull(24);
      stmt.bindNull(25);
      stmt.bindNull(26);
      stmt.bindNull(27);
      stmt.bindNull(28);
      stmt.bindNull(29);
      stmt.bindNull(30);
      stmt.bindNull(31);
      stmt.bindNull(32);
      stmt.bindNull(33);
    }
  }

  @Override
  public void save(final BreweryEntity entity) {
    // Throws when called from inside a suspending Room transaction context, before any write
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert did not throw. A failed insert is
      // therefore rolled back when endTransaction runs in the finally.
      __insertionAdapterOfBreweryEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> save(final List<? extends BreweryEntity> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All inserts share one transaction, so either the whole list is stored or, if one insert
      // throws, none is. The returned rowids follow the order of the list.
      List<Long> _result = __insertionAdapterOfBreweryEntity.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Long>> saveAll(final List<? extends BreweryEntity> breweries) {
    // Nothing is written until the Single is subscribed; each subscription inserts the list again.
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // Unlike the blocking saves, this skips the suspending-transaction check. It runs on
        // whatever thread subscribes unless the caller moves it with a scheduler.
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfBreweryEntity.insertAndReturnIdsList(breweries);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void update(final BreweryEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that number is dropped. An entity whose id
      // matches no row changes nothing and raises no error.
      __updateAdapterOfBreweryEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BreweryEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row count is dropped here too, so deleting an entity that is not stored
      // passes silently.
      __deletionAdapterOfBreweryEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRating(final long breweryId, final double rating, final int count) {
    __db.assertNotSuspendingTransaction();
    // The values are bound before the transaction starts. The statement is released in the finally
    // after endTransaction, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRating.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, rating);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, breweryId);
    __db.beginTransaction();
    try {
      // A breweryId with no row changes nothing and does not throw. Example: updateRating(7, 4.5,
      // 12) runs UPDATE brewery SET rating = 4.5, count = 12 WHERE id = 7.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRating.release(_stmt);
    }
  }

  @Override
  public void deleteAllByIds(final Collection<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id, so the SQL text depends on the size of the
    // collection. Example: ids {3, 8, 9} give DELETE FROM brewery WHERE id IN (?,?,?), bound to 3,
    // 8 and 9.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM brewery WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled anew on each call rather than shared, because its text changes with the number of
    // ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id binds NULL, which equals no value in SQL, so it deletes nothing and does not
      // affect the other ids.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The ids are all bound before the transaction begins, and the single DELETE runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BreweryEntity> getAllBreweriesByCountrySync(final String countryCode) {
    // LIKE treats the code as a pattern. Matching ignores ASCII case, and % or _ inside
    // countryCode act as wildcards, so "cz" finds rows stored as "CZ". A null code binds NULL and
    // yields an empty list.
    final String _sql = "SELECT * FROM brewery WHERE loc_country_code LIKE ?";
    // Acquired from Room's shared query pool with one argument slot and handed back in the finally
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks it until every row has been read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count. Each row goes through the full entity
      // converter, so deleted rows are returned as well.
      final List<BreweryEntity> _result = new ArrayList<BreweryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BreweryEntity _item;
        _item = __entityCursorConverter_czMivovikPivovaryDataDatasourceModelBreweryEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BreweryEntity> getBreweriesByIds(final Collection<Long> ids) {
    // Builds the placeholders per call, as deleteAllByIds does. No ORDER BY is given, so the
    // result order is not tied to the order of ids, and ids with no row are simply missing.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM brewery WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments plus one per id. The acquired query needs exactly as many slots as the
    // SQL has placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BreweryEntity> _result = new ArrayList<BreweryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BreweryEntity _item;
        _item = __entityCursorConverter_czMivovikPivovaryDataDatasourceModelBreweryEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released for later calls. Neither may
      // be used after this finally.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BreweryEntity> getAllBreweriesSync() {
    // Reads every row, including rows with deleted = 1, because nothing here filters them.
    final String _sql = "SELECT * FROM brewery";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BreweryEntity> _result = new ArrayList<BreweryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BreweryEntity _item;
        _item = __entityCursorConverter_czMivovikPivovaryDataDatasourceModelBreweryEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<BreweryEntity> findById(final long id) {
    // Bound once when findById is called. The Single then runs this same bound query on every
    // subscription.
    final String _sql = "SELECT * FROM brewery WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // createSingle runs the callable when the Single is subscribed, not when findById returns.
    return RxRoom.createSingle(new Callable<BreweryEntity>() {
      @Override
      public BreweryEntity call() throws Exception {
        // Each run opens a new cursor on the subscribing thread. The cursor is closed in the
        // finally even if conversion or the empty check throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BreweryEntity _result;
          // Only the first row is read. With no row, the Single fails with EmptyResultSetException
          // carrying the SQL text instead of emitting null.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_czMivovikPivovaryDataDatasourceModelBreweryEntity(_cursor);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because any later
      // subscription still needs the bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<BreweryEntity>> getAllBreweries() {
    // Unlike getAllBreweriesSync, the read waits until subscription. An empty table gives an empty
    // list, not an error.
    final String _sql = "SELECT * FROM brewery";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<BreweryEntity>>() {
      @Override
      public List<BreweryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BreweryEntity> _result = new ArrayList<BreweryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BreweryEntity _item;
            _item = __entityCursorConverter_czMivovikPivovaryDataDatasourceModelBreweryEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<BreweryEntity>> getByKeyword(final String search) {
    // GLOB is case-sensitive and is compared against upper(name), so only an upper-case keyword
    // can match letters. Example: "PIV" matches the name "Pivovar" (upper form "PIVOVAR"), while
    // "piv" does not. The keyword's own *, ? and [ act as GLOB wildcards, and a null keyword makes
    // the whole pattern NULL, so no row matches.
    final String _sql = "SELECT * FROM brewery WHERE upper(name) GLOB '*' || ? || '*'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    return RxRoom.createSingle(new Callable<List<BreweryEntity>>() {
      @Override
      public List<BreweryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BreweryEntity> _result = new ArrayList<BreweryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BreweryEntity _item;
            _item = __entityCursorConverter_czMivovikPivovaryDataDatasourceModelBreweryEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Brewery2>> getBreweriesImagesById(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects only five columns. The converter therefore leaves every other field at its default,
    // never calls setDeleted, sets a null location, and passes null for both flags because there
    // is no join.
    _stringBuilder.append("SELECT brewery.id, name, rating, count, logo_url FROM brewery WHERE brewery.id IN(");
    // One placeholder per list element. A null element binds NULL and matches no row.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<Brewery2>>() {
      @Override
      public List<Brewery2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Brewery2> _result = new ArrayList<Brewery2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Brewery2 _item;
            // Reuses the Brewery2 converter. It finds none of the missing columns and skips their
            // setters.
            _item = __entityCursorConverter_appModelBrewery2(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Long> getTaproomBreweriesCount(final boolean taproomsOnly) {
    // Counts rows with non-zero coordinates and deleted = 0, comparing IFNULL(taproom, 1) with the
    // flag and offering no OR escape. Example: taproomsOnly true counts rows whose taproom is 1 or
    // NULL. False counts only rows whose taproom is 0, whereas in the list queries false removes
    // the filter.
    final String _sql = "\n        SELECT COUNT(id) FROM brewery\n        WHERE brewery.loc_longitude != 0.0\n        AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n        AND IFNULL(brewery.taproom, 1) = ?\n             ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // COUNT always returns exactly one non-null row, so a filter that matches nothing yields
          // 0 rather than an empty result.
          if(_cursor.moveToFirst()) {
            final Long _tmp_1;
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(0);
            }
            _result = _tmp_1;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Brewery2> getBreweryLocationById(final long breweryId) {
    // The LEFT JOIN keeps a brewery that has no user_brewery row, and its flags then read as null.
    // Only the first joined row is converted. If the brewery does not exist, the Single fails with
    // EmptyResultSetException.
    final String _sql = "\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.id = ?\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, breweryId);
    return RxRoom.createSingle(new Callable<Brewery2>() {
      @Override
      public Brewery2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Brewery2 _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_appModelBrewery2(_cursor);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesOrderedByLocation(final boolean taproomsOnly) {
    // Keeps rows with non-zero coordinates, deleted = 0, and a passing taproom test, with the same
    // flag filling both placeholders. Example: false binds 0 and 0, so ? = 0 passes every row;
    // true binds 1 and 1, keeping taproom 1 or NULL and dropping 0. Order: rows without
    // loc_last_distance go last, then nearest first, then higher count first.
    final String _sql = "\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ORDER BY\n        CASE WHEN brewery.loc_last_distance IS NULL THEN 1 ELSE 0 END,\n        brewery.loc_last_distance ASC,\n        brewery.count DESC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Parameters are fixed when the factory is built. Each create() makes a new
    // LimitOffsetDataSource over the same bound statement, and a change in brewery or user_brewery
    // invalidates it so the pager creates another.
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            // convertRows gets one page at a time, and the row order within it comes from the
            // ORDER BY above.
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesOrderedByLocation(final String[] countryCodes, final boolean taproomsOnly) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same as the version without countries, plus an IN list compared with NOCASE, so "cz" matches
    // a stored "CZ".
    _stringBuilder.append("\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        AND brewery.loc_country_code COLLATE NOCASE IN (");
    final int _inputSize = countryCodes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")\n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ORDER BY\n        CASE WHEN brewery.loc_last_distance IS NULL THEN 1 ELSE 0 END,\n        brewery.loc_last_distance ASC,\n        brewery.count DESC\n        ");
    final String _sql = _stringBuilder.toString();
    // Country codes take positions 1 to n, then the two taproom flags take n + 1 and n + 2.
    // Example: {"CZ", "SK"} with taproomsOnly true gives 4 slots bound to "CZ", "SK", 1 and 1.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : countryCodes) {
      if (_item == null) {
        // A null code binds NULL. It matches no row in the IN list and leaves the other codes
        // working.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The index is set from the array length, not taken from the loop, so the flags always land at
    // 1 + n and 2 + n.
    _argIndex = 1 + _inputSize;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2 + _inputSize;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesOrderedByName(final boolean taproomsOnly) {
    // Same filters and taproom logic as the location order, but sorted by name in ascending order
    // using the name column's collation.
    final String _sql = "\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ORDER BY brewery.name ASC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesOrderedByName(final String[] countryCodes, final boolean taproomsOnly) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Country-filtered form of the name order, with the same slot layout: codes first, then the
    // flag twice.
    _stringBuilder.append("\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        AND brewery.loc_country_code COLLATE NOCASE IN (");
    final int _inputSize = countryCodes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")\n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ORDER BY brewery.name ASC\n        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : countryCodes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2 + _inputSize;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesOrderedByRating(final boolean taproomsOnly) {
    // A missing rating sorts as 0 and a missing count as 0. Example: ratings 4.2, NULL and 3.9
    // come out as 4.2, 3.9 and then the NULL row. Equal ratings fall back to higher count first.
    final String _sql = "\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ORDER BY\n        CASE WHEN brewery.rating IS NULL THEN 0 ELSE brewery.rating END DESC,\n        CASE WHEN brewery.count IS NULL THEN 0 ELSE brewery.count END DESC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesOrderedByRating(final String[] countryCodes, final boolean taproomsOnly) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Country-filtered form of the rating order, with codes at 1 to n and the flags at n + 1 and n
    // + 2.
    _stringBuilder.append("\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        AND brewery.loc_country_code COLLATE NOCASE IN (");
    final int _inputSize = countryCodes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")\n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ORDER BY\n        CASE WHEN brewery.rating IS NULL THEN 0 ELSE brewery.rating END DESC,\n        CASE WHEN brewery.count IS NULL THEN 0 ELSE brewery.count END DESC\n        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : countryCodes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2 + _inputSize;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesOrderedByRatingCount(final boolean taproomsOnly) {
    // Sorted only by count, with NULL taken as 0. Rows with equal counts have no defined order
    // among themselves.
    final String _sql = "\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ORDER BY\n        CASE WHEN brewery.count IS NULL THEN 0 ELSE brewery.count END DESC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesOrderedByRatingCount(final String[] countryCodes, final boolean taproomsOnly) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Country-filtered form of the count order, with the same argument layout as the other country
    // queries.
    _stringBuilder.append("\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        AND brewery.loc_country_code COLLATE NOCASE IN (");
    final int _inputSize = countryCodes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")\n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ORDER BY\n        CASE WHEN brewery.count IS NULL THEN 0 ELSE brewery.count END DESC\n        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : countryCodes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2 + _inputSize;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Single<List<Brewery2>> getAllBreweriesForMap(final int rating, final int visited, final boolean taproomsOnly) {
    // Both IFNULLs turn a missing value into 0. So rating 0 admits unrated breweries, and visited
    // 0 admits breweries without a user_brewery row. Example: rating 4 drops a NULL rating because
    // 0 < 4. Slots are rating, visited, then the taproom flag twice.
    final String _sql = "\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        AND IFNULL(brewery.rating, 0) >= ?\n        AND IFNULL(user_brewery.is_visited, 0) = ?\n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rating);
    _argIndex = 2;
    _statement.bindLong(_argIndex, visited);
    _argIndex = 3;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Not paged: every matching row is loaded into one list when the Single is subscribed.
    return RxRoom.createSingle(new Callable<List<Brewery2>>() {
      @Override
      public List<Brewery2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Brewery2> _result = new ArrayList<Brewery2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Brewery2 _item;
            _item = __entityCursorConverter_appModelBrewery2(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Brewery2>> getAllBreweriesForMap(final int rating, final boolean taproomsOnly) {
    // The four-argument map query without the visited test, so visited and unvisited rows both
    // pass. Slots are rating, then the taproom flag twice.
    final String _sql = "\n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n        AND IFNULL(brewery.rating, 0) >= ?\n        \n            AND\n        (\n        IFNULL(brewery.taproom, 1) = ?\n        OR\n        ? = 0\n        )\n        \n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rating);
    _argIndex = 2;
    final int _tmp = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1 = taproomsOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return RxRoom.createSingle(new Callable<List<Brewery2>>() {
      @Override
      public List<Brewery2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Brewery2> _result = new ArrayList<Brewery2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Brewery2 _item;
            _item = __entityCursorConverter_appModelBrewery2(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getAllBreweriesByQuery(final String query) {
    // Two halves joined by UNION ALL: one tests name_for_search, the other loc_address_for_search,
    // each matching where the text starts with the query or a space comes right before it.
    // Example: "old" matches "Old Mill" and "Big Old Mill" but not "Bold". DISTINCT merges a row
    // found by both halves. LIKE ignores ASCII case, and a null query matches nothing.
    final String _sql = "\n        SELECT DISTINCT * FROM (\n            SELECT * FROM\n            (\n            \n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n            AND\n            (\n                brewery.name_for_search LIKE '' || ? || '%'\n                OR\n                brewery.name_for_search LIKE '% ' || ? || '%'\n            )\n            ORDER BY brewery.loc_last_distance ASC\n            )\n\n            UNION ALL\n\n            SELECT * FROM\n            (\n            \n        SELECT * FROM brewery\n        LEFT JOIN user_brewery ON brewery.id = user_brewery.brewery_id\n        WHERE brewery.loc_longitude != 0.0 AND brewery.loc_latitude != 0.0\n        AND brewery.deleted = 0\n            \n            AND\n            (\n                brewery.loc_address_for_search LIKE '' || ? || '%'\n                OR\n                brewery.loc_address_for_search LIKE '% ' || ? || '%'\n            )\n            ORDER BY brewery.loc_last_distance ASC\n            )\n        )\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // The same string fills all four placeholders: positions 1 and 2 for the name tests, 3 and 4
    // for the address tests.
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        // Invalidated by writes to either joined table, like the other paged queries.
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","user_brewery") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              _item = __entityCursorConverter_appModelBrewery2(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }


  // Reads one row into a new BreweryEntity. Columns are looked up by name for each row, so a query
  // that selects only some columns leaves the others at their defaults.
  private BreweryEntity __entityCursorConverter_czMivovikPivovaryDataDatasourceModelBreweryEntity(Cursor cursor) {
    final BreweryEntity _entity = new BreweryEntity();
    // Shares the filler with the Brewery2 converter, so both read the brewery and loc_ columns the
    // same way.
    __fillBreweryEntity(_entity, cursor);
    return _entity;
  }

  // The user flags come from the joined user_brewery columns; they are null where the query has
  // none or the brewery has no user_brewery row.
  private Brewery2 __entityCursorConverter_appModelBrewery2(Cursor cursor) {
    // Each stored integer becomes a Boolean: 0 is false, NULL is null and any other value is true.
    // Example: is_visited stored as 2 reads as true.
    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(cursor, "is_favorite");
    final int _cursorIndexOfIsVisited = CursorUtil.getColumnIndex(cursor, "is_visited");
    final Boolean _tmpIsFavorite;
    if (_cursorIndexOfIsFavorite == -1) {
      _tmpIsFavorite = null;
    } else {
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfIsFavorite)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfIsFavorite);
      }
      _tmpIsFavorite = _tmp == null ? null : _tmp != 0;
    }
    final Boolean _tmpIsVisited;
    if (_cursorIndexOfIsVisited == -1) {
      _tmpIsVisited = null;
    } else {
      final Integer _tmp_1;
      if (cursor.isNull(_cursorIndexOfIsVisited)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getInt(_cursorIndexOfIsVisited);
      }
      _tmpIsVisited = _tmp_1 == null ? null : _tmp_1 != 0;
    }
    // The flags go into the constructor, then the shared filler sets the brewery columns, since it
    // accepts Brewery2 as a BreweryEntity.
    final Brewery2 _entity = new Brewery2(_tmpIsFavorite, _tmpIsVisited);
    __fillBreweryEntity(_entity, cursor);
    return _entity;
  }

  // The location is null only when every loc_ column is absent or null.
  private void __fillBreweryEntity(BreweryEntity _entity, Cursor cursor) {
    // Index -1 means the column is absent. Its setter is then skipped and the field keeps the
    // value the new object started with.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfShortName = CursorUtil.getColumnIndex(cursor, "short_name");
    final int _cursorIndexOfBreweryType = CursorUtil.getColumnIndex(cursor, "brewery_type");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfWebsite = CursorUtil.getColumnIndex(cursor, "website");
    final int _cursorIndexOfEstablished = CursorUtil.getColumnIndex(cursor, "established");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(cursor, "email");
    final int _cursorIndexOfOwner = CursorUtil.getColumnIndex(cursor, "owner");
    final int _cursorIndexOfBrewer = CursorUtil.getColumnIndex(cursor, "brewer");
    final int _cursorIndexOfRating = CursorUtil.getColumnIndex(cursor, "rating");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
    final int _cursorIndexOfCount = CursorUtil.getColumnIndex(cursor, "count");
    final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndex(cursor, "logo_url");
    final int _cursorIndexOfNameForSearch = CursorUtil.getColumnIndex(cursor, "name_for_search");
    final int _cursorIndexOfTaproom = CursorUtil.getColumnIndex(cursor, "taproom");
    final int _cursorIndexOfLocName = CursorUtil.getColumnIndex(cursor, "loc_name");
    final int _cursorIndexOfLocStreetAddress = CursorUtil.getColumnIndex(cursor, "loc_street_address");
    final int _cursorIndexOfLocCity = CursorUtil.getColumnIndex(cursor, "loc_city");
    final int _cursorIndexOfLocPostalCode = CursorUtil.getColumnIndex(cursor, "loc_postal_code");
    final int _cursorIndexOfLocPhone = CursorUtil.getColumnIndex(cursor, "loc_phone");
    final int _cursorIndexOfLocLat = CursorUtil.getColumnIndex(cursor, "loc_latitude");
    final int _cursorIndexOfLocLng = CursorUtil.getColumnIndex(cursor, "loc_longitude");
    final int _cursorIndexOfLocWebsite = CursorUtil.getColumnIndex(cursor, "loc_website");
    final int _cursorIndexOfLocIsPrimary = CursorUtil.getColumnIndex(cursor, "loc_is_primary");
    final int _cursorIndexOfLocIsInPlanning = CursorUtil.getColumnIndex(cursor, "loc_is_in_planning");
    final int _cursorIndexOfLocIsClosed = CursorUtil.getColumnIndex(cursor, "loc_is_closed");
    final int _cursorIndexOfLocIsOpenToPublic = CursorUtil.getColumnIndex(cursor, "loc_is_open_to_public");
    final int _cursorIndexOfLocCountryCode = CursorUtil.getColumnIndex(cursor, "loc_country_code");
    final int _cursorIndexOfLocLastDistance = CursorUtil.getColumnIndex(cursor, "loc_last_distance");
    final int _cursorIndexOfLocRegion = CursorUtil.getColumnIndex(cursor, "loc_region");
    final int _cursorIndexOfLocAddressForSearch = CursorUtil.getColumnIndex(cursor, "loc_address_for_search");
    final int _cursorIndexOfLocOpenHours = CursorUtil.getColumnIndex(cursor, "loc_open_hours");
    final LocationEntity _tmpLocation;
    // Example: a row whose only non-null loc_ value is loc_city gives a location with that city
    // set and every other field null.
    if (! ((_cursorIndexOfLocName == -1 || cursor.isNull(_cursorIndexOfLocName)) && (_cursorIndexOfLocStreetAddress == -1 || cursor.isNull(_cursorIndexOfLocStreetAddress)) && (_cursorIndexOfLocCity == -1 || cursor.isNull(_cursorIndexOfLocCity)) && (_cursorIndexOfLocPostalCode == -1 || cursor.isNull(_cursorIndexOfLocPostalCode)) && (_cursorIndexOfLocPhone == -1 || cursor.isNull(_cursorIndexOfLocPhone)) && (_cursorIndexOfLocLat == -1 || cursor.isNull(_cursorIndexOfLocLat)) && (_cursorIndexOfLocLng == -1 || cursor.isNull(_cursorIndexOfLocLng)) && (_cursorIndexOfLocWebsite == -1 || cursor.isNull(_cursorIndexOfLocWebsite)) && (_cursorIndexOfLocIsPrimary == -1 || cursor.isNull(_cursorIndexOfLocIsPrimary)) && (_cursorIndexOfLocIsInPlanning == -1 || cursor.isNull(_cursorIndexOfLocIsInPlanning)) && (_cursorIndexOfLocIsClosed == -1 || cursor.isNull(_cursorIndexOfLocIsClosed)) && (_cursorIndexOfLocIsOpenToPublic == -1 || cursor.isNull(_cursorIndexOfLocIsOpenToPublic)) && (_cursorIndexOfLocCountryCode == -1 || cursor.isNull(_cursorIndexOfLocCountryCode)) && (_cursorIndexOfLocLastDistance == -1 || cursor.isNull(_cursorIndexOfLocLastDistance)) && (_cursorIndexOfLocRegion == -1 || cursor.isNull(_cursorIndexOfLocRegion)) && (_cursorIndexOfLocAddressForSearch == -1 || cursor.isNull(_cursorIndexOfLocAddressForSearch)) && (_cursorIndexOfLocOpenHours == -1 || cursor.isNull(_cursorIndexOfLocOpenHours)))) {
      _tmpLocation = new LocationEntity();
      if (_cursorIndexOfLocName != -1) {
        final String _tmpLocName;
        if (cursor.isNull(_cursorIndexOfLocName)) {
          _tmpLocName = null;
        } else {
          _tmpLocName = cursor.getString(_cursorIndexOfLocName);
        }
        _tmpLocation.setName(_tmpLocName);
      }
      if (_cursorIndexOfLocStreetAddress != -1) {
        final String _tmpLocStreetAddress;
        if (cursor.isNull(_cursorIndexOfLocStreetAddress)) {
          _tmpLocStreetAddress = null;
        } else {
          _tmpLocStreetAddress = cursor.getString(_cursorIndexOfLocStreetAddress);
        }
        _tmpLocation.setStreetAddress(_tmpLocStreetAddress);
      }
      if (_cursorIndexOfLocCity != -1) {
        final String _tmpLocCity;
        if (cursor.isNull(_cursorIndexOfLocCity)) {
          _tmpLocCity = null;
        } else {
          _tmpLocCity = cursor.getString(_cursorIndexOfLocCity);
        }
        _tmpLocation.setCity(_tmpLocCity);
      }
      if (_cursorIndexOfLocPostalCode != -1) {
        final String _tmpLocPostalCode;
        if (cursor.isNull(_cursorIndexOfLocPostalCode)) {
          _tmpLocPostalCode = null;
        } else {
          _tmpLocPostalCode = cursor.getString(_cursorIndexOfLocPostalCode);
        }
        _tmpLocation.setPostalCode(_tmpLocPostalCode);
      }
      if (_cursorIndexOfLocPhone != -1) {
        final String _tmpLocPhone;
        if (cursor.isNull(_cursorIndexOfLocPhone)) {
          _tmpLocPhone = null;
        } else {
          _tmpLocPhone = cursor.getString(_cursorIndexOfLocPhone);
        }
        _tmpLocation.setPhone(_tmpLocPhone);
      }
      // Coordinates are read as Double, so a stored NULL stays null instead of becoming 0.0.
      if (_cursorIndexOfLocLat != -1) {
        final Double _tmpLocLat;
        if (cursor.isNull(_cursorIndexOfLocLat)) {
          _tmpLocLat = null;
        } else {
          _tmpLocLat = cursor.getDouble(_cursorIndexOfLocLat);
        }
        _tmpLocation.setLat(_tmpLocLat);
      }
      if (_cursorIndexOfLocLng != -1) {
        final Double _tmpLocLng;
        if (cursor.isNull(_cursorIndexOfLocLng)) {
          _tmpLocLng = null;
        } else {
          _tmpLocLng = cursor.getDouble(_cursorIndexOfLocLng);
        }
        _tmpLocation.setLng(_tmpLocLng);
      }
      if (_cursorIndexOfLocWebsite != -1) {
        final String _tmpLocWebsite;
        if (cursor.isNull(_cursorIndexOfLocWebsite)) {
          _tmpLocWebsite = null;
        } else {
          _tmpLocWebsite = cursor.getString(_cursorIndexOfLocWebsite);
        }
        _tmpLocation.setWebsite(_tmpLocWebsite);
      }
      // Flag columns use the three-state mapping: NULL becomes null, 0 becomes false and any other
      // value becomes true.
      if (_cursorIndexOfLocIsPrimary != -1) {
        final Boolean _tmpLocIsPrimary;
        final Integer _tmp;
        if (cursor.isNull(_cursorIndexOfLocIsPrimary)) {
          _tmp = null;
        } else {
          _tmp = cursor.getInt(_cursorIndexOfLocIsPrimary);
        }
        _tmpLocIsPrimary = _tmp == null ? null : _tmp != 0;
        _tmpLocation.setPrimary(_tmpLocIsPrimary);
      }
      if (_cursorIndexOfLocIsInPlanning != -1) {
        final Boolean _tmpLocIsInPlanning;
        final Integer _tmp_1;
        if (cursor.isNull(_cursorIndexOfLocIsInPlanning)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = cursor.getInt(_cursorIndexOfLocIsInPlanning);
        }
        _tmpLocIsInPlanning = _tmp_1 == null ? null : _tmp_1 != 0;
        _tmpLocation.setInPlanning(_tmpLocIsInPlanning);
      }
      if (_cursorIndexOfLocIsClosed != -1) {
        final Boolean _tmpLocIsClosed;
        final Integer _tmp_2;
        if (cursor.isNull(_cursorIndexOfLocIsClosed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = cursor.getInt(_cursorIndexOfLocIsClosed);
        }
        _tmpLocIsClosed = _tmp_2 == null ? null : _tmp_2 != 0;
        _tmpLocation.setClosed(_tmpLocIsClosed);
      }
      if (_cursorIndexOfLocIsOpenToPublic != -1) {
        final Boolean _tmpLocIsOpenToPublic;
        final Integer _tmp_3;
        if (cursor.isNull(_cursorIndexOfLocIsOpenToPublic)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = cursor.getInt(_cursorIndexOfLocIsOpenToPublic);
        }
        _tmpLocIsOpenToPublic = _tmp_3 == null ? null : _tmp_3 != 0;
        _tmpLocation.setOpenToPublic(_tmpLocIsOpenToPublic);
      }
      if (_cursorIndexOfLocCountryCode != -1) {
        final String _tmpLocCountryCode;
        if (cursor.isNull(_cursorIndexOfLocCountryCode)) {
          _tmpLocCountryCode = null;
        } else {
          _tmpLocCountryCode = cursor.getString(_cursorIndexOfLocCountryCode);
        }
        _tmpLocation.setCountryCode(_tmpLocCountryCode);
      }
      if (_cursorIndexOfLocLastDistance != -1) {
        final Double _tmpLocLastDistance;
        if (cursor.isNull(_cursorIndexOfLocLastDistance)) {
          _tmpLocLastDistance = null;
        } else {
          _tmpLocLastDistance = cursor.getDouble(_cursorIndexOfLocLastDistance);
        }
        _tmpLocation.setLastDistance(_tmpLocLastDistance);
      }
      if (_cursorIndexOfLocRegion != -1) {
        final String _tmpLocRegion;
        if (cursor.isNull(_cursorIndexOfLocRegion)) {
          _tmpLocRegion = null;
        } else {
          _tmpLocRegion = cursor.getString(_cursorIndexOfLocRegion);
        }
        _tmpLocation.setRegion(_tmpLocRegion);
      }
      if (_cursorIndexOfLocAddressForSearch != -1) {
        final String _tmpLocAddressForSearch;
        if (cursor.isNull(_cursorIndexOfLocAddressForSearch)) {
          _tmpLocAddressForSearch = null;
        } else {
          _tmpLocAddressForSearch = cursor.getString(_cursorIndexOfLocAddressForSearch);
        }
        _tmpLocation.setAddressForSearch(_tmpLocAddressForSearch);
      }
      if (_cursorIndexOfLocOpenHours != -1) {
        final String _tmpLocOpenHours;
        if (cursor.isNull(_cursorIndexOfLocOpenHours)) {
          _tmpLocOpenHours = null;
        } else {
          _tmpLocOpenHours = cursor.getString(_cursorIndexOfLocOpenHours);
        }
        _tmpLocation.setOpenHours(_tmpLocOpenHours);
      }
    } else {
      _tmpLocation = null;
    }
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfShortName != -1) {
      final String _tmpShortName;
      if (cursor.isNull(_cursorIndexOfShortName)) {
        _tmpShortName = null;
      } else {
        _tmpShortName = cursor.getString(_cursorIndexOfShortName);
      }
      _entity.setShortName(_tmpShortName);
    }
    if (_cursorIndexOfBreweryType != -1) {
      final String _tmpBreweryType;
      if (cursor.isNull(_cursorIndexOfBreweryType)) {
        _tmpBreweryType = null;
      } else {
        _tmpBreweryType = cursor.getString(_cursorIndexOfBreweryType);
      }
      _entity.setBreweryType(_tmpBreweryType);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
      }
      _entity.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfWebsite != -1) {
      final String _tmpWebsite;
      if (cursor.isNull(_cursorIndexOfWebsite)) {
        _tmpWebsite = null;
      } else {
        _tmpWebsite = cursor.getString(_cursorIndexOfWebsite);
      }
      _entity.setWebsite(_tmpWebsite);
    }
    if (_cursorIndexOfEstablished != -1) {
      final String _tmpEstablished;
      if (cursor.isNull(_cursorIndexOfEstablished)) {
        _tmpEstablished = null;
      } else {
        _tmpEstablished = cursor.getString(_cursorIndexOfEstablished);
      }
      _entity.setEstablished(_tmpEstablished);
    }
    if (_cursorIndexOfEmail != -1) {
      final String _tmpEmail;
      if (cursor.isNull(_cursorIndexOfEmail)) {
        _tmpEmail = null;
      } else {
        _tmpEmail = cursor.getString(_cursorIndexOfEmail);
      }
      _entity.setEmail(_tmpEmail);
    }
    if (_cursorIndexOfOwner != -1) {
      final String _tmpOwner;
      if (cursor.isNull(_cursorIndexOfOwner)) {
        _tmpOwner = null;
      } else {
        _tmpOwner = cursor.getString(_cursorIndexOfOwner);
      }
      _entity.setOwner(_tmpOwner);
    }
    if (_cursorIndexOfBrewer != -1) {
      final String _tmpBrewer;
      if (cursor.isNull(_cursorIndexOfBrewer)) {
        _tmpBrewer = null;
      } else {
        _tmpBrewer = cursor.getString(_cursorIndexOfBrewer);
      }
      _entity.setBrewer(_tmpBrewer);
    }
    if (_cursorIndexOfRating != -1) {
      final Double _tmpRating;
      if (cursor.isNull(_cursorIndexOfRating)) {
        _tmpRating = null;
      } else {
        _tmpRating = cursor.getDouble(_cursorIndexOfRating);
      }
      _entity.setRating(_tmpRating);
    }
    if (_cursorIndexOfDeleted != -1) {
      final boolean _tmpDeleted;
      final int _tmp_4;
      // deleted has no null branch: it is read as an int, and any non-zero value becomes true.
      _tmp_4 = cursor.getInt(_cursorIndexOfDeleted);
      _tmpDeleted = _tmp_4 != 0;
      _entity.setDeleted(_tmpDeleted);
    }
    if (_cursorIndexOfCount != -1) {
      final Integer _tmpCount;
      if (cursor.isNull(_cursorIndexOfCount)) {
        _tmpCount = null;
      } else {
        _tmpCount = cursor.getInt(_cursorIndexOfCount);
      }
      _entity.setCount(_tmpCount);
    }
    if (_cursorIndexOfLogoUrl != -1) {
      final String _tmpLogoUrl;
      if (cursor.isNull(_cursorIndexOfLogoUrl)) {
        _tmpLogoUrl = null;
      } else {
        _tmpLogoUrl = cursor.getString(_cursorIndexOfLogoUrl);
      }
      _entity.setLogoUrl(_tmpLogoUrl);
    }
    if (_cursorIndexOfNameForSearch != -1) {
      final String _tmpNameForSearch;
      if (cursor.isNull(_cursorIndexOfNameForSearch)) {
        _tmpNameForSearch = null;
      } else {
        _tmpNameForSearch = cursor.getString(_cursorIndexOfNameForSearch);
      }
      _entity.setNameForSearch(_tmpNameForSearch);
    }
    if (_cursorIndexOfTaproom != -1) {
      final Boolean _tmpTaproom;
      final Integer _tmp_5;
      if (cursor.isNull(_cursorIndexOfTaproom)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getInt(_cursorIndexOfTaproom);
      }
      // NULL stays null, so an unknown taproom can be told apart from a stored 0.
      _tmpTaproom = _tmp_5 == null ? null : _tmp_5 != 0;
      _entity.setTaproom(_tmpTaproom);
    }
    // Always set, even when null, so the result's location reflects this row alone.
    _entity.setLocation(_tmpLocation);
  }

  // Returns an empty list, because every field here is bound and read with plain long, double, int
  // and string calls and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
