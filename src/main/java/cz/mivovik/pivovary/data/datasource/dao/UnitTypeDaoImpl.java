/*
 * Maps UnitTypeEntity objects to and from the unit_type table through Room. The constructor builds
 * three statement adapters over the one database: both save methods share the insert adapter, and
 * update and delete each have their own. Reads come two ways. searchByQuery returns a paging
 * factory whose sources filter code with LIKE one page at a time, and getAll returns a Single that
 * reads the whole table when subscribed. Both reads turn cursor rows into entities the same way,
 * keeping NULL text columns as null fields.
 */
package cz.mivovik.pivovary.data.datasource.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to the unit_type codebook, keyed by id. Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitTypeDaoImpl implements UnitTypeDao {
  // One database is shared by all three adapters and both queries, and its begin, mark and end
  // calls wrap every write below.
  private final RoomDatabase __db;

  // Both save methods use this adapter. Because the SQL is INSERT OR REPLACE, an entity whose id
  // already has a row replaces that row instead of failing.
  private final EntityInsertionAdapter<UnitTypeEntity> __insertionAdapterOfUnitTypeEntity;

  private final EntityDeletionOrUpdateAdapter<UnitTypeEntity> __deletionAdapterOfUnitTypeEntity;

  // The id is bound twice, once as the new value and once in the WHERE clause, so an update never
  // changes a row's key.
  private final EntityDeletionOrUpdateAdapter<UnitTypeEntity> __updateAdapterOfUnitTypeEntity;

  public UnitTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnitTypeEntity = new EntityInsertionAdapter<UnitTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unit_type` (`id`,`code`,`name`,`short_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitTypeEntity value) {
        // The id is always bound, even when it is 0. Each text column below maps a null property
        // to SQL NULL rather than to an empty string.
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShortName());
        }
      }
    };
    this.__deletionAdapterOfUnitTypeEntity = new EntityDeletionOrUpdateAdapter<UnitTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `unit_type` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitTypeEntity value) {
        // Only the id is matched, so the other fields of the entity play no part. An id with no
        // row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUnitTypeEntity = new EntityDeletionOrUpdateAdapter<UnitTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `unit_type` SET `id` = ?,`code` = ?,`name` = ?,`short_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitTypeEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShortName());
        }
        // Parameter 5 feeds WHERE id = ?. An entity whose id has no row changes nothing, and
        // UPDATE OR ABORT throws only on a constraint violation.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void save(final UnitTypeEntity entity) {
    // Room's guard: it throws if this blocking call is made inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitTypeEntity.insert(entity);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UnitTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but that count is not passed back to the caller.
      __updateAdapterOfUnitTypeEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UnitTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUnitTypeEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> save(final List<? extends UnitTypeEntity> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any entity rolls back all of them.
      // The returned ids follow the order of the input, and an empty list gives an empty id list.
      List<Long> _result = __insertionAdapterOfUnitTypeEntity.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, UnitTypeEntity> searchByQuery(final String query) {
    // The quoted text between unit_type and WHERE is read by SQLite as a table alias.
    final String _sql = "SELECT * FROM unit_type \" +\n            \"WHERE code LIKE '%' || ? || '%'";
    // The statement is acquired and bound once per call. Every data source the factory creates
    // afterwards reuses this same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The filter matches any code containing query, and SQLite's default LIKE ignores ASCII case.
    // An empty string matches every non-null code. A null query makes the pattern NULL, so no row
    // matches.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, UnitTypeEntity>() {
      @Override
      public LimitOffsetDataSource<UnitTypeEntity> create() {
        // The source pages the query with LIMIT and OFFSET and observes unit_type. When the table
        // changes, the source invalidates itself and the paged list loads again.
        return new LimitOffsetDataSource<UnitTypeEntity>(__db, _statement, false, true, "unit_type") {
          @Override
          public List<UnitTypeEntity> convertRows(Cursor cursor) {
            // Columns are looked up by name once for each page. A missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            final List<UnitTypeEntity> _result = new ArrayList<UnitTypeEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UnitTypeEntity _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpCode;
              if (cursor.isNull(_cursorIndexOfCode)) {
                _tmpCode = null;
              } else {
                _tmpCode = cursor.getString(_cursorIndexOfCode);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpShortName;
              if (cursor.isNull(_cursorIndexOfShortName)) {
                _tmpShortName = null;
              } else {
                _tmpShortName = cursor.getString(_cursorIndexOfShortName);
              }
              // The constructor takes its arguments in the order id, code, name, short_name, the
              // same order as the columns.
              _item = new UnitTypeEntity(_tmpId,_tmpCode,_tmpName,_tmpShortName);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Single<List<UnitTypeEntity>> getAll() {
    final String _sql = "SELECT * FROM unit_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again on each subscription, so every subscriber gets a fresh read. An
    // empty table yields an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<UnitTypeEntity>>() {
      @Override
      public List<UnitTypeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
          final List<UnitTypeEntity> _result = new ArrayList<UnitTypeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UnitTypeEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpShortName;
            if (_cursor.isNull(_cursorIndexOfShortName)) {
              _tmpShortName = null;
            } else {
              _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
            }
            _item = new UnitTypeEntity(_tmpId,_tmpCode,_tmpName,_tmpShortName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup or a read throws.
          _cursor.close();
        }
      }

      // The statement goes back to Room's pool only when the callable is garbage collected, not
      // after each run, so resubscribing reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, because every column maps straight to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
