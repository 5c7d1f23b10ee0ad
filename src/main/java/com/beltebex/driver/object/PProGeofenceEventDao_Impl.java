/*
 * Stores geofence events in a Room table and reads them back joined with their geofences. The
 * constructor builds one statement adapter per write: an insert that lets SQLite assign the id, an
 * update and a delete both keyed by id, plus two shared delete statements. Each write runs inside
 * its own transaction. Sync status is turned into text through SyncStatus.Converters on insert and
 * update, and through syncStatusToString when a status is used as a query filter.
 */
package com.beltebex.driver.object;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beltebex.driver.utility.SyncStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PProGeofenceEventDao_Impl implements PProGeofenceEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PProGeofenceEvent> __insertionAdapterOfPProGeofenceEvent;

  private final EntityDeletionOrUpdateAdapter<PProGeofenceEvent> __deletionAdapterOfPProGeofenceEvent;

  private final EntityDeletionOrUpdateAdapter<PProGeofenceEvent> __updateAdapterOfPProGeofenceEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGeofenceEventsByStatus;

  /**
   * Turns the entity's SyncStatus into the string stored in the syncStatus column for insert and
   * update binds.
   */
  private final SyncStatus.Converters __converters = new SyncStatus.Converters();

  public PProGeofenceEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPProGeofenceEvent = new EntityInsertionAdapter<PProGeofenceEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. Any other id
        // replaces the row that has that id.
        return "INSERT OR REPLACE INTO `PProGeofenceEvent` (`geofenceId`,`transitionType`,`syncStatus`,`shouldNotify`,`id`,`createdAt`) VALUES (?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProGeofenceEvent value) {
        // Bind indexes 1 to 6 follow the column order in the INSERT text above. Moving a column in
        // one place without the other shifts every value.
        if (value.getGeofenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGeofenceId());
        }
        stmt.bindLong(2, value.getTransitionType());
        final String _tmp = __converters.fromSyncStatus(value.getSyncStatus());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // SQLite has no boolean type, so shouldNotify is stored as 1 or 0. The read in
        // getGeofenceEventsByStatus turns any non-zero value back into true.
        final int _tmp_1 = value.getShouldNotify() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getId());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedAt());
        }
      }
    };
    this.__deletionAdapterOfPProGeofenceEvent = new EntityDeletionOrUpdateAdapter<PProGeofenceEvent>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed event play no part in which row
        // is deleted.
        return "DELETE FROM `PProGeofenceEvent` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProGeofenceEvent value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPProGeofenceEvent = new EntityDeletionOrUpdateAdapter<PProGeofenceEvent>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing rows.
        // An event whose id matches no row changes nothing.
        return "UPDATE OR ABORT `PProGeofenceEvent` SET `geofenceId` = ?,`transitionType` = ?,`syncStatus` = ?,`shouldNotify` = ?,`id` = ?,`createdAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProGeofenceEvent value) {
        if (value.getGeofenceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGeofenceId());
        }
        stmt.bindLong(2, value.getTransitionType());
        final String _tmp = __converters.fromSyncStatus(value.getSyncStatus());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1 = value.getShouldNotify() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getId());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedAt());
        }
        // The id is bound twice: slot 5 rewrites the id column with its own value, and slot 7 is
        // the WHERE key that picks the row.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pprogeofenceevent";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeofenceEventsByStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pprogeofenceevent WHERE pprogeofenceevent.syncStatus = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PProGeofenceEvent event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if the insert did not throw. If it is skipped,
    // endTransaction rolls the write back.
    try {
      __insertionAdapterOfPProGeofenceEvent.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final PProGeofenceEvent... events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All events go in one transaction, so a failure on any of them rolls back the ones already
      // inserted in this call.
      __insertionAdapterOfPProGeofenceEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PProGeofenceEvent event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPProGeofenceEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PProGeofenceEvent event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPProGeofenceEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it is
    // returned for reuse even when the delete throws.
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
  public void deleteGeofenceEventsByStatus(final SyncStatus status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeofenceEventsByStatus.acquire();
    int _argIndex = 1;
    // A null status binds NULL. Since "syncStatus = NULL" is never true in SQL, no rows are
    // deleted.
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, syncStatusToString(status));
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeofenceEventsByStatus.release(_stmt);
    }
  }

  @Override
  public List<GeofenceEventData> getGeofenceEventsByStatus(final SyncStatus status) {
    // The LEFT JOIN keeps events that have no matching geofence. For those rows the tripComp,
    // tripNumber and stopNumber columns come back as NULL.
    final String _sql = "SELECT tripComp, tripNumber, geofenceId, stopNumber, transitionType, shouldNotify FROM pprogeofenceevent LEFT JOIN pprogeofence ON pprogeofenceevent.geofenceId = pprogeofence.geofenceRequestId WHERE pprogeofenceevent.syncStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The filter binds the enum constant's name from syncStatusToString, not the string from
    // __converters. A null status matches no rows.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, syncStatusToString(status));
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position 0 to 5, in the order of the SELECT list. The list is sized
      // from the cursor's row count so it does not need to grow.
      final List<GeofenceEventData> _result = new ArrayList<GeofenceEventData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceEventData _item;
        final String _tmpTripCompany;
        if (_cursor.isNull(0)) {
          _tmpTripCompany = null;
        } else {
          _tmpTripCompany = _cursor.getString(0);
        }
        final String _tmpTripNumber;
        if (_cursor.isNull(1)) {
          _tmpTripNumber = null;
        } else {
          _tmpTripNumber = _cursor.getString(1);
        }
        final String _tmpGeofenceId;
        if (_cursor.isNull(2)) {
          _tmpGeofenceId = null;
        } else {
          _tmpGeofenceId = _cursor.getString(2);
        }
        final int _tmpStopNumber;
        _tmpStopNumber = _cursor.getInt(3);
        final int _tmpTransitionType;
        _tmpTransitionType = _cursor.getInt(4);
        final boolean _tmpShouldNotify;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(5);
        _tmpShouldNotify = _tmp_1 != 0;
        _item = new GeofenceEventData(_tmpTripCompany,_tmpTripNumber,_tmpGeofenceId,_tmpStopNumber,_tmpTransitionType,_tmpShouldNotify);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed even if building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // An empty list tells Room this DAO needs no converter classes from the database.
    return Collections.emptyList();
  }

  /**
   * Maps each of the four SyncStatus constants to its own name, for example STAGED to "STAGED",
   * and returns null for null. Any constant not listed reaches default and throws
   * IllegalArgumentException.
   */
  private String syncStatusToString(final SyncStatus value) {
    if (value == null) return null;
    switch (value) {
      case NONE: return "NONE";
      case STAGED: return "STAGED";
      case PROCESSING: return "PROCESSING";
      case SYNCED: return "SYNCED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }
}
