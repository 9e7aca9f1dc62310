/*
 * Implements BeerTypeDao on Room for the beer type codebook. Three adapters built in the
 * constructor bind an entity's six columns for insert-or-replace, update and delete, and each
 * write method runs its adapter inside one transaction on the shared RoomDatabase. getAll and
 * findById return RxJava Singles that query when subscribed. searchByQuery returns a paging
 * factory whose data sources page through a LIKE query and reload when beer_type changes. All
 * reads map rows the same way, turning NULL columns into null fields.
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
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to the beer_type codebook, keyed by id. Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BeerTypeDaoImpl implements BeerTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BeerTypeEntity> __insertionAdapterOfBeerTypeEntity;

  private final EntityDeletionOrUpdateAdapter<BeerTypeEntity> __deletionAdapterOfBeerTypeEntity;

  private final EntityDeletionOrUpdateAdapter<BeerTypeEntity> __updateAdapterOfBeerTypeEntity;

  // The adapters are created once here and reused for every write; each prepares its SQL against
  // the given database.
  public BeerTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeerTypeEntity = new EntityInsertionAdapter<BeerTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that saving an id that already exists overwrites the whole row, so
        // fields left null in the entity become NULL in the table.
        return "INSERT OR REPLACE INTO `beer_type` (`id`,`code`,`name`,`name_for_search`,`created`,`updated`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeerTypeEntity value) {
        // The entity's int id is widened to long for binding.
        stmt.bindLong(1, value.getId());
        // bindString rejects null and bindLong takes a primitive, so every null field must go
        // through bindNull instead.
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
        if (value.getNameForSearch() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameForSearch());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreated());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdated());
        }
      }
    };
    this.__deletionAdapterOfBeerTypeEntity = new EntityDeletionOrUpdateAdapter<BeerTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `beer_type` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeerTypeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBeerTypeEntity = new EntityDeletionOrUpdateAdapter<BeerTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // All six columns are bound, plus the id again for WHERE, seven placeholders in all; the
        // id is set to itself, so the key never changes.
        return "UPDATE OR ABORT `beer_type` SET `id` = ?,`code` = ?,`name` = ?,`name_for_search` = ?,`created` = ?,`updated` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeerTypeEntity value) {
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
        if (value.getNameForSearch() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameForSearch());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreated());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdated());
        }
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void save(final BeerTypeEntity entity) {
    // Throws if this thread is inside a suspending transaction, where blocking calls are not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeerTypeEntity.insert(entity);
      // This step is skipped when insert throws, so endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BeerTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing id changes no row and is not an error.
      __updateAdapterOfBeerTypeEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BeerTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only; the entity's other fields are ignored.
      __deletionAdapterOfBeerTypeEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> save(final List<? extends BeerTypeEntity> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per entity in input order, all written in a single transaction, so a
      // failure part way through keeps none of them.
      List<Long> _result = __insertionAdapterOfBeerTypeEntity.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<BeerTypeEntity>> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite chooses.
    final String _sql = "SELECT * FROM beer_type";
    // The statement is acquired once per call to getAll; each subscription reruns it, and finalize
    // releases it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<BeerTypeEntity>>() {
      @Override
      public List<BeerTypeEntity> call() throws Exception {
        // Runs on the subscribing thread; false reads the cursor without copying it, and null
        // means no cancellation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, not by position, so the table's column order
          // does not matter.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "name_for_search");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          // The list is sized to the row count, and an empty table gives an empty list, not an
          // error.
          final List<BeerTypeEntity> _result = new ArrayList<BeerTypeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BeerTypeEntity _item;
            final int _tmpId;
            // The id is read as an int to match the entity's id type.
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
            final String _tmpNameForSearch;
            if (_cursor.isNull(_cursorIndexOfNameForSearch)) {
              _tmpNameForSearch = null;
            } else {
              _tmpNameForSearch = _cursor.getString(_cursorIndexOfNameForSearch);
            }
            final Long _tmpCreated;
            // getLong returns a primitive and cannot express NULL, so isNull is checked first to
            // keep the field null.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item = new BeerTypeEntity(_tmpId,_tmpCode,_tmpName,_tmpNameForSearch,_tmpCreated,_tmpUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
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
  public Single<BeerTypeEntity> findById(final long id) {
    final String _sql = "SELECT * FROM beer_type WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every subscription to the returned Single looks up the same
    // id.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<BeerTypeEntity>() {
      @Override
      public BeerTypeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "name_for_search");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final BeerTypeEntity _result;
          // moveToFirst reads only the first row, and any further matches are ignored.
          if(_cursor.moveToFirst()) {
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
            final String _tmpNameForSearch;
            if (_cursor.isNull(_cursorIndexOfNameForSearch)) {
              _tmpNameForSearch = null;
            } else {
              _tmpNameForSearch = _cursor.getString(_cursorIndexOfNameForSearch);
            }
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _result = new BeerTypeEntity(_tmpId,_tmpCode,_tmpName,_tmpNameForSearch,_tmpCreated,_tmpUpdated);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException; for
          // example, findById(42) with no row 42 ends in onError.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether a row was found or the exception was thrown.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the bound statement back to Room's pool once the Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, BeerTypeEntity> searchByQuery(final String query) {
    // The quoted text between beer_type and WHERE is read by SQLite as a table alias.
    final String _sql = "SELECT * FROM beer_type \" +\n            \"WHERE name_for_search LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query makes '%' || NULL || '%' evaluate to NULL, and LIKE NULL matches nothing, so
    // the source stays empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Matches the text anywhere in name_for_search, case-insensitive for ASCII; % and _ in the
      // query still act as wildcards, so "a_e" matches "pale ale".
      _statement.bindString(_argIndex, query);
    }
    // The statement is bound once, so every DataSource from this factory searches the same text; a
    // new search needs a new call to searchByQuery.
    return new DataSource.Factory<Integer, BeerTypeEntity>() {
      @Override
      public LimitOffsetDataSource<BeerTypeEntity> create() {
        // false runs page queries outside a transaction, and true registers an observer on
        // beer_type at once. Any write there then invalidates the source, and the pager asks the
        // factory for a new one.
        return new LimitOffsetDataSource<BeerTypeEntity>(__db, _statement, false, true, "beer_type") {
          @Override
          public List<BeerTypeEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfNameForSearch = CursorUtil.getColumnIndexOrThrow(cursor, "name_for_search");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
            final List<BeerTypeEntity> _result = new ArrayList<BeerTypeEntity>(cursor.getCount());
            // moveToNext starts before the first row, so the loop visits every row of the page.
            while(cursor.moveToNext()) {
              final BeerTypeEntity _item;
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
              final String _tmpNameForSearch;
              if (cursor.isNull(_cursorIndexOfNameForSearch)) {
                _tmpNameForSearch = null;
              } else {
                _tmpNameForSearch = cursor.getString(_cursorIndexOfNameForSearch);
              }
              final Long _tmpCreated;
              if (cursor.isNull(_cursorIndexOfCreated)) {
                _tmpCreated = null;
              } else {
                _tmpCreated = cursor.getLong(_cursorIndexOfCreated);
              }
              final Long _tmpUpdated;
              if (cursor.isNull(_cursorIndexOfUpdated)) {
                _tmpUpdated = null;
              } else {
                _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated);
              }
              _item = new BeerTypeEntity(_tmpId,_tmpCode,_tmpName,_tmpNameForSearch,_tmpCreated,_tmpUpdated);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // The list is empty because every column maps to a plain int, long or string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
