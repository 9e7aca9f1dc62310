/*
 * Records which breweries were searched and when, and reads them back as paged Brewery2 objects
 * with the most recent search first. The constructor builds every write statement once on the
 * given Room database, and each write method runs its statement inside its own transaction. The
 * read method returns a paging factory over a join of `brewery` and `brewery_history_search`. Each
 * page's cursor rows are mapped to Brewery2 objects with an optional embedded LocationEntity. All
 * five write methods follow the same order: assert there is no suspending transaction, begin, run,
 * mark success, and end in `finally`, so an exception rolls the write back.
 */
package cz.mivovik.pivovary.data.datasource.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.mivovik.pivovary.data.datasource.model.BrewerySearchHistoryEntity;
import cz.mivovik.pivovary.data.datasource.model.LocationEntity;

import app.model.Brewery2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BrewerySearchHistoryDaoImpl implements BrewerySearchHistoryDao {
  // The single database handle shared by every adapter, the shared delete statement, the paging
  // sources and all transaction calls below.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, and the delete and update statements key on brewery_id, so saving an
  // id that already exists overwrites its row instead of failing. Example: with row (7, 100)
  // stored, saving (7, 250) leaves the single row (7, 250).
  private final EntityInsertionAdapter<BrewerySearchHistoryEntity> __insertionAdapterOfBrewerySearchHistoryEntity;

  // Deletes by brewery_id only, so only the id of the passed entity matters; its date is ignored.
  private final EntityDeletionOrUpdateAdapter<BrewerySearchHistoryEntity> __deletionAdapterOfBrewerySearchHistoryEntity;

  // Uses UPDATE OR ABORT, so a constraint violation aborts the statement. The SET and WHERE both
  // take the entity's brewery_id, so only date_searched can change. An entity whose id has no row
  // updates nothing.
  private final EntityDeletionOrUpdateAdapter<BrewerySearchHistoryEntity> __updateAdapterOfBrewerySearchHistoryEntity;

  // A reusable delete-by-id statement, borrowed with acquire and returned with release around each
  // call of deleteById.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Builds the adapters and the shared statement once; each holds this database and supplies its
  // SQL through createQuery.
  public BrewerySearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrewerySearchHistoryEntity = new EntityInsertionAdapter<BrewerySearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `brewery_history_search` (`brewery_id`,`date_searched`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrewerySearchHistoryEntity value) {
        // Bind positions are 1-based and follow the column list order in the INSERT: brewery_id
        // first, then date_searched.
        stmt.bindLong(1, value.getBreweryId());
        stmt.bindLong(2, value.getDateSearched());
      }
    };
    this.__deletionAdapterOfBrewerySearchHistoryEntity = new EntityDeletionOrUpdateAdapter<BrewerySearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `brewery_history_search` WHERE `brewery_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrewerySearchHistoryEntity value) {
        stmt.bindLong(1, value.getBreweryId());
      }
    };
    this.__updateAdapterOfBrewerySearchHistoryEntity = new EntityDeletionOrUpdateAdapter<BrewerySearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `brewery_history_search` SET `brewery_id` = ?,`date_searched` = ? WHERE `brewery_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrewerySearchHistoryEntity value) {
        // Positions 1 and 2 fill the SET clause; position 3 reuses the same id for the WHERE
        // clause.
        stmt.bindLong(1, value.getBreweryId());
        stmt.bindLong(2, value.getDateSearched());
        stmt.bindLong(3, value.getBreweryId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM brewery_history_search WHERE brewery_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final BrewerySearchHistoryEntity entity) {
    // Fails fast if called from inside a suspending transaction, where this blocking transaction
    // could not join the running one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row matching the entity's key; if no row matches, nothing is removed and the
      // transaction still commits.
      __deletionAdapterOfBrewerySearchHistoryEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final BrewerySearchHistoryEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row id is discarded here; use the list overload to get ids back.
      __insertionAdapterOfBrewerySearchHistoryEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BrewerySearchHistoryEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Applies the update adapter; the count of rows changed is not returned, so a missing row is
      // not reported.
      __updateAdapterOfBrewerySearchHistoryEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long breweryId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement and binds the id before the transaction opens. The
    // `finally` block must release it after endTransaction, otherwise later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, breweryId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored, so an id that is not in the table deletes zero rows
      // without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Long> save(final List<? extends BrewerySearchHistoryEntity> breweries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All inserts share one transaction. If one entity fails, the exception skips
      // setTransactionSuccessful and every earlier insert in the list rolls back. The result holds
      // one row id per entity, in input order. An empty list yields an empty result and an empty
      // commit.
      List<Long> _result = __insertionAdapterOfBrewerySearchHistoryEntity.insertAndReturnIdsList(breweries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, Brewery2> getBreweriesOrderByHistory() {
    // Inner join, so only breweries with a history row appear, and a history row whose brewery_id
    // has no brewery is dropped. SELECT * also returns brewery_id and date_searched, which the
    // mapper below never reads. Rows sort by date_searched, highest first. Example: dates 100, 300
    // and 200 come out as 300, 200, 100.
    final String _sql = "\n        SELECT * FROM brewery\n        JOIN brewery_history_search ON brewery.id = brewery_history_search.brewery_id\n        ORDER BY brewery_history_search.date_searched DESC\n        ";
    // Takes no bind arguments. This one query object is captured by the factory and reused by
    // every data source that create() makes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Brewery2>() {
      @Override
      public LimitOffsetDataSource<Brewery2> create() {
        // Pages the query with LIMIT/OFFSET and watches both joined tables. A write to either
        // table, including save or deleteById above, invalidates the current source, and the pager
        // then calls create() again for a fresh one.
        return new LimitOffsetDataSource<Brewery2>(__db, _statement, false, true, "brewery","brewery_history_search") {
          @Override
          public List<Brewery2> convertRows(Cursor cursor) {
            // Column indexes are resolved once per page rather than once per row.
            // getColumnIndexOrThrow throws if a name is absent from the result, so a column
            // missing from either table fails the first page load.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            final int _cursorIndexOfBreweryType = CursorUtil.getColumnIndexOrThrow(cursor, "brewery_type");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(cursor, "website");
            final int _cursorIndexOfEstablished = CursorUtil.getColumnIndexOrThrow(cursor, "established");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(cursor, "owner");
            final int _cursorIndexOfBrewer = CursorUtil.getColumnIndexOrThrow(cursor, "brewer");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logo_url");
            final int _cursorIndexOfNameForSearch = CursorUtil.getColumnIndexOrThrow(cursor, "name_for_search");
            final int _cursorIndexOfTaproom = CursorUtil.getColumnIndexOrThrow(cursor, "taproom");
            // Location columns carry a loc_ prefix. This keeps loc_name and loc_website apart from
            // the brewery's own name and website columns, which is why those two indexes use a _1
            // suffix.
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(cursor, "loc_name");
            final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(cursor, "loc_street_address");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "loc_city");
            final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(cursor, "loc_postal_code");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "loc_phone");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "loc_latitude");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "loc_longitude");
            final int _cursorIndexOfWebsite_1 = CursorUtil.getColumnIndexOrThrow(cursor, "loc_website");
            final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(cursor, "loc_is_primary");
            final int _cursorIndexOfIsInPlanning = CursorUtil.getColumnIndexOrThrow(cursor, "loc_is_in_planning");
            final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(cursor, "loc_is_closed");
            final int _cursorIndexOfIsOpenToPublic = CursorUtil.getColumnIndexOrThrow(cursor, "loc_is_open_to_public");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(cursor, "loc_country_code");
            final int _cursorIndexOfLastDistance = CursorUtil.getColumnIndexOrThrow(cursor, "loc_last_distance");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(cursor, "loc_region");
            final int _cursorIndexOfAddressForSearch = CursorUtil.getColumnIndexOrThrow(cursor, "loc_address_for_search");
            final int _cursorIndexOfOpenHours = CursorUtil.getColumnIndexOrThrow(cursor, "loc_open_hours");
            // Sized to the page's row count, so one Brewery2 is added per cursor row.
            final List<Brewery2> _result = new ArrayList<Brewery2>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Brewery2 _item;
              final LocationEntity _tmpLocation;
              // A location object is built only if at least one of the 17 loc_ columns is
              // non-null. A brewery whose loc_ columns are all NULL gets a null location, not an
              // empty one.
              if (! (cursor.isNull(_cursorIndexOfName_1) && cursor.isNull(_cursorIndexOfStreetAddress) && cursor.isNull(_cursorIndexOfCity) && cursor.isNull(_cursorIndexOfPostalCode) && cursor.isNull(_cursorIndexOfPhone) && cursor.isNull(_cursorIndexOfLat) && cursor.isNull(_cursorIndexOfLng) && cursor.isNull(_cursorIndexOfWebsite_1) && cursor.isNull(_cursorIndexOfIsPrimary) && cursor.isNull(_cursorIndexOfIsInPlanning) && cursor.isNull(_cursorIndexOfIsClosed) && cursor.isNull(_cursorIndexOfIsOpenToPublic) && cursor.isNull(_cursorIndexOfCountryCode) && cursor.isNull(_cursorIndexOfLastDistance) && cursor.isNull(_cursorIndexOfRegion) && cursor.isNull(_cursorIndexOfAddressForSearch) && cursor.isNull(_cursorIndexOfOpenHours))) {
                _tmpLocation = new LocationEntity();
                final String _tmpName;
                // Each text column is read only after an isNull check, so SQL NULL maps to a Java
                // null rather than to a string value.
                if (cursor.isNull(_cursorIndexOfName_1)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName_1);
                }
                _tmpLocation.setName(_tmpName);
                final String _tmpStreetAddress;
                if (cursor.isNull(_cursorIndexOfStreetAddress)) {
                  _tmpStreetAddress = null;
                } else {
                  _tmpStreetAddress = cursor.getString(_cursorIndexOfStreetAddress);
                }
                _tmpLocation.setStreetAddress(_tmpStreetAddress);
                final String _tmpCity;
                if (cursor.isNull(_cursorIndexOfCity)) {
                  _tmpCity = null;
                } else {
                  _tmpCity = cursor.getString(_cursorIndexOfCity);
                }
                _tmpLocation.setCity(_tmpCity);
                final String _tmpPostalCode;
                if (cursor.isNull(_cursorIndexOfPostalCode)) {
                  _tmpPostalCode = null;
                } else {
                  _tmpPostalCode = cursor.getString(_cursorIndexOfPostalCode);
                }
                _tmpLocation.setPostalCode(_tmpPostalCode);
                final String _tmpPhone;
                if (cursor.isNull(_cursorIndexOfPhone)) {
                  _tmpPhone = null;
                } else {
                  _tmpPhone = cursor.getString(_cursorIndexOfPhone);
                }
                _tmpLocation.setPhone(_tmpPhone);
                // Boxed Double keeps SQL NULL distinct from 0.0; the same holds for longitude and
                // last distance below.
                final Double _tmpLat;
                if (cursor.isNull(_cursorIndexOfLat)) {
                  _tmpLat = null;
                } else {
                  _tmpLat = cursor.getDouble(_cursorIndexOfLat);
                }
                _tmpLocation.setLat(_tmpLat);
                final Double _tmpLng;
                if (cursor.isNull(_cursorIndexOfLng)) {
                  _tmpLng = null;
                } else {
                  _tmpLng = cursor.getDouble(_cursorIndexOfLng);
                }
                _tmpLocation.setLng(_tmpLng);
                final String _tmpWebsite;
                if (cursor.isNull(_cursorIndexOfWebsite_1)) {
                  _tmpWebsite = null;
                } else {
                  _tmpWebsite = cursor.getString(_cursorIndexOfWebsite_1);
                }
                _tmpLocation.setWebsite(_tmpWebsite);
                final Boolean _tmpIsPrimary;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfIsPrimary)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfIsPrimary);
                }
                // Flags are stored as integers. NULL stays null, 0 becomes false, and any other
                // value, for example 1 or 5, becomes true. The three flags that follow use the
                // same rule.
                _tmpIsPrimary = _tmp == null ? null : _tmp != 0;
                _tmpLocation.setPrimary(_tmpIsPrimary);
                final Boolean _tmpInPlanning;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfIsInPlanning)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getInt(_cursorIndexOfIsInPlanning);
                }
                _tmpInPlanning = _tmp_1 == null ? null : _tmp_1 != 0;
                _tmpLocation.setInPlanning(_tmpInPlanning);
                final Boolean _tmpIsClosed;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfIsClosed)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfIsClosed);
                }
                _tmpIsClosed = _tmp_2 == null ? null : _tmp_2 != 0;
                _tmpLocation.setClosed(_tmpIsClosed);
                final Boolean _tmpIsOpenToPublic;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfIsOpenToPublic)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfIsOpenToPublic);
                }
                _tmpIsOpenToPublic = _tmp_3 == null ? null : _tmp_3 != 0;
                _tmpLocation.setOpenToPublic(_tmpIsOpenToPublic);
                final String _tmpCountryCode;
                if (cursor.isNull(_cursorIndexOfCountryCode)) {
                  _tmpCountryCode = null;
                } else {
                  _tmpCountryCode = cursor.getString(_cursorIndexOfCountryCode);
                }
                _tmpLocation.setCountryCode(_tmpCountryCode);
                final Double _tmpLastDistance;
                if (cursor.isNull(_cursorIndexOfLastDistance)) {
                  _tmpLastDistance = null;
                } else {
                  _tmpLastDistance = cursor.getDouble(_cursorIndexOfLastDistance);
                }
                _tmpLocation.setLastDistance(_tmpLastDistance);
                final String _tmpRegion;
                if (cursor.isNull(_cursorIndexOfRegion)) {
                  _tmpRegion = null;
                } else {
                  _tmpRegion = cursor.getString(_cursorIndexOfRegion);
                }
                _tmpLocation.setRegion(_tmpRegion);
                final String _tmpAddressForSearch;
                if (cursor.isNull(_cursorIndexOfAddressForSearch)) {
                  _tmpAddressForSearch = null;
                } else {
                  _tmpAddressForSearch = cursor.getString(_cursorIndexOfAddressForSearch);
                }
                _tmpLocation.setAddressForSearch(_tmpAddressForSearch);
                final String _tmpOpenHours;
                if (cursor.isNull(_cursorIndexOfOpenHours)) {
                  _tmpOpenHours = null;
                } else {
                  _tmpOpenHours = cursor.getString(_cursorIndexOfOpenHours);
                }
                _tmpLocation.setOpenHours(_tmpOpenHours);
              } else {
                _tmpLocation = null;
              }
              // The item is created with two null arguments, and its fields are then filled
              // through setters from the cursor.
              _item = new Brewery2(null, null);
              final Long _tmpId;
              // The brewery id is read as a boxed Long and may be null if the column holds NULL.
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
              }
              _item.setId(_tmpId);
              final String _tmpName_1;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = cursor.getString(_cursorIndexOfName);
              }
              _item.setName(_tmpName_1);
              final String _tmpShortName;
              if (cursor.isNull(_cursorIndexOfShortName)) {
                _tmpShortName = null;
              } else {
                _tmpShortName = cursor.getString(_cursorIndexOfShortName);
              }
              _item.setShortName(_tmpShortName);
              final String _tmpBreweryType;
              if (cursor.isNull(_cursorIndexOfBreweryType)) {
                _tmpBreweryType = null;
              } else {
                _tmpBreweryType = cursor.getString(_cursorIndexOfBreweryType);
              }
              _item.setBreweryType(_tmpBreweryType);
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              _item.setDescription(_tmpDescription);
              final String _tmpWebsite_1;
              if (cursor.isNull(_cursorIndexOfWebsite)) {
                _tmpWebsite_1 = null;
              } else {
                _tmpWebsite_1 = cursor.getString(_cursorIndexOfWebsite);
              }
              _item.setWebsite(_tmpWebsite_1);
              final String _tmpEstablished;
              if (cursor.isNull(_cursorIndexOfEstablished)) {
                _tmpEstablished = null;
              } else {
                _tmpEstablished = cursor.getString(_cursorIndexOfEstablished);
              }
              _item.setEstablished(_tmpEstablished);
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              _item.setEmail(_tmpEmail);
              final String _tmpOwner;
              if (cursor.isNull(_cursorIndexOfOwner)) {
                _tmpOwner = null;
              } else {
                _tmpOwner = cursor.getString(_cursorIndexOfOwner);
              }
              _item.setOwner(_tmpOwner);
              final String _tmpBrewer;
              if (cursor.isNull(_cursorIndexOfBrewer)) {
                _tmpBrewer = null;
              } else {
                _tmpBrewer = cursor.getString(_cursorIndexOfBrewer);
              }
              _item.setBrewer(_tmpBrewer);
              final Double _tmpRating;
              if (cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating = null;
              } else {
                _tmpRating = cursor.getDouble(_cursorIndexOfRating);
              }
              _item.setRating(_tmpRating);
              // Unlike the other fields, the deleted flag has no isNull check and goes into a
              // primitive boolean, so the mapping assumes this column is never NULL. Any nonzero
              // value reads as true.
              final boolean _tmpDeleted;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_4 != 0;
              _item.setDeleted(_tmpDeleted);
              // The count column keeps NULL as a null Integer rather than 0.
              final Integer _tmpCount;
              if (cursor.isNull(_cursorIndexOfCount)) {
                _tmpCount = null;
              } else {
                _tmpCount = cursor.getInt(_cursorIndexOfCount);
              }
              _item.setCount(_tmpCount);
              final String _tmpLogoUrl;
              if (cursor.isNull(_cursorIndexOfLogoUrl)) {
                _tmpLogoUrl = null;
              } else {
                _tmpLogoUrl = cursor.getString(_cursorIndexOfLogoUrl);
              }
              _item.setLogoUrl(_tmpLogoUrl);
              final String _tmpNameForSearch;
              if (cursor.isNull(_cursorIndexOfNameForSearch)) {
                _tmpNameForSearch = null;
              } else {
                _tmpNameForSearch = cursor.getString(_cursorIndexOfNameForSearch);
              }
              _item.setNameForSearch(_tmpNameForSearch);
              final Boolean _tmpTaproom;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfTaproom)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfTaproom);
              }
              // Taproom is a nullable flag: NULL gives null, 0 gives false, and any other value
              // gives true.
              _tmpTaproom = _tmp_5 == null ? null : _tmp_5 != 0;
              _item.setTaproom(_tmpTaproom);
              // Attached last; this is null when every loc_ column of the row was NULL.
              _item.setLocation(_tmpLocation);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Returns an empty list because no type converter is used here. Every column is read directly as
  // text, integer or real.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
