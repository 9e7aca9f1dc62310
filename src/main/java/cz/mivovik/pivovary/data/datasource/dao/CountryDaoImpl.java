/*
 * Stores Country records in the `country` table through Room and reads them back, mapping each of
 * the fifteen columns to and from the Country constructor. The constructor builds the write
 * adapters and shared statements once against the given RoomDatabase, and every write method runs
 * inside a transaction that commits only once setTransactionSuccessful is reached. One
 * RoomTypeConverters instance is shared by every binder and row reader. It turns the created date
 * into a number and the DownloadState into stored text, and back again. The plain list readers
 * query on the calling thread, while the Single readers wait until subscription and hand their
 * pooled query back only when the callable is finalized. One of the shared statements deletes from
 * the `brewery` table rather than the `country` table.
 */
package cz.mivovik.pivovary.data.datasource.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.RoomTypeConverters;
import io.reactivex.Single;
import cz.mivovik.pivovary.data.datasource.model.Country;
import cz.mivovik.pivovary.data.service.DownloadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDaoImpl implements CountryDao {
  // Shared by the insert and update binders and by every row reader. It converts `created` to and
  // from a Long and `state` to and from a String. Whenever the binders get null back from it, they
  // store SQL NULL instead.
  private final RoomTypeConverters __breweriesRoomConverters = new RoomTypeConverters();

  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE. Saving a Country that clashes with an existing row on a unique
  // key therefore replaces that whole row instead of failing, and every column takes the new
  // object's value.
  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountryEntity;

  // Locates the row by `iso_code` only; the other fields of the passed Country play no part in the
  // delete.
  private final EntityDeletionOrUpdateAdapter<Country> __deletionAdapterOfCountryEntity;

  // Rewrites every column of the row whose `iso_code` equals the passed Country's iso code; a row
  // matching no code is left untouched and nothing is inserted.
  private final EntityDeletionOrUpdateAdapter<Country> __updateAdapterOfCountryEntity;

  // Created once and reused. Each caller takes the compiled statement with acquire and must hand
  // it back with release, which both bulk delete methods do in their finally blocks.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Although it is held by the country DAO, this statement removes rows from the `brewery` table,
  // matching on its `loc_country_code` column.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBreweriesByCountryCode;

  // Only builds the adapter and statement holders; no SQL is compiled or run here, because each
  // createQuery is read later, when its holder is first used.
  public CountryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryEntity = new EntityInsertionAdapter<Country>(__db) {
      // The fifteen placeholders are numbered 1 to 15 in this column order, and bind below must
      // fill them in exactly the same order. Adding or moving a column means changing both the
      // list and the binder, or values land in the wrong columns.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `country` (`iso_code`,`name`,`display_name`,`iso`,`code`,`created`,`breweries_count`,`size`,`last_sync`,`lat`,`lng`,`downloaded`,`downloading`,`state`,`enabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Object-typed fields are checked for null and bound with bindNull, while primitive fields
      // are bound directly. Placeholder numbers start at 1, as SupportSQLiteStatement requires.
      @Override
      public void bind(SupportSQLiteStatement statement, Country value) {
        if (value.getIsoCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getIsoCode());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getDisplayName());
        }
        if (value.getIso() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getIso());
        }
        if (value.getCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getCode());
        }
        // The converter's Long result decides the binding: null stores NULL in `created`, and any
        // other value stores that number.
        final Long _tmp = __breweriesRoomConverters.dateToMillis(value.getCreated());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        statement.bindLong(7, value.getBreweriesCount());
        statement.bindLong(8, value.getSize());
        statement.bindLong(9, value.getLastSync());
        statement.bindDouble(10, value.getLat());
        statement.bindDouble(11, value.getLng());
        // Booleans are stored as 1 or 0. A Country with downloaded true therefore writes 1 into
        // column 12, and enabled true writes 1 into column 15, which is what the `enabled = 1`
        // filters in the readers look for.
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2 = value.isDownloading() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final String _tmp_3 = __breweriesRoomConverters.enumToName(value.getState());
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
        final int _tmp_4 = value.getEnabled() ? 1 : 0;
        statement.bindLong(15, _tmp_4);
      }
    };
    this.__deletionAdapterOfCountryEntity = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      // A null iso code binds NULL. In SQL, `iso_code = NULL` is never true, so such a delete
      // removes no row at all.
      @Override
      public String createQuery() {
        return "DELETE FROM `country` WHERE `iso_code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Country value) {
        if (value.getIsoCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getIsoCode());
        }
      }
    };
    this.__updateAdapterOfCountryEntity = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      // Sixteen placeholders: the first fifteen set the columns in the same order as the insert,
      // and the sixteenth picks the row. OR ABORT makes a constraint violation stop this statement
      // with an error instead of replacing another row.
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `country` SET `iso_code` = ?,`name` = ?,`display_name` = ?,`iso` = ?,`code` = ?,`created` = ?,`breweries_count` = ?,`size` = ?,`last_sync` = ?,`lat` = ?,`lng` = ?,`downloaded` = ?,`downloading` = ?,`state` = ?,`enabled` = ? WHERE `iso_code` = ?";
      }

      // Parameters 1 and 16 both receive the object's own iso code, so update cannot move a row to
      // a new key. For a Country with iso code "cz", the statement reads SET `iso_code` = 'cz', …
      // WHERE `iso_code` = 'cz'.
      @Override
      public void bind(SupportSQLiteStatement statement, Country value) {
        if (value.getIsoCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getIsoCode());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getDisplayName());
        }
        if (value.getIso() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getIso());
        }
        if (value.getCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getCode());
        }
        // Same conversion and NULL handling as the insert binder, so a row read back and then
        // updated keeps `created` in the same stored form.
        final Long _tmp = __breweriesRoomConverters.dateToMillis(value.getCreated());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        // Primitive counters and coordinates are bound as they are, with no NULL case; lat and lng
        // go in as doubles.
        statement.bindLong(7, value.getBreweriesCount());
        statement.bindLong(8, value.getSize());
        statement.bindLong(9, value.getLastSync());
        statement.bindDouble(10, value.getLat());
        statement.bindDouble(11, value.getLng());
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2 = value.isDownloading() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        // State text must match the insert binder's, since the readers filter on these exact
        // strings.
        final String _tmp_3 = __breweriesRoomConverters.enumToName(value.getState());
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
        final int _tmp_4 = value.getEnabled() ? 1 : 0;
        statement.bindLong(15, _tmp_4);
        // The WHERE value is bound last because its placeholder sits at the end of the SQL text. A
        // null iso code here matches no row, just as in delete.
        if (value.getIsoCode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getIsoCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the `country` table only; brewery rows are not touched by this statement.
        final String _query = "DELETE FROM country";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBreweriesByCountryCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite's LIKE matches ASCII letters regardless of case and treats % and _ as wildcards.
        // The code "cz" therefore also removes breweries coded "CZ", and a code containing % can
        // match several countries.
        final String _query = "DELETE FROM brewery WHERE loc_country_code LIKE ?";
        return _query;
      }
    };
  }

  // Empty, because the only converter used here is created by this class itself in a field, so
  // none has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's guard against mixing this blocking call with a suspending transaction; if that
    // happens, it throws instead of running the delete.
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only after it ends, in finally, so the
    // shared statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is dropped, and an empty table simply deletes nothing
      // without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. An exception from the
      // delete skips that call, so the transaction rolls back before the statement is released.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteBreweriesByCountryCode(String countryCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBreweriesByCountryCode.acquire();
    // A null code binds NULL, and LIKE NULL evaluates to NULL, so no brewery row is deleted in
    // that case.
    if (countryCode == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, countryCode);
    }
    // The binding happens before the transaction begins. The statement itself is shared, so it has
    // to be bound and released by one caller at a time, as acquire and release bracket it here.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBreweriesByCountryCode.release(_stmt);
    }
  }

  @Override
  public void deleteByCountry(Country country) {
    // Room transactions nest, so any writes the default implementation makes through this DAO open
    // inner transactions that join this one. If any step throws before setTransactionSuccessful,
    // endTransaction rolls all of them back together.
    __db.beginTransaction();
    try {
      // Runs the interface's default implementation inside one transaction
      CountryDao.DefaultImpls.deleteByCountry(this, country);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getIsoCodes() {
    // Single-column projection, so the loop below reads column index 0 instead of looking the
    // column up by name.
    final String _sql = "SELECT iso_code FROM country";
    // The second argument is the number of bound arguments, here zero. The pooled query object
    // goes back to its pool through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread and returns a Cursor that must be closed, which the
    // finally block does even if reading fails.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from getCount so the list never grows while filling; an empty table yields an empty
      // list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // NULL iso codes are kept as null entries, so the list holds exactly one element per row,
        // in cursor order.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Country> getToUpdateCountries() {
    final String _sql = "SELECT * FROM country WHERE state = 'ToDownload' OR state = 'Downloaded'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the physical column order of the table does not matter. A
      // column missing from the result set makes getColumnIndexOrThrow throw
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfIsoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfBreweriesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "breweries_count");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "downloading");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      // Pre-sized from the row count; no matching rows gives an empty list.
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item;
        final String _tmpIsoCode;
        // Object-typed fields check isNull first so that NULL becomes Java null; the primitive
        // fields further down are read without that check.
        if (_cursor.isNull(_cursorIndexOfIsoCode)) {
          _tmpIsoCode = null;
        } else {
          _tmpIsoCode = _cursor.getString(_cursorIndexOfIsoCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpIso;
        if (_cursor.isNull(_cursorIndexOfIso)) {
          _tmpIso = null;
        } else {
          _tmpIso = _cursor.getString(_cursorIndexOfIso);
        }
        // `code` is read into an Integer, so a NULL stays null here instead of turning into 0.
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Long _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmpCreated_1;
        // The raw Long, possibly null, goes to millisToDate, and its result is the Date passed to
        // the constructor.
        _tmpCreated_1 = __breweriesRoomConverters.millisToDate(_tmpCreated);
        final int _tmpBreweriesCount;
        // Primitive fields skip the NULL check. On Android's SQLite cursor, a NULL in these
        // columns reads as 0, or as 0.0 for lat and lng.
        _tmpBreweriesCount = _cursor.getInt(_cursorIndexOfBreweriesCount);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        final boolean _tmpDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        // Any non-zero value counts as true. A stored 2 would read back as true, even though the
        // binders in this class only ever write 1 or 0.
        _tmpDownloaded = _tmp != 0;
        final boolean _tmpDownloading;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloading);
        _tmpDownloading = _tmp_1 != 0;
        final DownloadState _tmpState;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfState);
        }
        // Receives the raw state text, or null for a NULL column, and turns it into the
        // DownloadState given to the constructor.
        _tmpState = __breweriesRoomConverters.nameToEnum(_tmp_2);
        final boolean _tmpEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_3 != 0;
        // The arguments follow the Country constructor's parameter order, which lines up with the
        // insert's column order. Two same-typed neighbours such as lat and lng would compile even
        // if swapped, so keep the order intact when editing.
        _item = new Country(_tmpIsoCode,_tmpName,_tmpDisplayName,_tmpIso,_tmpCode,_tmpCreated_1,_tmpBreweriesCount,_tmpSize,_tmpLastSync,_tmpLat,_tmpLng,_tmpDownloaded,_tmpDownloading,_tmpState,_tmpEnabled);
        _result.add(_item);
      }
      // The cursor is closed and the query released in finally, whether the mapping above finished
      // or threw.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(Country country) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is dropped here; a Country with no
      // matching row is a silent no-op.
      __deletionAdapterOfCountryEntity.handle(country);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(Country country) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row id that insert produces is not returned here; the list overload below is the
      // way to get row ids back.
      __insertionAdapterOfCountryEntity.insert(country);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Country country) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is dropped, so an update that matched no row is not reported to
      // the caller.
      __updateAdapterOfCountryEntity.handle(country);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> save(List<? extends Country> country) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in input order. All rows go into the same transaction, so
      // an exception on any element rolls back the ones inserted before it. An empty list inserts
      // nothing and returns an empty list.
      final List<Long> _result = __insertionAdapterOfCountryEntity.insertAndReturnIdsList(country);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Country>> getAvailableCountries() {
    // `enabled = 1` matches rows saved with enabled true, because the binders store true as 1.
    final String _sql = "SELECT * FROM country WHERE enabled = 1";
    // The query object is acquired when this method is called, not at subscription. The Single
    // holds on to it, which works because it carries no bound arguments that could go stale.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs only when the Single is subscribed, on whatever thread subscribes, and it
    // runs again for each new subscription, so every subscriber sees the table as it is at that
    // moment.
    return RxRoom.createSingle(new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfBreweriesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "breweries_count");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "downloading");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          // Each row is mapped just as in getToUpdateCountries: nullable columns go through
          // isNull, primitives are read directly, and non-zero integers become true.
          while(_cursor.moveToNext()) {
            final Country _item;
            final String _tmpIsoCode;
            if (_cursor.isNull(_cursorIndexOfIsoCode)) {
              _tmpIsoCode = null;
            } else {
              _tmpIsoCode = _cursor.getString(_cursorIndexOfIsoCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpIso;
            if (_cursor.isNull(_cursorIndexOfIso)) {
              _tmpIso = null;
            } else {
              _tmpIso = _cursor.getString(_cursorIndexOfIso);
            }
            final Integer _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            }
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated_1;
            _tmpCreated_1 = __breweriesRoomConverters.millisToDate(_tmpCreated);
            final int _tmpBreweriesCount;
            _tmpBreweriesCount = _cursor.getInt(_cursorIndexOfBreweriesCount);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final long _tmpLastSync;
            _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpDownloading;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloading);
            _tmpDownloading = _tmp_1 != 0;
            final DownloadState _tmpState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfState);
            }
            _tmpState = __breweriesRoomConverters.nameToEnum(_tmp_2);
            final boolean _tmpEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_3 != 0;
            _item = new Country(_tmpIsoCode,_tmpName,_tmpDisplayName,_tmpIso,_tmpCode,_tmpCreated_1,_tmpBreweriesCount,_tmpSize,_tmpLastSync,_tmpLat,_tmpLng,_tmpDownloaded,_tmpDownloading,_tmpState,_tmpEnabled);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query object stays with the callable so
          // later subscriptions can reuse it.
          _cursor.close();
        }
      }

      // Hands the pooled query back only when the callable is garbage-collected, which happens
      // after the Single becomes unreachable, not when a subscription completes.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Country>> getDownloadedCountries() {
    final String _sql = "SELECT * FROM country WHERE state = 'Downloaded'";
    // No bound arguments, so the same query object is reused unchanged by every subscription to
    // the returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfBreweriesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "breweries_count");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "downloading");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          // Same per-row mapping as the other full-row readers, including NULL primitives reading
          // as 0 and non-zero flags reading as true.
          while(_cursor.moveToNext()) {
            final Country _item;
            final String _tmpIsoCode;
            if (_cursor.isNull(_cursorIndexOfIsoCode)) {
              _tmpIsoCode = null;
            } else {
              _tmpIsoCode = _cursor.getString(_cursorIndexOfIsoCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpIso;
            if (_cursor.isNull(_cursorIndexOfIso)) {
              _tmpIso = null;
            } else {
              _tmpIso = _cursor.getString(_cursorIndexOfIso);
            }
            final Integer _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            }
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated_1;
            _tmpCreated_1 = __breweriesRoomConverters.millisToDate(_tmpCreated);
            final int _tmpBreweriesCount;
            _tmpBreweriesCount = _cursor.getInt(_cursorIndexOfBreweriesCount);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final long _tmpLastSync;
            _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpDownloading;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloading);
            _tmpDownloading = _tmp_1 != 0;
            final DownloadState _tmpState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfState);
            }
            _tmpState = __breweriesRoomConverters.nameToEnum(_tmp_2);
            final boolean _tmpEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_3 != 0;
            _item = new Country(_tmpIsoCode,_tmpName,_tmpDisplayName,_tmpIso,_tmpCode,_tmpCreated_1,_tmpBreweriesCount,_tmpSize,_tmpLastSync,_tmpLat,_tmpLng,_tmpDownloaded,_tmpDownloading,_tmpState,_tmpEnabled);
            _result.add(_item);
          }
          // Returns an empty list, not an error, when no country has reached the 'Downloaded'
          // state.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query when the callable is collected, as in the other Single readers.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Country>> getDownloadedEnabledCountries() {
    final String _sql = "SELECT * FROM country WHERE state = 'Downloaded' AND enabled = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfBreweriesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "breweries_count");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "downloading");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          // Same mapping as the other full-row readers; only the WHERE clause differs between
          // these methods.
          while(_cursor.moveToNext()) {
            final Country _item;
            final String _tmpIsoCode;
            if (_cursor.isNull(_cursorIndexOfIsoCode)) {
              _tmpIsoCode = null;
            } else {
              _tmpIsoCode = _cursor.getString(_cursorIndexOfIsoCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpIso;
            if (_cursor.isNull(_cursorIndexOfIso)) {
              _tmpIso = null;
            } else {
              _tmpIso = _cursor.getString(_cursorIndexOfIso);
            }
            final Integer _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            }
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated_1;
            _tmpCreated_1 = __breweriesRoomConverters.millisToDate(_tmpCreated);
            final int _tmpBreweriesCount;
            _tmpBreweriesCount = _cursor.getInt(_cursorIndexOfBreweriesCount);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final long _tmpLastSync;
            _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpDownloading;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloading);
            _tmpDownloading = _tmp_1 != 0;
            final DownloadState _tmpState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfState);
            }
            _tmpState = __breweriesRoomConverters.nameToEnum(_tmp_2);
            final boolean _tmpEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_3 != 0;
            _item = new Country(_tmpIsoCode,_tmpName,_tmpDisplayName,_tmpIso,_tmpCode,_tmpCreated_1,_tmpBreweriesCount,_tmpSize,_tmpLastSync,_tmpLat,_tmpLng,_tmpDownloaded,_tmpDownloading,_tmpState,_tmpEnabled);
            _result.add(_item);
          }
          // The list order is whatever order the cursor delivers, since the query has no ORDER BY.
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
  public Single<List<String>> getIsoDownloadedCountries() {
    // Same filter as getDownloadedCountries, but it selects only `iso_code`, so no Country objects
    // are built.
    final String _sql = "SELECT iso_code FROM country WHERE state = 'Downloaded'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column 0 is the only column, so no lookup by name is needed. NULL codes come back as
          // null entries, one element per row.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the other Single readers, the query returns to its pool only when this callable is
      // garbage-collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Country>> getAllCountries() {
    final String _sql = "SELECT * FROM country";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfBreweriesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "breweries_count");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "downloading");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          // Same per-row mapping as the filtered readers. A table with no rows gives an empty list
          // rather than an error.
          while(_cursor.moveToNext()) {
            final Country _item;
            final String _tmpIsoCode;
            if (_cursor.isNull(_cursorIndexOfIsoCode)) {
              _tmpIsoCode = null;
            } else {
              _tmpIsoCode = _cursor.getString(_cursorIndexOfIsoCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpIso;
            if (_cursor.isNull(_cursorIndexOfIso)) {
              _tmpIso = null;
            } else {
              _tmpIso = _cursor.getString(_cursorIndexOfIso);
            }
            final Integer _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            }
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated_1;
            _tmpCreated_1 = __breweriesRoomConverters.millisToDate(_tmpCreated);
            final int _tmpBreweriesCount;
            _tmpBreweriesCount = _cursor.getInt(_cursorIndexOfBreweriesCount);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final long _tmpLastSync;
            _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpDownloading;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloading);
            _tmpDownloading = _tmp_1 != 0;
            final DownloadState _tmpState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfState);
            }
            _tmpState = __breweriesRoomConverters.nameToEnum(_tmp_2);
            final boolean _tmpEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_3 != 0;
            _item = new Country(_tmpIsoCode,_tmpName,_tmpDisplayName,_tmpIso,_tmpCode,_tmpCreated_1,_tmpBreweriesCount,_tmpSize,_tmpLastSync,_tmpLat,_tmpLng,_tmpDownloaded,_tmpDownloading,_tmpState,_tmpEnabled);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor here, after every run, keeps repeated subscriptions from leaving
          // cursors open.
          _cursor.close();
        }
      }

      // Returns the shared query object to Room's pool once the callable is finalized, like the
      // other Single readers in this class.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
