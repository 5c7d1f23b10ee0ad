/*
 * Implements the TruckQCReport data-access interface on top of a Room database, turning each call
 * into SQLite statements against the truckqcreport table. Writes go through adapter objects built
 * once in the constructor, which bind a report's twenty fields to fixed statement positions. Reads
 * map every cursor row back into a TruckQCReport using the same field order. Every write and every
 * synchronous read first checks that no suspending transaction is active, and each write runs
 * inside its own begin/commit transaction. The LiveData reads keep one bound query alive and rerun
 * it whenever the invalidation tracker sees the table change, so observers receive fresh lists
 * without calling again.
 */
package com.beltebex.driver.object;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each TruckQCReport write path has its own prepared object in a final field, so the SQL text for
 * each statement lives in one place and is reused across calls. Full-entity adapters handle
 * insert, delete and update, while reusable single statements handle the bulk deletes and the key
 * rename.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TruckQCReportDao_Impl implements TruckQCReportDao {
  // The database every method uses. It supplies the transactions, the query helper and the
  // invalidation tracker behind the LiveData results. The constructor passes this same instance to
  // every adapter, which ties their statements to this database.
  private final RoomDatabase __db;

  // Insert adapter whose statement uses INSERT OR REPLACE. A report whose row conflicts with a
  // stored one replaces that row instead of failing. Only insert uses it.
  private final EntityInsertionAdapter<TruckQCReport> __insertionAdapterOfTruckQCReport;

  // Second insert adapter with the same columns and binding but INSERT OR ABORT, so a conflicting
  // row makes the statement throw instead of overwriting. Only insertAll uses it.
  private final EntityInsertionAdapter<TruckQCReport> __insertionAdapterOfTruckQCReport_1;

  // Delete adapter that matches rows on mQCNumber alone; every other field of the passed report is
  // ignored when deleting.
  private final EntityDeletionOrUpdateAdapter<TruckQCReport> __deletionAdapterOfTruckQCReport;

  // Update adapter that rewrites all twenty columns of the row whose mQCNumber equals the report's
  // own value.
  private final EntityDeletionOrUpdateAdapter<TruckQCReport> __updateAdapterOfTruckQCReport;

  // Reusable DELETE for rows whose stored status integer is 0. It takes no parameters, so callers
  // only need to acquire and release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOpenTruckQCReports;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable DELETE for every row whose stored status integer differs from 1.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProcessedAndOpen;

  // Reusable DELETE for rows whose stored status integer is exactly 2.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProcessed;

  // Reusable two-parameter UPDATE that moves a row from one mQCNumber to another. It is the only
  // statement here that changes that column's value, because the update adapter binds the same key
  // to both its SET and its WHERE clause.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrimaryKey;

  // Builds the adapters and shared statements around the given database and runs nothing against
  // SQLite. Each anonymous subclass supplies its SQL through createQuery. The entity adapters also
  // supply a bind method that fills the placeholders from one report.
  public TruckQCReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTruckQCReport = new EntityInsertionAdapter<TruckQCReport>(__db) {
      @Override
      public String createQuery() {
        // The column list and the twenty placeholders are positional. bind fills position 1 with
        // mQCNumber and continues in order through position 20 with mReportType. Adding, removing
        // or reordering a column means changing this string and every bind method below together;
        // otherwise values land in the wrong columns.
        return "INSERT OR REPLACE INTO `TruckQCReport` (`mQCNumber`,`mSequenceNumber`,`mCompany`,`mTripNumber`,`mSignature`,`mVerificationSignature`,`mIsProcessed`,`mIsVerified`,`mDBCSignedDate`,`mDBCSignedTime`,`mDBCVerifiedDate`,`mDBCVerifiedTime`,`mCreatedBy`,`mVerifiedBy`,`mComment`,`mVerificationComment`,`mCabCode`,`mRoute`,`mStatus`,`mReportType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per report being written. It fills all twenty placeholders of the statement
      // before the adapter executes it.
      @Override
      public void bind(SupportSQLiteStatement stmt, TruckQCReport value) {
        // Nullable string fields follow one pattern: a null getter result binds SQL NULL, and any
        // other value binds the string itself. The same pattern repeats for positions 3 to 6 and 9
        // to 18.
        if (value.getQCNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQCNumber());
        }
        // The sequence number is bound as an integer with no null branch, so it is always written
        // as a number.
        stmt.bindLong(2, value.getSequenceNumber());
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getTripNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTripNumber());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSignature());
        }
        if (value.getVerificationSignature() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVerificationSignature());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read paths decode
        // with a nonzero test: a stored 1 reads back as true and 0 as false.
        _tmp = value.isProcessed() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVerified() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getDBCSignedDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDBCSignedDate());
        }
        if (value.getDBCSignedTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDBCSignedTime());
        }
        if (value.getDBCVerifiedDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDBCVerifiedDate());
        }
        if (value.getDBCVerifiedTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDBCVerifiedTime());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedBy());
        }
        if (value.getVerifiedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVerifiedBy());
        }
        if (value.getComment() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getComment());
        }
        if (value.getVerificationComment() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVerificationComment());
        }
        if (value.getCabCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCabCode());
        }
        if (value.getRoute() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRoute());
        }
        // Status and report type are stored as the integers that
        // TruckQCReport.TypeConverter.toInteger returns. The status filters in the delete and
        // select statements below compare those stored integers directly against 0, 1 or 2. Those
        // statements therefore depend on what this converter produces for each status.
        stmt.bindLong(19, TruckQCReport.TypeConverter.toInteger(value.getStatus()));
        stmt.bindLong(20, TruckQCReport.TypeConverter.toInteger(value.getReportType()));
      }
    };
    // Paired with the adapter above. Only the conflict clause of its SQL differs; the positional
    // binding is the same.
    this.__insertionAdapterOfTruckQCReport_1 = new EntityInsertionAdapter<TruckQCReport>(__db) {
      @Override
      public String createQuery() {
        // Same columns and order as the REPLACE adapter. Under OR ABORT a constraint conflict
        // fails the current statement and throws. insertAll's finally block then ends the
        // transaction without it having been marked successful.
        return "INSERT OR ABORT INTO `TruckQCReport` (`mQCNumber`,`mSequenceNumber`,`mCompany`,`mTripNumber`,`mSignature`,`mVerificationSignature`,`mIsProcessed`,`mIsVerified`,`mDBCSignedDate`,`mDBCSignedTime`,`mDBCVerifiedDate`,`mDBCVerifiedTime`,`mCreatedBy`,`mVerifiedBy`,`mComment`,`mVerificationComment`,`mCabCode`,`mRoute`,`mStatus`,`mReportType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // This binding must match the REPLACE adapter position for position. A column change made in
      // one bind method and not the other would make insert and insertAll write different layouts.
      @Override
      public void bind(SupportSQLiteStatement stmt, TruckQCReport value) {
        if (value.getQCNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQCNumber());
        }
        stmt.bindLong(2, value.getSequenceNumber());
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getTripNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTripNumber());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSignature());
        }
        if (value.getVerificationSignature() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVerificationSignature());
        }
        final int _tmp;
        _tmp = value.isProcessed() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVerified() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getDBCSignedDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDBCSignedDate());
        }
        if (value.getDBCSignedTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDBCSignedTime());
        }
        if (value.getDBCVerifiedDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDBCVerifiedDate());
        }
        if (value.getDBCVerifiedTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDBCVerifiedTime());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedBy());
        }
        if (value.getVerifiedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVerifiedBy());
        }
        if (value.getComment() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getComment());
        }
        if (value.getVerificationComment() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVerificationComment());
        }
        if (value.getCabCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCabCode());
        }
        if (value.getRoute() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRoute());
        }
        stmt.bindLong(19, TruckQCReport.TypeConverter.toInteger(value.getStatus()));
        stmt.bindLong(20, TruckQCReport.TypeConverter.toInteger(value.getReportType()));
      }
    };
    // Its handle method runs this DELETE once for each report it is given.
    this.__deletionAdapterOfTruckQCReport = new EntityDeletionOrUpdateAdapter<TruckQCReport>(__db) {
      @Override
      public String createQuery() {
        // Only the key column is bound. If the report's QC number is null, position 1 gets NULL,
        // and because NULL never compares equal in SQL, no row is deleted.
        return "DELETE FROM `TruckQCReport` WHERE `mQCNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TruckQCReport value) {
        if (value.getQCNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQCNumber());
        }
      }
    };
    // Its handle method runs this UPDATE once for each report it is given. A report with no stored
    // counterpart changes nothing.
    this.__updateAdapterOfTruckQCReport = new EntityDeletionOrUpdateAdapter<TruckQCReport>(__db) {
      @Override
      public String createQuery() {
        // Twenty-one placeholders: 1 to 20 follow the insert column order for the SET list, and 21
        // is the WHERE key. Positions 1 and 21 both receive the report's own QC number, so the key
        // column is rewritten to the value it already has. Changing a report's key needs
        // updatePrimaryKey instead. When no row has that key the statement changes nothing and
        // raises no error.
        return "UPDATE OR ABORT `TruckQCReport` SET `mQCNumber` = ?,`mSequenceNumber` = ?,`mCompany` = ?,`mTripNumber` = ?,`mSignature` = ?,`mVerificationSignature` = ?,`mIsProcessed` = ?,`mIsVerified` = ?,`mDBCSignedDate` = ?,`mDBCSignedTime` = ?,`mDBCVerifiedDate` = ?,`mDBCVerifiedTime` = ?,`mCreatedBy` = ?,`mVerifiedBy` = ?,`mComment` = ?,`mVerificationComment` = ?,`mCabCode` = ?,`mRoute` = ?,`mStatus` = ?,`mReportType` = ? WHERE `mQCNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TruckQCReport value) {
        if (value.getQCNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQCNumber());
        }
        stmt.bindLong(2, value.getSequenceNumber());
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getTripNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTripNumber());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSignature());
        }
        if (value.getVerificationSignature() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVerificationSignature());
        }
        final int _tmp;
        _tmp = value.isProcessed() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVerified() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getDBCSignedDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDBCSignedDate());
        }
        if (value.getDBCSignedTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDBCSignedTime());
        }
        if (value.getDBCVerifiedDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDBCVerifiedDate());
        }
        if (value.getDBCVerifiedTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDBCVerifiedTime());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedBy());
        }
        if (value.getVerifiedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVerifiedBy());
        }
        if (value.getComment() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getComment());
        }
        if (value.getVerificationComment() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVerificationComment());
        }
        if (value.getCabCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCabCode());
        }
        if (value.getRoute() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRoute());
        }
        stmt.bindLong(19, TruckQCReport.TypeConverter.toInteger(value.getStatus()));
        stmt.bindLong(20, TruckQCReport.TypeConverter.toInteger(value.getReportType()));
        // Position 21 is the WHERE clause's key. It is bound from the same getter as position 1,
        // which is why the key never changes through this adapter.
        if (value.getQCNumber() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getQCNumber());
        }
      }
    };
    // Shared statements hold only SQL text here and are compiled when first acquired by the
    // methods further down.
    this.__preparedStmtOfDeleteOpenTruckQCReports = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose stored status integer is 0, regardless of cab or trip.
        final String _query = "DELETE FROM truckqcreport WHERE mStatus = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        final String _query = "DELETE FROM truckqcreport";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProcessedAndOpen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose stored status integer is anything except 1. Rows with 0 and rows
        // with 2 both go, and only status-1 rows survive.
        final String _query = "DELETE FROM truckqcreport WHERE mStatus != 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProcessed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows whose stored status integer is 2; rows with 0 or 1 stay.
        final String _query = "DELETE FROM truckqcreport WHERE mStatus = 2";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrimaryKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new key and placeholder 2 is the old one, which is the reverse of
        // updatePrimaryKey's parameter order. The method binds them crosswise to compensate.
        final String _query = "UPDATE truckqcreport SET mQCNumber = (?) WHERE mQCNumber = (?)";
        return _query;
      }
    };
  }

  // Stores one report with INSERT OR REPLACE inside its own transaction, so a conflicting stored
  // row is replaced rather than causing an error.
  @Override
  public void insert(final TruckQCReport truckQCReport) {
    // Room raises an error here if a suspending (coroutine) transaction is active on this
    // database. Blocking calls like this one must not be mixed with such a transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTruckQCReport.insert(truckQCReport);
      // Success is marked only after the insert returns. An exception skips this line, and
      // endTransaction in the finally block then rolls the change back instead of committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts any number of reports as one all-or-nothing transaction using INSERT OR ABORT.
  // Example: with three reports where the second conflicts with a stored row, the second insert
  // throws and setTransactionSuccessful is never reached. The first report's row is then rolled
  // back as well, leaving the table unchanged. With an empty array the transaction commits with no
  // rows written.
  @Override
  public void insertAll(final TruckQCReport... reports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTruckQCReport_1.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row matching the report's QC number in its own transaction. The affected-row count
  // from the adapter is discarded, so a report with no matching row is a silent no-op.
  @Override
  public void delete(final TruckQCReport report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the key and executes the DELETE; the rest of the report object is never
      // read.
      __deletionAdapterOfTruckQCReport.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row with the report's current fields in its own transaction. The
  // affected-row count is dropped, so updating a report that was never inserted does nothing and
  // does not insert it.
  @Override
  public void update(final TruckQCReport report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the UPDATE throws, the success flag below is never set and the transaction rolls back.
      __updateAdapterOfTruckQCReport.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all rows with stored status 0 in one statement and one transaction.
  @Override
  public void deleteOpenTruckQCReports() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and returned only after
    // endTransaction, inside the finally block. It is therefore released on every path, including
    // when executeUpdateDelete throws, and later calls can reuse the same compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOpenTruckQCReports.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOpenTruckQCReports.release(_stmt);
    }
  }

  // Clears the whole table in a single transaction using the shared statement that has no WHERE
  // clause.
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
      // Release follows endTransaction, so the statement is never handed to another caller while
      // this transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Removes every row whose stored status is not 1, which covers both status 0 and status 2 rows.
  // Rows with status 1 are the only ones left afterwards.
  @Override
  public void deleteAllProcessedAndOpen() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProcessedAndOpen.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProcessedAndOpen.release(_stmt);
    }
  }

  // Removes only the rows with stored status 2, leaving status 0 and status 1 rows in place.
  @Override
  public void deleteAllProcessed() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProcessed.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProcessed.release(_stmt);
    }
  }

  // Renames a report's key value from originalKey to updatedKey. Example: updatePrimaryKey("Q1",
  // "Q2") binds "Q2" to placeholder 1 and "Q1" to placeholder 2, which runs SET mQCNumber = 'Q2'
  // WHERE mQCNumber = 'Q1'. A null originalKey matches no row, so nothing changes.
  @Override
  public void updatePrimaryKey(final String originalKey, final String updatedKey) {
    __db.assertNotSuspendingTransaction();
    // Both arguments are bound onto the acquired statement before the transaction opens, so the
    // statement is ready to execute as soon as it begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrimaryKey.acquire();
    int _argIndex = 1;
    if (updatedKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updatedKey);
    }
    _argIndex = 2;
    if (originalKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, originalKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrimaryKey.release(_stmt);
    }
  }

  // Returns a LiveData that, while observed, runs SELECT * over the whole table. It reruns the
  // query whenever the invalidation tracker reports a write to truckqcreport and delivers a fresh
  // list each time. The query runs off the caller's thread, so this method returns without
  // touching the database.
  @Override
  public LiveData<List<TruckQCReport>> getAll() {
    final String _sql = "SELECT * FROM truckqcreport";
    // The query object is acquired once and captured by the callable, so every rerun reuses it; it
    // has no arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the tracker which table's writes trigger a rerun. The false
    // argument means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"truckqcreport"}, false, new Callable<List<TruckQCReport>>() {
      @Override
      public List<TruckQCReport> call() throws Exception {
        // Each run opens a new cursor with no copying and no cancellation signal. The try/finally
        // below closes it whatever the mapping does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than once per row. If any
          // expected column is missing from the result, the lookup throws.
          final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
          final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
          final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
          final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
          final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
          final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
          final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
          final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
          final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
          final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
          final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
          final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
          final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
          // Sized from the cursor's row count. An empty table therefore yields an empty list,
          // never null.
          final List<TruckQCReport> _result = new ArrayList<TruckQCReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TruckQCReport _item;
            final String _tmpMQCNumber;
            // Each nullable text column is checked with isNull first and mapped to a Java null;
            // otherwise it is read with getString. The same two-step read repeats for every text
            // column below.
            if (_cursor.isNull(_cursorIndexOfQCNumber)) {
              _tmpMQCNumber = null;
            } else {
              _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
            }
            final int _tmpMSequenceNumber;
            // The sequence number is read with getInt and no null check, matching the
            // unconditional bindLong on the write side.
            _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            final String _tmpMCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpMCompany = null;
            } else {
              _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpMTripNumber;
            if (_cursor.isNull(_cursorIndexOfTripNumber)) {
              _tmpMTripNumber = null;
            } else {
              _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
            }
            final String _tmpMSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpMSignature = null;
            } else {
              _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpMVerificationSignature;
            if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
              _tmpMVerificationSignature = null;
            } else {
              _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
            }
            final boolean _tmpMIsProcessed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
            // Any nonzero stored value maps to true, so 1 reads as true and 0 as false, matching
            // the 1/0 written by the bind methods.
            _tmpMIsProcessed = _tmp != 0;
            final boolean _tmpMIsVerified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
            _tmpMIsVerified = _tmp_1 != 0;
            final String _tmpMDBCSignedDate;
            if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
              _tmpMDBCSignedDate = null;
            } else {
              _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
            }
            final String _tmpMDBCSignedTime;
            if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
              _tmpMDBCSignedTime = null;
            } else {
              _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
            }
            final String _tmpMDBCVerifiedDate;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
              _tmpMDBCVerifiedDate = null;
            } else {
              _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
            }
            final String _tmpMDBCVerifiedTime;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
              _tmpMDBCVerifiedTime = null;
            } else {
              _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
            }
            final String _tmpMCreatedBy;
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpMCreatedBy = null;
            } else {
              _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            }
            final String _tmpMVerifiedBy;
            if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
              _tmpMVerifiedBy = null;
            } else {
              _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
            }
            final String _tmpMComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpMComment = null;
            } else {
              _tmpMComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpMVerificationComment;
            if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
              _tmpMVerificationComment = null;
            } else {
              _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
            }
            final String _tmpMCabCode;
            if (_cursor.isNull(_cursorIndexOfCabCode)) {
              _tmpMCabCode = null;
            } else {
              _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
            }
            final TruckQCReport.Status _tmpMStatus;
            // The stored integer is turned back into a Status through TypeConverter.toStatusType,
            // the reverse of the toInteger call used when binding position 19.
            _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
            // The constructor takes eighteen values in the order declared here. Route and report
            // type are not among them, so they are filled in through setters on the built object
            // just afterwards.
            _item = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
            final String _tmpMRoute;
            if (_cursor.isNull(_cursorIndexOfRoute)) {
              _tmpMRoute = null;
            } else {
              _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
            }
            // Route is applied after construction. Nothing reads the object between its creation
            // and this call, so it is complete before being added to the list.
            _item.setRoute(_tmpMRoute);
            final TruckQCReport.TruckQCType _tmpMReportType;
            // Report type is decoded with toTruckQCType from the integer bound at position 20 and
            // then set on the item.
            _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
            _item.setReportType(_tmpMReportType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The query object must outlive this call
          // because the LiveData may run it again on the next table change.
          _cursor.close();
        }
      }

      // The captured query object is returned to Room's pool only when the garbage collector
      // finalizes this callable. No single run can tell that it is the last one.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same live query as getAll but limited to rows whose mCabCode equals cabCode. The argument is
  // bound once, before the LiveData exists, so every rerun filters on the same cab; a different
  // cab needs a new call. A null cabCode binds NULL, which matches no row, so observers receive an
  // empty list.
  @Override
  public LiveData<List<TruckQCReport>> getAllForCab(final String cabCode) {
    final String _sql = "SELECT * FROM truckqcreport WHERE mCabCode = (?)";
    // One argument slot is reserved to match the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cabCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cabCode);
    }
    // Invalidation is tracked on the whole table. A write to any cab's rows reruns this query,
    // even when this cab's rows are unaffected.
    return __db.getInvalidationTracker().createLiveData(new String[]{"truckqcreport"}, false, new Callable<List<TruckQCReport>>() {
      @Override
      public List<TruckQCReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
          final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
          final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
          final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
          final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
          final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
          final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
          final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
          final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
          final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
          final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
          final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
          final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
          final List<TruckQCReport> _result = new ArrayList<TruckQCReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TruckQCReport _item;
            final String _tmpMQCNumber;
            if (_cursor.isNull(_cursorIndexOfQCNumber)) {
              _tmpMQCNumber = null;
            } else {
              _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
            }
            final int _tmpMSequenceNumber;
            _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            final String _tmpMCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpMCompany = null;
            } else {
              _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpMTripNumber;
            if (_cursor.isNull(_cursorIndexOfTripNumber)) {
              _tmpMTripNumber = null;
            } else {
              _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
            }
            final String _tmpMSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpMSignature = null;
            } else {
              _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpMVerificationSignature;
            if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
              _tmpMVerificationSignature = null;
            } else {
              _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
            }
            final boolean _tmpMIsProcessed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
            _tmpMIsProcessed = _tmp != 0;
            final boolean _tmpMIsVerified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
            _tmpMIsVerified = _tmp_1 != 0;
            final String _tmpMDBCSignedDate;
            if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
              _tmpMDBCSignedDate = null;
            } else {
              _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
            }
            final String _tmpMDBCSignedTime;
            if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
              _tmpMDBCSignedTime = null;
            } else {
              _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
            }
            final String _tmpMDBCVerifiedDate;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
              _tmpMDBCVerifiedDate = null;
            } else {
              _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
            }
            final String _tmpMDBCVerifiedTime;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
              _tmpMDBCVerifiedTime = null;
            } else {
              _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
            }
            final String _tmpMCreatedBy;
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpMCreatedBy = null;
            } else {
              _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            }
            final String _tmpMVerifiedBy;
            if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
              _tmpMVerifiedBy = null;
            } else {
              _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
            }
            final String _tmpMComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpMComment = null;
            } else {
              _tmpMComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpMVerificationComment;
            if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
              _tmpMVerificationComment = null;
            } else {
              _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
            }
            final String _tmpMCabCode;
            if (_cursor.isNull(_cursorIndexOfCabCode)) {
              _tmpMCabCode = null;
            } else {
              _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
            }
            final TruckQCReport.Status _tmpMStatus;
            _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
            // The row mapping here repeats getAll's. A change to the entity's columns has to be
            // applied to every copy of this mapping in the class.
            _item = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
            final String _tmpMRoute;
            if (_cursor.isNull(_cursorIndexOfRoute)) {
              _tmpMRoute = null;
            } else {
              _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
            }
            _item.setRoute(_tmpMRoute);
            final TruckQCReport.TruckQCType _tmpMReportType;
            _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
            _item.setReportType(_tmpMReportType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor here does not release the query. The bound cab code must stay
          // available for later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Lists one cab's rows sorted by trip number, in the direction that isAsc selects, using a
  // single SQL text for both directions.
  @Override
  public LiveData<List<TruckQCReport>> getAllForCabOrderByTrip(final String cabCode,
      final boolean isAsc) {
    // The ORDER BY has two CASE terms. With isAsc true, both direction placeholders get 1: the
    // first term yields mTripNumber and sorts ascending, while the second yields NULL for every
    // row and has no effect. With isAsc false, both get 0: the first term is NULL for every row
    // and the second sorts mTripNumber descending.
    final String _sql = "SELECT * FROM truckqcreport WHERE mCabCode = (?) ORDER BY CASE WHEN (?) = 1 THEN mTripNumber END ASC, CASE WHEN (?) = 0 THEN mTripNumber END DESC";
    // Three argument slots: the cab code, plus the same direction flag bound twice, once for each
    // CASE term.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (cabCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cabCode);
    }
    _argIndex = 2;
    final int _tmp;
    // The flag is bound as 1 or 0 because the CASE conditions compare against those integers. Both
    // slots receive the same value, so exactly one CASE term is active.
    _tmp = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1;
    _tmp_1 = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    return __db.getInvalidationTracker().createLiveData(new String[]{"truckqcreport"}, false, new Callable<List<TruckQCReport>>() {
      @Override
      public List<TruckQCReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
          final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
          final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
          final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
          final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
          final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
          final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
          final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
          final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
          final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
          final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
          final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
          final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
          final List<TruckQCReport> _result = new ArrayList<TruckQCReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TruckQCReport _item;
            final String _tmpMQCNumber;
            if (_cursor.isNull(_cursorIndexOfQCNumber)) {
              _tmpMQCNumber = null;
            } else {
              _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
            }
            final int _tmpMSequenceNumber;
            _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            final String _tmpMCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpMCompany = null;
            } else {
              _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpMTripNumber;
            if (_cursor.isNull(_cursorIndexOfTripNumber)) {
              _tmpMTripNumber = null;
            } else {
              _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
            }
            final String _tmpMSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpMSignature = null;
            } else {
              _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpMVerificationSignature;
            if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
              _tmpMVerificationSignature = null;
            } else {
              _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
            }
            final boolean _tmpMIsProcessed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsProcessed);
            _tmpMIsProcessed = _tmp_2 != 0;
            final boolean _tmpMIsVerified;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsVerified);
            _tmpMIsVerified = _tmp_3 != 0;
            final String _tmpMDBCSignedDate;
            if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
              _tmpMDBCSignedDate = null;
            } else {
              _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
            }
            final String _tmpMDBCSignedTime;
            if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
              _tmpMDBCSignedTime = null;
            } else {
              _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
            }
            final String _tmpMDBCVerifiedDate;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
              _tmpMDBCVerifiedDate = null;
            } else {
              _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
            }
            final String _tmpMDBCVerifiedTime;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
              _tmpMDBCVerifiedTime = null;
            } else {
              _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
            }
            final String _tmpMCreatedBy;
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpMCreatedBy = null;
            } else {
              _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            }
            final String _tmpMVerifiedBy;
            if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
              _tmpMVerifiedBy = null;
            } else {
              _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
            }
            final String _tmpMComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpMComment = null;
            } else {
              _tmpMComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpMVerificationComment;
            if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
              _tmpMVerificationComment = null;
            } else {
              _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
            }
            final String _tmpMCabCode;
            if (_cursor.isNull(_cursorIndexOfCabCode)) {
              _tmpMCabCode = null;
            } else {
              _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
            }
            final TruckQCReport.Status _tmpMStatus;
            _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
            // Same eighteen-argument construction as the other readers. Route and report type
            // follow through setters.
            _item = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
            final String _tmpMRoute;
            if (_cursor.isNull(_cursorIndexOfRoute)) {
              _tmpMRoute = null;
            } else {
              _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
            }
            _item.setRoute(_tmpMRoute);
            final TruckQCReport.TruckQCType _tmpMReportType;
            _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
            _item.setReportType(_tmpMReportType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Lists one cab's rows sorted by mDBCSignedDate, with ties broken by mDBCSignedTime, both
  // ascending. The order follows how the stored values compare. Rows with a NULL date come first,
  // because SQLite places NULLs before other values in ascending order.
  @Override
  public LiveData<List<TruckQCReport>> getAllForCabOrderByCompletionDateAsc(final String cabCode) {
    final String _sql = "SELECT * FROM truckqcreport WHERE mCabCode = (?) ORDER BY mDBCSignedDate ASC, mDBCSignedTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cabCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cabCode);
    }
    // Like the other cab queries, this reruns on any write to the table, and a NULL cabCode yields
    // an empty list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"truckqcreport"}, false, new Callable<List<TruckQCReport>>() {
      @Override
      public List<TruckQCReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
          final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
          final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
          final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
          final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
          final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
          final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
          final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
          final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
          final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
          final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
          final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
          final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
          final List<TruckQCReport> _result = new ArrayList<TruckQCReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TruckQCReport _item;
            final String _tmpMQCNumber;
            if (_cursor.isNull(_cursorIndexOfQCNumber)) {
              _tmpMQCNumber = null;
            } else {
              _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
            }
            final int _tmpMSequenceNumber;
            _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            final String _tmpMCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpMCompany = null;
            } else {
              _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpMTripNumber;
            if (_cursor.isNull(_cursorIndexOfTripNumber)) {
              _tmpMTripNumber = null;
            } else {
              _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
            }
            final String _tmpMSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpMSignature = null;
            } else {
              _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpMVerificationSignature;
            if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
              _tmpMVerificationSignature = null;
            } else {
              _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
            }
            final boolean _tmpMIsProcessed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
            _tmpMIsProcessed = _tmp != 0;
            final boolean _tmpMIsVerified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
            _tmpMIsVerified = _tmp_1 != 0;
            final String _tmpMDBCSignedDate;
            if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
              _tmpMDBCSignedDate = null;
            } else {
              _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
            }
            final String _tmpMDBCSignedTime;
            if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
              _tmpMDBCSignedTime = null;
            } else {
              _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
            }
            final String _tmpMDBCVerifiedDate;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
              _tmpMDBCVerifiedDate = null;
            } else {
              _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
            }
            final String _tmpMDBCVerifiedTime;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
              _tmpMDBCVerifiedTime = null;
            } else {
              _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
            }
            final String _tmpMCreatedBy;
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpMCreatedBy = null;
            } else {
              _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            }
            final String _tmpMVerifiedBy;
            if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
              _tmpMVerifiedBy = null;
            } else {
              _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
            }
            final String _tmpMComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpMComment = null;
            } else {
              _tmpMComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpMVerificationComment;
            if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
              _tmpMVerificationComment = null;
            } else {
              _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
            }
            final String _tmpMCabCode;
            if (_cursor.isNull(_cursorIndexOfCabCode)) {
              _tmpMCabCode = null;
            } else {
              _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
            }
            final TruckQCReport.Status _tmpMStatus;
            _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
            _item = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
            final String _tmpMRoute;
            if (_cursor.isNull(_cursorIndexOfRoute)) {
              _tmpMRoute = null;
            } else {
              _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
            }
            _item.setRoute(_tmpMRoute);
            final TruckQCReport.TruckQCType _tmpMReportType;
            _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
            _item.setReportType(_tmpMReportType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<TruckQCReport>> getAllForCabOrderByCompletionDateDesc(
      final String cabCode) {
    // Same filter as the ascending variant with both sort keys reversed. In descending order,
    // SQLite puts rows with a NULL signed date last.
    final String _sql = "SELECT * FROM truckqcreport WHERE mCabCode = (?) ORDER BY mDBCSignedDate DESC, mDBCSignedTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cabCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cabCode);
    }
    // Each rerun reapplies the descending sort, so a newly signed row appears in its sorted place
    // rather than being appended.
    return __db.getInvalidationTracker().createLiveData(new String[]{"truckqcreport"}, false, new Callable<List<TruckQCReport>>() {
      @Override
      public List<TruckQCReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
          final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
          final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
          final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
          final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
          final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
          final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
          final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
          final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
          final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
          final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
          final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
          final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
          final List<TruckQCReport> _result = new ArrayList<TruckQCReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TruckQCReport _item;
            final String _tmpMQCNumber;
            if (_cursor.isNull(_cursorIndexOfQCNumber)) {
              _tmpMQCNumber = null;
            } else {
              _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
            }
            final int _tmpMSequenceNumber;
            _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            final String _tmpMCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpMCompany = null;
            } else {
              _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpMTripNumber;
            if (_cursor.isNull(_cursorIndexOfTripNumber)) {
              _tmpMTripNumber = null;
            } else {
              _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
            }
            final String _tmpMSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpMSignature = null;
            } else {
              _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpMVerificationSignature;
            if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
              _tmpMVerificationSignature = null;
            } else {
              _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
            }
            final boolean _tmpMIsProcessed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
            _tmpMIsProcessed = _tmp != 0;
            final boolean _tmpMIsVerified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
            _tmpMIsVerified = _tmp_1 != 0;
            final String _tmpMDBCSignedDate;
            if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
              _tmpMDBCSignedDate = null;
            } else {
              _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
            }
            final String _tmpMDBCSignedTime;
            if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
              _tmpMDBCSignedTime = null;
            } else {
              _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
            }
            final String _tmpMDBCVerifiedDate;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
              _tmpMDBCVerifiedDate = null;
            } else {
              _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
            }
            final String _tmpMDBCVerifiedTime;
            if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
              _tmpMDBCVerifiedTime = null;
            } else {
              _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
            }
            final String _tmpMCreatedBy;
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpMCreatedBy = null;
            } else {
              _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            }
            final String _tmpMVerifiedBy;
            if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
              _tmpMVerifiedBy = null;
            } else {
              _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
            }
            final String _tmpMComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpMComment = null;
            } else {
              _tmpMComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpMVerificationComment;
            if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
              _tmpMVerificationComment = null;
            } else {
              _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
            }
            final String _tmpMCabCode;
            if (_cursor.isNull(_cursorIndexOfCabCode)) {
              _tmpMCabCode = null;
            } else {
              _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
            }
            final TruckQCReport.Status _tmpMStatus;
            _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
            _item = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
            final String _tmpMRoute;
            if (_cursor.isNull(_cursorIndexOfRoute)) {
              _tmpMRoute = null;
            } else {
              _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
            }
            _item.setRoute(_tmpMRoute);
            final TruckQCReport.TruckQCType _tmpMReportType;
            _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
            _item.setReportType(_tmpMReportType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the full-table SELECT immediately on the calling thread and returns a plain list. Later
  // table changes are not observed, so callers needing updates must call again.
  @Override
  public List<TruckQCReport> getAllNotAsync() {
    final String _sql = "SELECT * FROM truckqcreport";
    // Unlike the LiveData queries, this statement is used once. It is released in the finally
    // block right after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor opens only after the transaction check above passes, so a rejected call never
    // acquires database resources beyond the statement.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
      final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
      final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
      final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
      final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
      final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
      final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
      final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
      final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
      // An empty table gives an empty list rather than null.
      final List<TruckQCReport> _result = new ArrayList<TruckQCReport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TruckQCReport _item;
        final String _tmpMQCNumber;
        if (_cursor.isNull(_cursorIndexOfQCNumber)) {
          _tmpMQCNumber = null;
        } else {
          _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
        }
        final int _tmpMSequenceNumber;
        _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpMCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpMCompany = null;
        } else {
          _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpMTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpMTripNumber = null;
        } else {
          _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final String _tmpMSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpMSignature = null;
        } else {
          _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpMVerificationSignature;
        if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
          _tmpMVerificationSignature = null;
        } else {
          _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
        }
        final boolean _tmpMIsProcessed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
        _tmpMIsProcessed = _tmp != 0;
        final boolean _tmpMIsVerified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
        _tmpMIsVerified = _tmp_1 != 0;
        final String _tmpMDBCSignedDate;
        if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
          _tmpMDBCSignedDate = null;
        } else {
          _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
        }
        final String _tmpMDBCSignedTime;
        if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
          _tmpMDBCSignedTime = null;
        } else {
          _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
        }
        final String _tmpMDBCVerifiedDate;
        if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
          _tmpMDBCVerifiedDate = null;
        } else {
          _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
        }
        final String _tmpMDBCVerifiedTime;
        if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
          _tmpMDBCVerifiedTime = null;
        } else {
          _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
        }
        final String _tmpMCreatedBy;
        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
          _tmpMCreatedBy = null;
        } else {
          _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        }
        final String _tmpMVerifiedBy;
        if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
          _tmpMVerifiedBy = null;
        } else {
          _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
        }
        final String _tmpMComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpMComment = null;
        } else {
          _tmpMComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpMVerificationComment = null;
        } else {
          _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpMCabCode;
        if (_cursor.isNull(_cursorIndexOfCabCode)) {
          _tmpMCabCode = null;
        } else {
          _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
        }
        final TruckQCReport.Status _tmpMStatus;
        _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
        _item = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
        final String _tmpMRoute;
        if (_cursor.isNull(_cursorIndexOfRoute)) {
          _tmpMRoute = null;
        } else {
          _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
        }
        _item.setRoute(_tmpMRoute);
        final TruckQCReport.TruckQCType _tmpMReportType;
        _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
        _item.setReportType(_tmpMReportType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing here returns the query object to Room's pool for reuse by the next synchronous
      // query.
      _statement.release();
    }
  }

  // Looks up one report by mQCNumber on the calling thread. Returns null when no row matches,
  // including when qcNumber is null, because NULL = NULL is not true in SQL. If several rows
  // matched, only the first one the cursor returns would be mapped.
  @Override
  public TruckQCReport getTruckQCReport(final String qcNumber) {
    final String _sql = "SELECT * FROM truckqcreport WHERE mQCNumber = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (qcNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qcNumber);
    }
    // The key is bound first; the transaction check runs immediately before the database is
    // queried.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
      final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
      final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
      final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
      final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
      final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
      final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
      final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
      final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
      final TruckQCReport _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch
      // below.
      if (_cursor.moveToFirst()) {
        final String _tmpMQCNumber;
        if (_cursor.isNull(_cursorIndexOfQCNumber)) {
          _tmpMQCNumber = null;
        } else {
          _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
        }
        final int _tmpMSequenceNumber;
        _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpMCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpMCompany = null;
        } else {
          _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpMTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpMTripNumber = null;
        } else {
          _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final String _tmpMSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpMSignature = null;
        } else {
          _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpMVerificationSignature;
        if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
          _tmpMVerificationSignature = null;
        } else {
          _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
        }
        final boolean _tmpMIsProcessed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
        _tmpMIsProcessed = _tmp != 0;
        final boolean _tmpMIsVerified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
        _tmpMIsVerified = _tmp_1 != 0;
        final String _tmpMDBCSignedDate;
        if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
          _tmpMDBCSignedDate = null;
        } else {
          _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
        }
        final String _tmpMDBCSignedTime;
        if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
          _tmpMDBCSignedTime = null;
        } else {
          _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
        }
        final String _tmpMDBCVerifiedDate;
        if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
          _tmpMDBCVerifiedDate = null;
        } else {
          _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
        }
        final String _tmpMDBCVerifiedTime;
        if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
          _tmpMDBCVerifiedTime = null;
        } else {
          _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
        }
        final String _tmpMCreatedBy;
        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
          _tmpMCreatedBy = null;
        } else {
          _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        }
        final String _tmpMVerifiedBy;
        if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
          _tmpMVerifiedBy = null;
        } else {
          _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
        }
        final String _tmpMComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpMComment = null;
        } else {
          _tmpMComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpMVerificationComment = null;
        } else {
          _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpMCabCode;
        if (_cursor.isNull(_cursorIndexOfCabCode)) {
          _tmpMCabCode = null;
        } else {
          _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
        }
        final TruckQCReport.Status _tmpMStatus;
        _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
        _result = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
        final String _tmpMRoute;
        if (_cursor.isNull(_cursorIndexOfRoute)) {
          _tmpMRoute = null;
        } else {
          _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
        }
        _result.setRoute(_tmpMRoute);
        final TruckQCReport.TruckQCType _tmpMReportType;
        _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
        // After this the result carries all twenty stored fields, the same as any item built by
        // the list queries.
        _result.setReportType(_tmpMReportType);
      } else {
        // When no row has the key, the caller receives null rather than an exception, so callers
        // must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Synchronously returns every row whose stored status integer is 1, across all cabs and trips,
  // as a plain list. The list is empty when none match.
  @Override
  public List<TruckQCReport> getSubmittedTruckQCReports() {
    final String _sql = "SELECT * FROM truckqcreport WHERE mStatus = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No arguments are bound because the status value is written directly into the SQL text.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
      final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
      final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
      final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
      final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
      final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
      final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
      final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
      final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
      final List<TruckQCReport> _result = new ArrayList<TruckQCReport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TruckQCReport _item;
        final String _tmpMQCNumber;
        if (_cursor.isNull(_cursorIndexOfQCNumber)) {
          _tmpMQCNumber = null;
        } else {
          _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
        }
        final int _tmpMSequenceNumber;
        _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpMCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpMCompany = null;
        } else {
          _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpMTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpMTripNumber = null;
        } else {
          _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final String _tmpMSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpMSignature = null;
        } else {
          _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpMVerificationSignature;
        if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
          _tmpMVerificationSignature = null;
        } else {
          _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
        }
        final boolean _tmpMIsProcessed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
        _tmpMIsProcessed = _tmp != 0;
        final boolean _tmpMIsVerified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
        _tmpMIsVerified = _tmp_1 != 0;
        final String _tmpMDBCSignedDate;
        if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
          _tmpMDBCSignedDate = null;
        } else {
          _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
        }
        final String _tmpMDBCSignedTime;
        if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
          _tmpMDBCSignedTime = null;
        } else {
          _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
        }
        final String _tmpMDBCVerifiedDate;
        if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
          _tmpMDBCVerifiedDate = null;
        } else {
          _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
        }
        final String _tmpMDBCVerifiedTime;
        if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
          _tmpMDBCVerifiedTime = null;
        } else {
          _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
        }
        final String _tmpMCreatedBy;
        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
          _tmpMCreatedBy = null;
        } else {
          _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        }
        final String _tmpMVerifiedBy;
        if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
          _tmpMVerifiedBy = null;
        } else {
          _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
        }
        final String _tmpMComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpMComment = null;
        } else {
          _tmpMComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpMVerificationComment = null;
        } else {
          _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpMCabCode;
        if (_cursor.isNull(_cursorIndexOfCabCode)) {
          _tmpMCabCode = null;
        } else {
          _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
        }
        final TruckQCReport.Status _tmpMStatus;
        _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
        _item = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
        final String _tmpMRoute;
        if (_cursor.isNull(_cursorIndexOfRoute)) {
          _tmpMRoute = null;
        } else {
          _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
        }
        _item.setRoute(_tmpMRoute);
        final TruckQCReport.TruckQCType _tmpMReportType;
        _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
        _item.setReportType(_tmpMReportType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Synchronously returns the rows for one trip and report type whose stored status is anything
  // other than 0. Example: for a trip with three rows of the requested type stored with status 0,
  // 1 and 2, the result holds the two rows with status 1 and 2.
  @Override
  public List<TruckQCReport> getCompletedTruckQCReportsForType(final String tripNumber,
      final TruckQCReport.TruckQCType truckQCReportType) {
    final String _sql = "SELECT * FROM truckqcreport WHERE mTripNumber = (?) AND mReportType = (?) AND mStatus != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tripNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tripNumber);
    }
    _argIndex = 2;
    // The report type is encoded with the same TypeConverter.toInteger used when rows are written,
    // so the comparison with mReportType matches the stored values. The trip number is bound as
    // text, and a null trip matches nothing.
    _statement.bindLong(_argIndex, TruckQCReport.TypeConverter.toInteger(truckQCReportType));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQCNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mQCNumber");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mSequenceNumber");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompany");
      final int _cursorIndexOfTripNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mTripNumber");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mSignature");
      final int _cursorIndexOfVerificationSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationSignature");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsProcessed");
      final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsVerified");
      final int _cursorIndexOfDBCSignedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedDate");
      final int _cursorIndexOfDBCSignedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCSignedTime");
      final int _cursorIndexOfDBCVerifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedDate");
      final int _cursorIndexOfDBCVerifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mDBCVerifiedTime");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mCreatedBy");
      final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerifiedBy");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mComment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "mVerificationComment");
      final int _cursorIndexOfCabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mCabCode");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "mRoute");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mStatus");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "mReportType");
      final List<TruckQCReport> _result = new ArrayList<TruckQCReport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TruckQCReport _item;
        final String _tmpMQCNumber;
        if (_cursor.isNull(_cursorIndexOfQCNumber)) {
          _tmpMQCNumber = null;
        } else {
          _tmpMQCNumber = _cursor.getString(_cursorIndexOfQCNumber);
        }
        final int _tmpMSequenceNumber;
        _tmpMSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpMCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpMCompany = null;
        } else {
          _tmpMCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpMTripNumber;
        if (_cursor.isNull(_cursorIndexOfTripNumber)) {
          _tmpMTripNumber = null;
        } else {
          _tmpMTripNumber = _cursor.getString(_cursorIndexOfTripNumber);
        }
        final String _tmpMSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpMSignature = null;
        } else {
          _tmpMSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpMVerificationSignature;
        if (_cursor.isNull(_cursorIndexOfVerificationSignature)) {
          _tmpMVerificationSignature = null;
        } else {
          _tmpMVerificationSignature = _cursor.getString(_cursorIndexOfVerificationSignature);
        }
        final boolean _tmpMIsProcessed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
        _tmpMIsProcessed = _tmp != 0;
        final boolean _tmpMIsVerified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
        _tmpMIsVerified = _tmp_1 != 0;
        final String _tmpMDBCSignedDate;
        if (_cursor.isNull(_cursorIndexOfDBCSignedDate)) {
          _tmpMDBCSignedDate = null;
        } else {
          _tmpMDBCSignedDate = _cursor.getString(_cursorIndexOfDBCSignedDate);
        }
        final String _tmpMDBCSignedTime;
        if (_cursor.isNull(_cursorIndexOfDBCSignedTime)) {
          _tmpMDBCSignedTime = null;
        } else {
          _tmpMDBCSignedTime = _cursor.getString(_cursorIndexOfDBCSignedTime);
        }
        final String _tmpMDBCVerifiedDate;
        if (_cursor.isNull(_cursorIndexOfDBCVerifiedDate)) {
          _tmpMDBCVerifiedDate = null;
        } else {
          _tmpMDBCVerifiedDate = _cursor.getString(_cursorIndexOfDBCVerifiedDate);
        }
        final String _tmpMDBCVerifiedTime;
        if (_cursor.isNull(_cursorIndexOfDBCVerifiedTime)) {
          _tmpMDBCVerifiedTime = null;
        } else {
          _tmpMDBCVerifiedTime = _cursor.getString(_cursorIndexOfDBCVerifiedTime);
        }
        final String _tmpMCreatedBy;
        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
          _tmpMCreatedBy = null;
        } else {
          _tmpMCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        }
        final String _tmpMVerifiedBy;
        if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
          _tmpMVerifiedBy = null;
        } else {
          _tmpMVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
        }
        final String _tmpMComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpMComment = null;
        } else {
          _tmpMComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpMVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpMVerificationComment = null;
        } else {
          _tmpMVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpMCabCode;
        if (_cursor.isNull(_cursorIndexOfCabCode)) {
          _tmpMCabCode = null;
        } else {
          _tmpMCabCode = _cursor.getString(_cursorIndexOfCabCode);
        }
        final TruckQCReport.Status _tmpMStatus;
        _tmpMStatus = TruckQCReport.TypeConverter.toStatusType(_cursor.getInt(_cursorIndexOfStatus));
        _item = new TruckQCReport(_tmpMQCNumber,_tmpMSequenceNumber,_tmpMCompany,_tmpMTripNumber,_tmpMSignature,_tmpMVerificationSignature,_tmpMIsProcessed,_tmpMIsVerified,_tmpMDBCSignedDate,_tmpMDBCSignedTime,_tmpMDBCVerifiedDate,_tmpMDBCVerifiedTime,_tmpMCreatedBy,_tmpMVerifiedBy,_tmpMComment,_tmpMVerificationComment,_tmpMCabCode,_tmpMStatus);
        final String _tmpMRoute;
        if (_cursor.isNull(_cursorIndexOfRoute)) {
          _tmpMRoute = null;
        } else {
          _tmpMRoute = _cursor.getString(_cursorIndexOfRoute);
        }
        _item.setRoute(_tmpMRoute);
        final TruckQCReport.TruckQCType _tmpMReportType;
        _tmpMReportType = TruckQCReport.TypeConverter.toTruckQCType(_cursor.getInt(_cursorIndexOfReportType));
        _item.setReportType(_tmpMReportType);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, since this query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type-converter instances from the database. Its enum
  // conversions call TruckQCReport.TypeConverter's static methods directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
