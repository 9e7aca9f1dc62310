/*
 * Keeps a set of friend ids in the userFriend table, whose only mapped column is friendId. Writes
 * run synchronously in their own transaction, using adapters and a shared DELETE statement built
 * once in the constructor. count returns an RxJava Single that queries on subscription, so callers
 * can test whether an id is stored.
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
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.mivovik.pivovary.data.datasource.model.UserFriendEntity;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UserFriendDaoImpl implements UserFriendDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserFriendEntity> __insertionAdapterOfUserFriendEntity;

  private final EntityDeletionOrUpdateAdapter<UserFriendEntity> __deletionAdapterOfUserFriendEntity;

  private final EntityDeletionOrUpdateAdapter<UserFriendEntity> __updateAdapterOfUserFriendEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserFriendDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE makes saving an id that is already present overwrite the row rather than fail on
    // a constraint.
    this.__insertionAdapterOfUserFriendEntity = new EntityInsertionAdapter<UserFriendEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `userFriend` (`friendId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFriendEntity value) {
        stmt.bindLong(1, value.getFriendId());
      }
    };
    this.__deletionAdapterOfUserFriendEntity = new EntityDeletionOrUpdateAdapter<UserFriendEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `userFriend` WHERE `friendId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFriendEntity value) {
        stmt.bindLong(1, value.getFriendId());
      }
    };
    // friendId is bound both as the new value and as the WHERE key, so the update rewrites a row
    // with itself and touches at most that row.
    this.__updateAdapterOfUserFriendEntity = new EntityDeletionOrUpdateAdapter<UserFriendEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `userFriend` SET `friendId` = ? WHERE `friendId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFriendEntity value) {
        stmt.bindLong(1, value.getFriendId());
        stmt.bindLong(2, value.getFriendId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userFriend";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> count(long friendId) {
    // COUNT without GROUP BY always returns exactly one row, so LIMIT 1 does not cap the count.
    // The value is the number of rows with this friendId, 0 when absent, and the empty-result
    // exception below is not reached.
    final String _sql = "SELECT COUNT(friendId) FROM userFriend WHERE friendId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound at call time; each subscription reruns the query with this id.
    _statement.bindLong(_argIndex, friendId);
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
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

      // Returns the pooled query when the callable is garbage-collected, not after the first
      // emission.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteAll() {
    // Fails when called inside an active suspending transaction, since this method opens its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    // The shared statement is released after endTransaction in finally, so it can be reused even
    // when the delete throws.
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
  public void delete(UserFriendEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on friendId only; an id with no row leaves the table unchanged without an error.
      __deletionAdapterOfUserFriendEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(UserFriendEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserFriendEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserFriendEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserFriendEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> save(List<? extends UserFriendEntity> user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts all ids in one transaction and returns one SQLite row id per element, in input
      // order; a failure rolls back the whole list.
      List<Long> _result = __insertionAdapterOfUserFriendEntity.insertAndReturnIdsList(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed, since friendId binds directly as a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
