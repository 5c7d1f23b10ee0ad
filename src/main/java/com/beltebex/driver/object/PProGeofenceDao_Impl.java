/*
 * Persists geofence records in the `PProGeofence` SQLite table through a Room database and reads
 * them back as `PProGeofence` objects. The constructor prepares three entity adapters
 * (insert-or-replace, delete by request id, update by request id) and three reusable delete
 * statements; the DAO methods then borrow these, bind their arguments and run them inside a
 * database transaction that is committed only if the statement finishes. Every read method binds
 * its arguments into a pooled query, opens a cursor, maps each row's twelve columns into a new
 * `PProGeofence`, and then closes the cursor and releases the query. Booleans are stored as 1 or 0
 * integers. Sync status goes through one shared converter instance, both when writing and when
 * reading.
 */
package com.beltebex.driver.object;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.beltebex.driver.utility.SyncStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements `PProGeofenceDao` on top of the `RoomDatabase` given to the constructor. All adapter
 * and statement fields are created once there and shared by every call on this instance.
 */
@SuppressWarnings("unchecked")
public final class PProGeofenceDao_Impl implements PProGeofenceDao {
  /**
   * Database handle used by every method. Writes open and close transactions on it, and reads run
   * their cursor queries through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes each entity with INSERT OR REPLACE. A row that collides with an existing row on a key
   * or unique constraint replaces that row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<PProGeofence> __insertionAdapterOfPProGeofence;

  /**
   * Deletes a row chosen only by the entity's `geofenceRequestId`. The other fields of the object
   * passed in play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<PProGeofence> __deletionAdapterOfPProGeofence;

  /**
   * Rewrites all twelve columns of the row whose `geofenceRequestId` equals the entity's own id.
   * It never inserts a row that is not already there.
   */
  private final EntityDeletionOrUpdateAdapter<PProGeofence> __updateAdapterOfPProGeofence;

  /**
   * Compiled once and handed out by `acquire`. Every `acquire` is paired with a `release` in a
   * finally block, so the statement can be reused by the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGeofence;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGeofencesForTrip;

  /**
   * Converts `SyncStatus` to and from the text stored in the `syncStatus` column. The same
   * instance serves the insert and update binders and every read method.
   */
  private final PProGeofence.Converters __converters = new PProGeofence.Converters();

  /**
   * Only builds the adapters and statement holders. Each one supplies its SQL text through
   * `createQuery`, so nothing touches the database until a DAO method runs.
   */
  public PProGeofenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPProGeofence = new EntityInsertionAdapter<PProGeofence>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind slots: slot 1 is `tripComp` and slot 12 is
        // `geofenceRequestId`. The `bind` method below must keep exactly this order, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `PProGeofence` (`tripComp`,`tripNumber`,`stopNumber`,`lat`,`lng`,`radius`,`duration`,`shouldSendEvent`,`occupied`,`subscribed`,`syncStatus`,`geofenceRequestId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProGeofence value) {
        // A null string cannot be passed to `bindString`, so each nullable text field is bound
        // through `bindNull` when it is null.
        if (value.getTripComp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTripComp());
        }
        if (value.getTripNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTripNumber());
        }
        // `stopNumber` and `duration` are bound as integers. `lat`, `lng` and `radius` are bound
        // as REAL values; a float radius is widened to double first, so 12.5f is stored as 12.5.
        stmt.bindLong(3, value.getStopNumber());
        stmt.bindDouble(4, value.getLat());
        stmt.bindDouble(5, value.getLng());
        stmt.bindDouble(6, value.getRadius());
        stmt.bindLong(7, value.getDuration());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. The read methods turn them back into
        // booleans with `!= 0`, and the queries that filter on `subscribed = 1` or `occupied = 1`
        // depend on this encoding.
        _tmp = value.getShouldSendEvent() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getOccupied() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSubscribed() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final String _tmp_3;
        // The converter turns the enum into text. If it yields null, slot 11 is bound as SQL NULL,
        // and the read side then passes that null back to `toSyncStatus`.
        _tmp_3 = __converters.fromSyncStatus(value.getSyncStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        if (value.getGeofenceRequestId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGeofenceRequestId());
        }
      }
    };
    this.__deletionAdapterOfPProGeofence = new EntityDeletionOrUpdateAdapter<PProGeofence>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on `geofenceRequestId` alone. An entity whose id is null binds NULL,
        // and because `= NULL` is never true in SQL, such a call deletes nothing.
        return "DELETE FROM `PProGeofence` WHERE `geofenceRequestId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProGeofence value) {
        if (value.getGeofenceRequestId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGeofenceRequestId());
        }
      }
    };
    this.__updateAdapterOfPProGeofence = new EntityDeletionOrUpdateAdapter<PProGeofence>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation stops the current statement and raises an error.
        // The surrounding transaction in `update` then rolls back, so none of that call's earlier
        // rows stay changed.
        return "UPDATE OR ABORT `PProGeofence` SET `tripComp` = ?,`tripNumber` = ?,`stopNumber` = ?,`lat` = ?,`lng` = ?,`radius` = ?,`duration` = ?,`shouldSendEvent` = ?,`occupied` = ?,`subscribed` = ?,`syncStatus` = ?,`geofenceRequestId` = ? WHERE `geofenceRequestId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProGeofence value) {
        if (value.getTripComp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTripComp());
        }
        if (value.getTripNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTripNumber());
        }
        stmt.bindLong(3, value.getStopNumber());
        stmt.bindDouble(4, value.getLat());
        stmt.bindDouble(5, value.getLng());
        stmt.bindDouble(6, value.getRadius());
        stmt.bindLong(7, value.getDuration());
        final int _tmp;
        _tmp = value.getShouldSendEvent() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getOccupied() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSubscribed() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final String _tmp_3;
        _tmp_3 = __converters.fromSyncStatus(value.getSyncStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        // Slot 12 sets `geofenceRequestId` to the entity's current id, which is the same value
        // used in the WHERE clause. Because of this, the update cannot change a row's id.
        if (value.getGeofenceRequestId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGeofenceRequestId());
        }
        // Slot 13 is the WHERE parameter. It decides which row is rewritten, for example the row
        // whose `geofenceRequestId` is "g1" when the entity holds "g1".
        if (value.getGeofenceRequestId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGeofenceRequestId());
        }
      }
    };
    this.__preparedStmtOfDeleteGeofence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both values are bound on each call by `deleteGeofence(String, String)`, which binds them
        // as text.
        final String _query = "DELETE FROM pprogeofence WHERE tripNumber = (?) AND stopNumber = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No parameters are used, so every geofence row is removed in a single statement.
        final String _query = "DELETE FROM pprogeofence";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeofencesForTrip = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every stop's row for a trip in one statement. The value is bound per call by
        // `deleteGeofencesForTrip`.
        final String _query = "DELETE FROM pprogeofence WHERE tripNumber = (?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PProGeofence geofence) {
    // Refuses to run inside a suspending Room transaction on this thread, then wraps the single
    // insert in its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPProGeofence.insert(geofence);
      // Marking the transaction successful before `endTransaction` makes it commit. If the insert
      // throws, this line is skipped, and `endTransaction` in the finally block rolls the
      // transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final PProGeofence... geofence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are written in one transaction, so they are stored all together or not at
      // all. For example, if the third of five rows fails, the first two are rolled back too. An
      // empty array commits nothing.
      __insertionAdapterOfPProGeofence.insert(geofence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGeofence(final PProGeofence geofence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns the number of rows deleted, which is discarded here. An object whose id
      // matches no row leaves the table unchanged and raises no error.
      __deletionAdapterOfPProGeofence.handle(geofence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PProGeofence... geofence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its own request id within one transaction, and the row counts
      // are discarded. Elements with no stored row are silently skipped, not inserted.
      __updateAdapterOfPProGeofence.handleMultiple(geofence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final PProGeofence... geofence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same body as `update`: one transaction around `handleMultiple` over the whole array.
      __updateAdapterOfPProGeofence.handleMultiple(geofence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGeofence(final String tripNumber, final String stopNumber) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. Its parameters are bound before the transaction
    // begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeofence.acquire();
    int _argIndex = 1;
    // A null `tripNumber` binds NULL. Since `tripNumber = NULL` is never true, the call then
    // deletes no rows.
    if (tripNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tripNumber);
    }
    _argIndex = 2;
    if (stopNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // `stopNumber` arrives as a String and is bound as text, not through `bindLong`.
      _stmt.bindString(_argIndex, stopNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after `endTransaction` in the finally block hands the statement back even when
      // `executeUpdateDelete` throws.
      __preparedStmtOfDeleteGeofence.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments need binding, so the statement runs as soon as the transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to its holder whether the delete succeeded or failed, so later calls can reuse
      // it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteGeofencesForTrip(final String tripNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeofencesForTrip.acquire();
    int _argIndex = 1;
    // A null trip number binds NULL and so matches no row, which leaves the table untouched.
    if (tripNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tripNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block, after the transaction ends, in the same order as the other
      // shared-statement deletes.
      __preparedStmtOfDeleteGeofencesForTrip.release(_stmt);
    }
  }

  @Override
  public PProGeofence getGeofence(final String id) {
    final String _sql = "SELECT * FROM pprogeofence WHERE geofenceRequestId = (?)";
    // Takes a pooled query sized for one argument. The finally block below must `release` it so
    // the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. `geofenceRequestId = NULL` never matches, so this lookup returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Passing `false` reads the cursor directly without copying it, and the null argument means
    // the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. If a column is
      // missing from the result, `getColumnIndexOrThrow` throws instead of returning -1.
      final int _cursorIndexOfTripComp = CursorUtil.getColumnIndexOrThrow(_cursor, "tripComp");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tripNumber");
      final int _cursorIndexOfStopNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNumber");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfShouldSendEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSendEvent");
      final int _cursorIndexOfOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "occupied");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfGeofenceRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestId");
      final PProGeofence _result;
      // Only the first row is mapped. An empty result makes the method return null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpTripComp;
        if (_cursor.isNull(_cursorIndexOfTripComp)) {
          _tmpTripComp = null;
        } else {
          _tmpTripComp = _cursor.getString(_cursorIndexOfTripComp);
        }
        final String _tmpTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpTripNumber = null;
        } else {
          _tmpTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final int _tmpStopNumber;
        _tmpStopNumber = _cursor.getInt(_cursorIndexOfStopNumber);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        final float _tmpRadius;
        // Radius is read back as a float although it was bound as a double. A stored 12.5 reads
        // back as 12.5f.
        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpShouldSendEvent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldSendEvent);
        // Any non-zero value counts as true, so a stored 1 (or even a 2) gives true and 0 gives
        // false.
        _tmpShouldSendEvent = _tmp != 0;
        final boolean _tmpOccupied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOccupied);
        _tmpOccupied = _tmp_1 != 0;
        final boolean _tmpSubscribed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp_2 != 0;
        final SyncStatus _tmpSyncStatus;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        // A NULL column reaches `toSyncStatus` as null, so whatever that converter returns for
        // null becomes the object's status.
        _tmpSyncStatus = __converters.toSyncStatus(_tmp_3);
        final String _tmpGeofenceRequestId;
        if (_cursor.isNull(_cursorIndexOfGeofenceRequestId)) {
          _tmpGeofenceRequestId = null;
        } else {
          _tmpGeofenceRequestId = _cursor.getString(_cursorIndexOfGeofenceRequestId);
        }
        // Arguments are passed in the same column order as the insert: trip fields first, then
        // stop, position, flags, status, and finally the request id.
        _result = new PProGeofence(_tmpTripComp,_tmpTripNumber,_tmpStopNumber,_tmpLat,_tmpLng,_tmpRadius,_tmpDuration,_tmpShouldSendEvent,_tmpOccupied,_tmpSubscribed,_tmpSyncStatus,_tmpGeofenceRequestId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen on every path,
      // including a throw while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PProGeofence getGeofence(final int stopNumber) {
    final String _sql = "SELECT * FROM pprogeofence WHERE stopNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is bound through `bindLong`, which needs no null check because an int
    // cannot be null.
    _statement.bindLong(_argIndex, stopNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTripComp = CursorUtil.getColumnIndexOrThrow(_cursor, "tripComp");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tripNumber");
      final int _cursorIndexOfStopNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNumber");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfShouldSendEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSendEvent");
      final int _cursorIndexOfOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "occupied");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfGeofenceRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestId");
      final PProGeofence _result;
      // The query has no ORDER BY. If several trips share this stop number, the row that comes
      // first decides the result, and the other rows are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpTripComp;
        if (_cursor.isNull(_cursorIndexOfTripComp)) {
          _tmpTripComp = null;
        } else {
          _tmpTripComp = _cursor.getString(_cursorIndexOfTripComp);
        }
        final String _tmpTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpTripNumber = null;
        } else {
          _tmpTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final int _tmpStopNumber;
        _tmpStopNumber = _cursor.getInt(_cursorIndexOfStopNumber);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        final float _tmpRadius;
        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpShouldSendEvent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldSendEvent);
        _tmpShouldSendEvent = _tmp != 0;
        final boolean _tmpOccupied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOccupied);
        _tmpOccupied = _tmp_1 != 0;
        final boolean _tmpSubscribed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp_2 != 0;
        final SyncStatus _tmpSyncStatus;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        // Same handling as the id lookup: NULL text is passed to the converter as null.
        _tmpSyncStatus = __converters.toSyncStatus(_tmp_3);
        final String _tmpGeofenceRequestId;
        if (_cursor.isNull(_cursorIndexOfGeofenceRequestId)) {
          _tmpGeofenceRequestId = null;
        } else {
          _tmpGeofenceRequestId = _cursor.getString(_cursorIndexOfGeofenceRequestId);
        }
        _result = new PProGeofence(_tmpTripComp,_tmpTripNumber,_tmpStopNumber,_tmpLat,_tmpLng,_tmpRadius,_tmpDuration,_tmpShouldSendEvent,_tmpOccupied,_tmpSubscribed,_tmpSyncStatus,_tmpGeofenceRequestId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PProGeofence> getGeofencesForStop(final String tripNumber, final String stopNumber) {
    final String _sql = "SELECT * FROM pprogeofence WHERE tripNumber = (?) AND stopNumber = (?)";
    // The pool entry is sized for two arguments, matching the two placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tripNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tripNumber);
    }
    _argIndex = 2;
    // As in `deleteGeofence(String, String)`, the stop number is bound as text, and a null value
    // binds NULL, so the query matches nothing.
    if (stopNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stopNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTripComp = CursorUtil.getColumnIndexOrThrow(_cursor, "tripComp");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tripNumber");
      final int _cursorIndexOfStopNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNumber");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfShouldSendEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSendEvent");
      final int _cursorIndexOfOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "occupied");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfGeofenceRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestId");
      // The list is presized to the cursor's row count, so adding the rows in the loop does not
      // grow it.
      final List<PProGeofence> _result = new ArrayList<PProGeofence>(_cursor.getCount());
      // The cursor starts before the first row. `moveToNext` therefore visits every row exactly
      // once and stops returning true after the last row.
      while(_cursor.moveToNext()) {
        final PProGeofence _item;
        final String _tmpTripComp;
        if (_cursor.isNull(_cursorIndexOfTripComp)) {
          _tmpTripComp = null;
        } else {
          _tmpTripComp = _cursor.getString(_cursorIndexOfTripComp);
        }
        final String _tmpTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpTripNumber = null;
        } else {
          _tmpTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final int _tmpStopNumber;
        _tmpStopNumber = _cursor.getInt(_cursorIndexOfStopNumber);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        final float _tmpRadius;
        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpShouldSendEvent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldSendEvent);
        _tmpShouldSendEvent = _tmp != 0;
        final boolean _tmpOccupied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOccupied);
        _tmpOccupied = _tmp_1 != 0;
        final boolean _tmpSubscribed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp_2 != 0;
        final SyncStatus _tmpSyncStatus;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _tmpSyncStatus = __converters.toSyncStatus(_tmp_3);
        final String _tmpGeofenceRequestId;
        if (_cursor.isNull(_cursorIndexOfGeofenceRequestId)) {
          _tmpGeofenceRequestId = null;
        } else {
          _tmpGeofenceRequestId = _cursor.getString(_cursorIndexOfGeofenceRequestId);
        }
        // Each row gives a new, independent object. Changing a returned item does not write back
        // to the database; `update` must be called for that.
        _item = new PProGeofence(_tmpTripComp,_tmpTripNumber,_tmpStopNumber,_tmpLat,_tmpLng,_tmpRadius,_tmpDuration,_tmpShouldSendEvent,_tmpOccupied,_tmpSubscribed,_tmpSyncStatus,_tmpGeofenceRequestId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PProGeofence> getGeofences(final String... ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM pprogeofence WHERE geofenceRequestId IN (");
    // The array itself must not be null, because its length is read here before anything else.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders, so the pooled query holds exactly as
    // many slots as the loop below fills.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // `_argIndex` starts at 1 and rises by one per id, which keeps each id aligned with its
    // placeholder. A null element binds NULL and matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTripComp = CursorUtil.getColumnIndexOrThrow(_cursor, "tripComp");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tripNumber");
      final int _cursorIndexOfStopNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNumber");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfShouldSendEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSendEvent");
      final int _cursorIndexOfOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "occupied");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfGeofenceRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestId");
      // Rows come back in whatever order SQLite yields, not in the order of `ids`. An id with no
      // stored row simply contributes nothing.
      final List<PProGeofence> _result = new ArrayList<PProGeofence>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PProGeofence _item_1;
        final String _tmpTripComp;
        if (_cursor.isNull(_cursorIndexOfTripComp)) {
          _tmpTripComp = null;
        } else {
          _tmpTripComp = _cursor.getString(_cursorIndexOfTripComp);
        }
        final String _tmpTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpTripNumber = null;
        } else {
          _tmpTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final int _tmpStopNumber;
        _tmpStopNumber = _cursor.getInt(_cursorIndexOfStopNumber);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        final float _tmpRadius;
        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpShouldSendEvent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldSendEvent);
        _tmpShouldSendEvent = _tmp != 0;
        final boolean _tmpOccupied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOccupied);
        _tmpOccupied = _tmp_1 != 0;
        final boolean _tmpSubscribed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp_2 != 0;
        final SyncStatus _tmpSyncStatus;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _tmpSyncStatus = __converters.toSyncStatus(_tmp_3);
        final String _tmpGeofenceRequestId;
        if (_cursor.isNull(_cursorIndexOfGeofenceRequestId)) {
          _tmpGeofenceRequestId = null;
        } else {
          _tmpGeofenceRequestId = _cursor.getString(_cursorIndexOfGeofenceRequestId);
        }
        // Named `_item_1` because `_item` is already the loop variable over `ids` above.
        _item_1 = new PProGeofence(_tmpTripComp,_tmpTripNumber,_tmpStopNumber,_tmpLat,_tmpLng,_tmpRadius,_tmpDuration,_tmpShouldSendEvent,_tmpOccupied,_tmpSubscribed,_tmpSyncStatus,_tmpGeofenceRequestId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PProGeofence> getGeofences() {
    final String _sql = "SELECT * FROM pprogeofence";
    // Zero arguments are needed, but the query still comes from the pool and must be released in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTripComp = CursorUtil.getColumnIndexOrThrow(_cursor, "tripComp");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tripNumber");
      final int _cursorIndexOfStopNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNumber");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfShouldSendEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSendEvent");
      final int _cursorIndexOfOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "occupied");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfGeofenceRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestId");
      final List<PProGeofence> _result = new ArrayList<PProGeofence>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PProGeofence _item;
        final String _tmpTripComp;
        if (_cursor.isNull(_cursorIndexOfTripComp)) {
          _tmpTripComp = null;
        } else {
          _tmpTripComp = _cursor.getString(_cursorIndexOfTripComp);
        }
        final String _tmpTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpTripNumber = null;
        } else {
          _tmpTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final int _tmpStopNumber;
        _tmpStopNumber = _cursor.getInt(_cursorIndexOfStopNumber);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        final float _tmpRadius;
        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpShouldSendEvent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldSendEvent);
        _tmpShouldSendEvent = _tmp != 0;
        final boolean _tmpOccupied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOccupied);
        _tmpOccupied = _tmp_1 != 0;
        final boolean _tmpSubscribed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp_2 != 0;
        final SyncStatus _tmpSyncStatus;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _tmpSyncStatus = __converters.toSyncStatus(_tmp_3);
        final String _tmpGeofenceRequestId;
        if (_cursor.isNull(_cursorIndexOfGeofenceRequestId)) {
          _tmpGeofenceRequestId = null;
        } else {
          _tmpGeofenceRequestId = _cursor.getString(_cursorIndexOfGeofenceRequestId);
        }
        _item = new PProGeofence(_tmpTripComp,_tmpTripNumber,_tmpStopNumber,_tmpLat,_tmpLng,_tmpRadius,_tmpDuration,_tmpShouldSendEvent,_tmpOccupied,_tmpSubscribed,_tmpSyncStatus,_tmpGeofenceRequestId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PProGeofence> getOccupiedGeofences() {
    // The filter relies on the 1/0 encoding used by the binders: only rows written with both
    // `subscribed` and `occupied` true match.
    final String _sql = "SELECT * FROM pprogeofence WHERE subscribed = 1 AND occupied = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTripComp = CursorUtil.getColumnIndexOrThrow(_cursor, "tripComp");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tripNumber");
      final int _cursorIndexOfStopNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNumber");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfShouldSendEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSendEvent");
      final int _cursorIndexOfOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "occupied");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfGeofenceRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestId");
      final List<PProGeofence> _result = new ArrayList<PProGeofence>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PProGeofence _item;
        final String _tmpTripComp;
        if (_cursor.isNull(_cursorIndexOfTripComp)) {
          _tmpTripComp = null;
        } else {
          _tmpTripComp = _cursor.getString(_cursorIndexOfTripComp);
        }
        final String _tmpTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpTripNumber = null;
        } else {
          _tmpTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final int _tmpStopNumber;
        _tmpStopNumber = _cursor.getInt(_cursorIndexOfStopNumber);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        final float _tmpRadius;
        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpShouldSendEvent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldSendEvent);
        _tmpShouldSendEvent = _tmp != 0;
        final boolean _tmpOccupied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOccupied);
        _tmpOccupied = _tmp_1 != 0;
        final boolean _tmpSubscribed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp_2 != 0;
        final SyncStatus _tmpSyncStatus;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _tmpSyncStatus = __converters.toSyncStatus(_tmp_3);
        final String _tmpGeofenceRequestId;
        if (_cursor.isNull(_cursorIndexOfGeofenceRequestId)) {
          _tmpGeofenceRequestId = null;
        } else {
          _tmpGeofenceRequestId = _cursor.getString(_cursorIndexOfGeofenceRequestId);
        }
        _item = new PProGeofence(_tmpTripComp,_tmpTripNumber,_tmpStopNumber,_tmpLat,_tmpLng,_tmpRadius,_tmpDuration,_tmpShouldSendEvent,_tmpOccupied,_tmpSubscribed,_tmpSyncStatus,_tmpGeofenceRequestId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PProGeofence> getSubscribedGeofences() {
    // The comparison `subscribed = 1` relies on true always being stored as exactly 1 by the
    // insert and update binders.
    final String _sql = "SELECT * FROM pprogeofence WHERE subscribed = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTripComp = CursorUtil.getColumnIndexOrThrow(_cursor, "tripComp");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tripNumber");
      final int _cursorIndexOfStopNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopNumber");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfShouldSendEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSendEvent");
      final int _cursorIndexOfOccupied = CursorUtil.getColumnIndexOrThrow(_cursor, "occupied");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfGeofenceRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRequestId");
      final List<PProGeofence> _result = new ArrayList<PProGeofence>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PProGeofence _item;
        final String _tmpTripComp;
        if (_cursor.isNull(_cursorIndexOfTripComp)) {
          _tmpTripComp = null;
        } else {
          _tmpTripComp = _cursor.getString(_cursorIndexOfTripComp);
        }
        final String _tmpTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpTripNumber = null;
        } else {
          _tmpTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final int _tmpStopNumber;
        _tmpStopNumber = _cursor.getInt(_cursorIndexOfStopNumber);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        final float _tmpRadius;
        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpShouldSendEvent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldSendEvent);
        _tmpShouldSendEvent = _tmp != 0;
        final boolean _tmpOccupied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOccupied);
        _tmpOccupied = _tmp_1 != 0;
        final boolean _tmpSubscribed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpSubscribed = _tmp_2 != 0;
        final SyncStatus _tmpSyncStatus;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _tmpSyncStatus = __converters.toSyncStatus(_tmp_3);
        final String _tmpGeofenceRequestId;
        if (_cursor.isNull(_cursorIndexOfGeofenceRequestId)) {
          _tmpGeofenceRequestId = null;
        } else {
          _tmpGeofenceRequestId = _cursor.getString(_cursorIndexOfGeofenceRequestId);
        }
        _item = new PProGeofence(_tmpTripComp,_tmpTripNumber,_tmpStopNumber,_tmpLat,_tmpLng,_tmpRadius,_tmpDuration,_tmpShouldSendEvent,_tmpOccupied,_tmpSubscribed,_tmpSyncStatus,_tmpGeofenceRequestId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so no converter instances have to be supplied from outside. The only
   * converter this class uses is the `Converters` object it creates itself in its field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
