/*
 * Stores and reads per-brewery user flags (visited and favorite) in the user_brewery table, keyed
 * by brewery_id and held as nullable 0/1 integers. Writes run synchronously on the calling thread
 * inside their own transaction. They use either statements prepared once in the constructor or SQL
 * built per call when a list is passed. Reads return RxJava Singles whose query is bound when the
 * method is called but runs only on subscription, mapping each row back to a UserBreweryEntity.
 * Clearing a flag sets it to NULL rather than 0.
 */
package cz.mivovik.pivovary.data.datasource.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.mivovik.pivovary.data.datasource.model.UserBreweryEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UserBreweryDaoImpl implements UserBreweryDao {
  /**
   * The database that every statement and transaction goes through; all adapters below are bound
   * to it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserBreweryEntity> __insertionAdapterOfUserBreweryEntity;

  private final EntityDeletionOrUpdateAdapter<UserBreweryEntity> __deletionAdapterOfUserBreweryEntity;

  private final EntityDeletionOrUpdateAdapter<UserBreweryEntity> __updateAdapterOfUserBreweryEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClearFavorites;

  private final SharedSQLiteStatement __preparedStmtOfClearVisited;

  public UserBreweryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insert uses OR REPLACE, so saving an entity whose brewery_id already exists overwrites that
    // row instead of failing.
    this.__insertionAdapterOfUserBreweryEntity = new EntityInsertionAdapter<UserBreweryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_brewery` (`brewery_id`,`is_visited`,`is_favorite`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBreweryEntity value) {
        stmt.bindLong(1, value.getBreweryId());
        // Nullable Boolean to SQLite integer: true binds 1, false binds 0 and null binds NULL, so
        // all three states survive a round trip through getAll and getByBrewery.
        final Integer _tmp;
        if (value.isVisited() == null) {
          _tmp = null;
        } else {
          _tmp = value.isVisited() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        if (value.isFavorite() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isFavorite() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
      }
    };
    // Delete matches on brewery_id only; the flag values of the passed entity are ignored.
    this.__deletionAdapterOfUserBreweryEntity = new EntityDeletionOrUpdateAdapter<UserBreweryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_brewery` WHERE `brewery_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBreweryEntity value) {
        stmt.bindLong(1, value.getBreweryId());
      }
    };
    // Update binds brewery_id both as the new value and as the WHERE key, so it rewrites the two
    // flags of an existing row and changes nothing when no row has that id; OR ABORT undoes the
    // statement on a constraint error.
    this.__updateAdapterOfUserBreweryEntity = new EntityDeletionOrUpdateAdapter<UserBreweryEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user_brewery` SET `brewery_id` = ?,`is_visited` = ?,`is_favorite` = ? WHERE `brewery_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBreweryEntity value) {
        stmt.bindLong(1, value.getBreweryId());
        final Integer _tmp;
        if (value.isVisited() == null) {
          _tmp = null;
        } else {
          _tmp = value.isVisited() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        if (value.isFavorite() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isFavorite() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // The fourth placeholder is the WHERE key, bound to the same id as the first.
        stmt.bindLong(4, value.getBreweryId());
      }
    };
    // Shared statements are compiled lazily and reused between calls that acquire and release
    // them.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_brewery";
        return _query;
      }
    };
    // Only rows with is_favorite = 1 are touched: a row holding 0 keeps its 0, while a row holding
    // 1 becomes NULL, the same value as a never-set flag.
    this.__preparedStmtOfClearFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_brewery SET is_favorite = NULL WHERE is_favorite = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearVisited = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_brewery SET is_visited = NULL WHERE is_visited = 1";
        return _query;
      }
    };
  }

  @Override
  public void clearFavorites() {
    // Refuses to run while a suspending transaction is active on this database, since each write
    // here opens its own blocking transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFavorites.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearFavorites.release(_stmt);
    }
  }

  @Override
  public void clearVisited() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVisited.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearVisited.release(_stmt);
    }
  }

  @Override
  public Single<Integer> countVisited() {
    // COUNT without GROUP BY always yields exactly one non-null row, so the result is 0 when
    // nothing is visited and the empty-result exception below is not reached by this query.
    final String _sql = "SELECT COUNT(brewery_id) FROM user_brewery WHERE is_visited = 1";
    // A pooled query object with zero bind arguments; finalize below hands it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on each subscription, so every subscriber sees the table as it is then,
    // not as it was when countVisited was called.
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // An absent or NULL value surfaces as an EmptyResultSetException error on the Single,
          // since a Single cannot emit null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is garbage-collected rather than after the
      // first run, so resubscribing can still use the bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Removes every row in one transaction through the shared DELETE statement, following the same
   * acquire, transact, release order as clearFavorites.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<UserBreweryEntity>> getAll() {
    final String _sql = "SELECT * FROM user_brewery";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<UserBreweryEntity>>() {
      @Override
      public List<UserBreweryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws instead
          // of reading the wrong index.
          final int _cursorIndexOfBreweryId = CursorUtil.getColumnIndexOrThrow(_cursor, "brewery_id");
          final int _cursorIndexOfIsVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visited");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          // The list is presized to the row count; an empty table yields an empty list, not an
          // error.
          final List<UserBreweryEntity> _result = new ArrayList<UserBreweryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserBreweryEntity _item;
            final long _tmpBreweryId;
            _tmpBreweryId = _cursor.getLong(_cursorIndexOfBreweryId);
            final Boolean _tmpIsVisited;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsVisited)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsVisited);
            }
            // Any nonzero stored value reads back as true (for example, 2 becomes true), and NULL
            // stays null.
            _tmpIsVisited = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpIsFavorite;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp_1 == null ? null : _tmp_1 != 0;
            _item = new UserBreweryEntity(_tmpBreweryId,_tmpIsVisited,_tmpIsFavorite);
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
  public Single<UserBreweryEntity> getByBrewery(long id) {
    final String _sql = "SELECT * FROM user_brewery WHERE brewery_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every subscription queries the same brewery.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<UserBreweryEntity>() {
      @Override
      public UserBreweryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBreweryId = CursorUtil.getColumnIndexOrThrow(_cursor, "brewery_id");
          final int _cursorIndexOfIsVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visited");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final UserBreweryEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpBreweryId;
            _tmpBreweryId = _cursor.getLong(_cursorIndexOfBreweryId);
            final Boolean _tmpIsVisited;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsVisited)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsVisited);
            }
            _tmpIsVisited = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpIsFavorite;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp_1 == null ? null : _tmp_1 != 0;
            _result = new UserBreweryEntity(_tmpBreweryId,_tmpIsVisited,_tmpIsFavorite);
          } else {
            _result = null;
          }
          // When no row has the id, the Single fails with an EmptyResultSetException rather than
          // emitting a null entity.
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
  public Single<List<UserBreweryEntity>> getByTaldeRix(List<Long> id) {
    // Builds an IN list with one placeholder per element, so three ids give "IN (?,?,?)". An empty
    // list gives "IN ()", which SQLite treats as matching nothing, so the Single emits an empty
    // list.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM user_brewery WHERE brewery_id IN (");
    final int _inputSize = id.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : id) {
      // A null element binds NULL, which matches no brewery_id.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<UserBreweryEntity>>() {
      @Override
      public List<UserBreweryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBreweryId = CursorUtil.getColumnIndexOrThrow(_cursor, "brewery_id");
          final int _cursorIndexOfIsVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visited");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          // Ids absent from the table are simply missing, so the list can be shorter than the
          // input; rows follow the table's scan order, not the input order.
          final List<UserBreweryEntity> _result = new ArrayList<UserBreweryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserBreweryEntity _item;
            final long _tmpBreweryId;
            _tmpBreweryId = _cursor.getLong(_cursorIndexOfBreweryId);
            final Boolean _tmpIsVisited;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsVisited)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsVisited);
            }
            _tmpIsVisited = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpIsFavorite;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp_1 == null ? null : _tmp_1 != 0;
            _item = new UserBreweryEntity(_tmpBreweryId,_tmpIsVisited,_tmpIsFavorite);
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
  public void delete(UserBreweryEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is discarded; deleting an absent id is a
      // silent no-op.
      __deletionAdapterOfUserBreweryEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(UserBreweryEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserBreweryEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserBreweryEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updating an id with no row changes nothing and raises no error.
      __updateAdapterOfUserBreweryEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> save(List<? extends UserBreweryEntity> user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one SQLite row id per element, in input order. All rows are inserted or none,
      // because they share this transaction.
      List<Long> _result = __insertionAdapterOfUserBreweryEntity.insertAndReturnIdsList(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearFavorites(List<Long> excluded) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Resets favorites except for the listed breweries. With excluded = [4, 9], rows 4 and 9 keep
    // is_favorite = 1 and every other row holding 1 becomes NULL. An empty list makes NOT IN ()
    // true for all rows, so every favorite is cleared. A null element makes NOT IN never true, so
    // nothing is cleared.
    _stringBuilder.append("UPDATE user_brewery SET is_favorite = NULL WHERE brewery_id NOT IN (");
    final int _inputSize = excluded.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND is_favorite = 1");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the placeholder count depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : excluded) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearVisited(List<Long> excluded) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same scheme as clearFavorites(List), applied to is_visited: with excluded = [4], every
    // visited row except brewery 4 becomes NULL.
    _stringBuilder.append("UPDATE user_brewery SET is_visited = NULL WHERE brewery_id NOT IN (");
    final int _inputSize = excluded.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND is_visited = 1");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : excluded) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed, because the Boolean flags are mapped to integers inline above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
