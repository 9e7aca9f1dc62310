/*
 * Implements AccountRoleDao on Room. The constructor builds three statement adapters once, each
 * binding an entity's fields to insert, update or delete SQL. Every write method wraps its adapter
 * between beginTransaction, setTransactionSuccessful and endTransaction on the shared
 * RoomDatabase. getAllRolesSync wraps a query in an RxJava Single that runs each time it is
 * subscribed and maps every cursor row to a new AccountRoleEntity.
 */
package cz.mivovik.pivovary.data.datasource.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.mivovik.pivovary.data.datasource.model.AccountRoleEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to the account_role table, keyed by id. Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountRoleDaoImpl implements AccountRoleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AccountRoleEntity> __insertionAdapterOfAccountRoleEntity;

  private final EntityDeletionOrUpdateAdapter<AccountRoleEntity> __deletionAdapterOfAccountRoleEntity;

  private final EntityDeletionOrUpdateAdapter<AccountRoleEntity> __updateAdapterOfAccountRoleEntity;

  public AccountRoleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountRoleEntity = new EntityInsertionAdapter<AccountRoleEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that saving an id that already exists overwrites that row rather than
        // failing.
        return "INSERT OR REPLACE INTO `account_role` (`id`,`code`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountRoleEntity value) {
        stmt.bindLong(1, value.getId());
        // A null code is bound as SQL NULL, because bindString does not accept null.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
      }
    };
    this.__deletionAdapterOfAccountRoleEntity = new EntityDeletionOrUpdateAdapter<AccountRoleEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `account_role` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountRoleEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAccountRoleEntity = new EntityDeletionOrUpdateAdapter<AccountRoleEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and in WHERE, so the key stays the same; OR
        // ABORT undoes only this statement on a constraint conflict.
        return "UPDATE OR ABORT `account_role` SET `id` = ?,`code` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountRoleEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void save(final AccountRoleEntity entity) {
    // Throws if this thread is inside a suspending transaction, where blocking calls are not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountRoleEntity.insert(entity);
      // This step is skipped when insert throws, so endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AccountRoleEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id has no row changes nothing and raises no error.
      __updateAdapterOfAccountRoleEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AccountRoleEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccountRoleEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> save(final List<? extends AccountRoleEntity> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the input order, and an empty list gives an empty result.
      List<Long> _result = __insertionAdapterOfAccountRoleEntity.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<AccountRoleEntity>> getAllRolesSync() {
    final String _sql = "SELECT * FROM account_role";
    // The statement is acquired once per getAllRolesSync call; each subscription reruns it, and
    // finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AccountRoleEntity>>() {
      @Override
      public List<AccountRoleEntity> call() throws Exception {
        // false reads the cursor directly instead of copying it, and null means the query cannot
        // be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per run, and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          // An empty table gives an empty list, not an error.
          final List<AccountRoleEntity> _result = new ArrayList<AccountRoleEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AccountRoleEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            _item = new AccountRoleEntity(_tmpId,_tmpCode);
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

  // The list is empty because every column maps to a plain long or string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
