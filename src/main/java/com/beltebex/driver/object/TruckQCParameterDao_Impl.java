/*
 * Stores and reads TruckQCParameter rows in a Room-managed SQLite table for the
 * TruckQCParameterDao interface. Writes go through four entity adapters built once in the
 * constructor: a replacing insert, an aborting insert, and a delete and an update that both match
 * on company, qc_number and code. Five reusable fixed statements handle the bulk deletes and a
 * qc_number rename. Every write runs in its own transaction on the shared RoomDatabase and commits
 * only if its statement returns without throwing. Reads bind their arguments, walk a cursor by
 * column name and rebuild each object, with the two LiveData reads rerunning whenever the
 * truckqcparameter table changes.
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
 * Holds no mutable state of its own beyond the adapters and statements created in the constructor,
 * so one instance can serve every caller of the DAO for the life of the database it was built
 * with.
 */
public final class TruckQCParameterDao_Impl implements TruckQCParameterDao {
  /**
   * The single database every adapter, shared statement and query in this class is tied to;
   * transactions are begun and ended on it, and its invalidation tracker drives the LiveData
   * reads.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert, for single-object writes that overwrite a conflicting row instead of
   * failing.
   */
  private final EntityInsertionAdapter<TruckQCParameter> __insertionAdapterOfTruckQCParameter;

  /**
   * Used only by insertAll; unlike the adapter above, a conflicting row makes the insert fail
   * rather than replace it.
   */
  private final EntityInsertionAdapter<TruckQCParameter> __insertionAdapterOfTruckQCParameter_1;

  /**
   * Used only by delete; it reads just the three matching columns from the object it is given, so
   * every other field on that object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TruckQCParameter> __deletionAdapterOfTruckQCParameter;

  /**
   * Used only by update; it writes all eighteen columns and locates the row by the same three
   * columns the deletion adapter uses.
   */
  private final EntityDeletionOrUpdateAdapter<TruckQCParameter> __updateAdapterOfTruckQCParameter;

  /**
   * The five statements below take their SQL from fixed strings, are compiled on first acquire and
   * then reused, so each method must release what it acquires or later callers cannot get the
   * cached statement back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBaseParameters;

  /**
   * Backs deleteAll, which empties the table with no condition.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Backs deleteAllProcessedAndOpen; its subquery reads the truckqcreport table, so its effect
   * depends on that table's rows at the moment it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProcessedAndOpen;

  /**
   * Backs deleteAllProcessed, the narrower of the two report-status deletes.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProcessed;

  /**
   * Backs updatePrimaryKey; it is the only shared statement with placeholders, so it is the only
   * one bound before execution.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrimaryKey;

  /**
   * One converter instance shared by all three writing adapters and every read, so the text
   * written to truckQCValues and the text parsed back always pass through the same pair of
   * methods, fromList and fromString.
   */
  private final TruckQCParameter.TypeConverter __typeConverter = new TruckQCParameter.TypeConverter();

  /**
   * Builds every adapter and shared statement up front from the given database; nothing here
   * touches the database yet, since each adapter compiles its SQL only when first used.
   */
  public TruckQCParameterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous adapter supplies the SQL via createQuery and fills its placeholders via bind;
    // the library runs bind once per object before executing the compiled statement.
    this.__insertionAdapterOfTruckQCParameter = new EntityInsertionAdapter<TruckQCParameter>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes placeholder positions: qc_number is 1, code 2, company 3 and so on
        // to viewType at 18, and every bind call below must use exactly these numbers or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `TruckQCParameter` (`qc_number`,`code`,`company`,`type`,`sequenceNumber`,`desc`,`isRequired`,`currentlyInPPro`,`lowVal`,`highVal`,`lowThreshold`,`highThreshold`,`truckQCValues`,`enteredValue`,`comment`,`verificationComment`,`errorMessage`,`viewType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TruckQCParameter value) {
        // Each nullable String property is bound as SQL NULL when absent and as text otherwise;
        // binding a Java null through bindString is not attempted, which is why every string goes
        // through this check.
        if (value.getQcNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQcNumber());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // sequenceNumber is a primitive int, so it is always present and needs no null check; it
        // widens to long for bindLong, e.g. 7 is stored as the integer 7.
        stmt.bindLong(5, value.getSequenceNumber());
        if (value.getDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDesc());
        }
        // Booleans have no SQLite type, so true is stored as 1 and false as 0; the reads turn any
        // non-zero integer back into true.
        final int _tmp = value.isRequired() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // Same 1/0 mapping for the second flag, position 8.
        final int _tmp_1 = value.getCurrentlyInPPro() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getLowVal() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLowVal());
        }
        if (value.getHighVal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHighVal());
        }
        if (value.getLowThreshold() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLowThreshold());
        }
        if (value.getHighThreshold() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHighThreshold());
        }
        // The list of TruckQCValue objects is flattened to a single string by the converter before
        // binding; if the converter yields null the column gets SQL NULL instead.
        final String _tmp_2 = __typeConverter.fromList(value.getTruckQCValues());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getEnteredValue() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEnteredValue());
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
        if (value.getErrorMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getErrorMessage());
        }
        // viewType is a primitive int like sequenceNumber, so it is bound directly at the last
        // position, 18.
        stmt.bindLong(18, value.getViewType());
      }
    };
    // Carries a bind body identical to the replacing adapter; any column added to the table must
    // be added in both places, in the same position, along with the update adapter and every read.
    this.__insertionAdapterOfTruckQCParameter_1 = new EntityInsertionAdapter<TruckQCParameter>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict end the statement with an exception; because
        // insertAll runs in one transaction that then never gets marked successful, rows inserted
        // earlier in the same call are rolled back too.
        return "INSERT OR ABORT INTO `TruckQCParameter` (`qc_number`,`code`,`company`,`type`,`sequenceNumber`,`desc`,`isRequired`,`currentlyInPPro`,`lowVal`,`highVal`,`lowThreshold`,`highThreshold`,`truckQCValues`,`enteredValue`,`comment`,`verificationComment`,`errorMessage`,`viewType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TruckQCParameter value) {
        // Positions 1 to 18 here must match the column list above and the replacing adapter; for
        // example qc_number always goes to 1 and code to 2, even though the delete statement
        // orders them differently.
        if (value.getQcNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQcNumber());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        stmt.bindLong(5, value.getSequenceNumber());
        if (value.getDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDesc());
        }
        final int _tmp = value.isRequired() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.getCurrentlyInPPro() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getLowVal() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLowVal());
        }
        if (value.getHighVal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHighVal());
        }
        if (value.getLowThreshold() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLowThreshold());
        }
        if (value.getHighThreshold() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHighThreshold());
        }
        // Uses the same shared converter as the replacing adapter, so a list written by either
        // insert is read back the same way.
        final String _tmp_2 = __typeConverter.fromList(value.getTruckQCValues());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getEnteredValue() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEnteredValue());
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
        if (value.getErrorMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getErrorMessage());
        }
        stmt.bindLong(18, value.getViewType());
      }
    };
    // Deletes at most the rows whose company, qc_number and code all equal the given object's
    // values; a null in any of the three binds NULL, and since NULL never equals anything in SQL,
    // such an object deletes nothing.
    this.__deletionAdapterOfTruckQCParameter = new EntityDeletionOrUpdateAdapter<TruckQCParameter>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is company, qc_number, code, which differs from the insert column
        // order, so the bind method below numbers them 1, 2, 3 in that order rather than reusing
        // the insert positions.
        return "DELETE FROM `TruckQCParameter` WHERE `company` = ? AND `qc_number` = ? AND `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TruckQCParameter value) {
        // Position 1 takes company here, not qc_number as in the inserts.
        if (value.getCompany() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCompany());
        }
        // Position 2 is qc_number, matching the second condition of the WHERE clause.
        if (value.getQcNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQcNumber());
        }
        // Position 3 is code, the last condition.
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
      }
    };
    // Rewrites every column of the row matched by company, qc_number and code; OR ABORT means a
    // constraint conflict throws and the surrounding transaction in update is rolled back.
    this.__updateAdapterOfTruckQCParameter = new EntityDeletionOrUpdateAdapter<TruckQCParameter>(__db) {
      @Override
      public String createQuery() {
        // The SET list has 18 placeholders in insert order and the WHERE clause adds three more,
        // 21 in all; both halves are filled from the same object.
        return "UPDATE OR ABORT `TruckQCParameter` SET `qc_number` = ?,`code` = ?,`company` = ?,`type` = ?,`sequenceNumber` = ?,`desc` = ?,`isRequired` = ?,`currentlyInPPro` = ?,`lowVal` = ?,`highVal` = ?,`lowThreshold` = ?,`highThreshold` = ?,`truckQCValues` = ?,`enteredValue` = ?,`comment` = ?,`verificationComment` = ?,`errorMessage` = ?,`viewType` = ? WHERE `company` = ? AND `qc_number` = ? AND `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TruckQCParameter value) {
        // Positions 1 to 18 repeat the insert binding so the stored row ends up identical to what
        // an insert of the same object would write.
        if (value.getQcNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQcNumber());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        stmt.bindLong(5, value.getSequenceNumber());
        if (value.getDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDesc());
        }
        final int _tmp = value.isRequired() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.getCurrentlyInPPro() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getLowVal() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLowVal());
        }
        if (value.getHighVal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHighVal());
        }
        if (value.getLowThreshold() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLowThreshold());
        }
        if (value.getHighThreshold() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHighThreshold());
        }
        // The list is flattened through the converter again on every update, so an object whose
        // list was changed in memory has the new text written back here.
        final String _tmp_2 = __typeConverter.fromList(value.getTruckQCValues());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getEnteredValue() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEnteredValue());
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
        if (value.getErrorMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getErrorMessage());
        }
        stmt.bindLong(18, value.getViewType());
        // Positions 19 to 21 take the same company, qc_number and code that were just written into
        // SET, so an object whose key fields were changed in memory finds no row with its new
        // values and updates nothing; renaming qc_number is done through updatePrimaryKey instead.
        if (value.getCompany() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCompany());
        }
        if (value.getQcNumber() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getQcNumber());
        }
        if (value.getCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCode());
        }
      }
    };
    // Removes every row whose qc_number column holds the fixed text BASEPARM, whatever its
    // company, code or type; this is the same set getBaseParametersForType and getBaseParameters
    // read from.
    this.__preparedStmtOfDeleteAllBaseParameters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM truckqcparameter WHERE qc_number = \"BASEPARM\"";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row goes, including the BASEPARM rows that
        // deleteAllBaseParameters targets separately.
        final String _query = "DELETE FROM truckqcparameter";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProcessedAndOpen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes parameters belonging to any report whose mStatus is not 1. For example with
        // reports A (status 1), B (status 2) and C (status 0), parameters for B and C go while A's
        // stay; a report with a NULL mStatus is not matched, since NULL != 1 is not true in SQL.
        final String _query = "DELETE FROM TruckQCParameter WHERE TRUCKQCPARAMETER.qc_number IN (SELECT truckqcreport.mQCNumber FROM truckqcreport WHERE truckqcreport.mStatus != 1)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProcessed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Narrower than the statement above: only reports with mStatus exactly 2 lose their
        // parameters, so in the A, B, C example only B's rows go and C's stay.
        final String _query = "DELETE FROM TruckQCParameter WHERE TRUCKQCPARAMETER.qc_number IN (SELECT truckqcreport.mQCNumber FROM truckqcreport WHERE truckqcreport.mStatus = 2)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrimaryKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new value and the second the value to match, which is the
        // reverse of the order updatePrimaryKey takes its arguments in.
        final String _query = "UPDATE truckqcparameter SET qc_number = (?) WHERE qc_number = (?)";
        return _query;
      }
    };
  }

  /**
   * Writes one object through the replacing adapter, so an existing row that conflicts on a unique
   * column is removed and this one stored in its place.
   */
  @Override
  public void insert(final TruckQCParameter truckQCParameter) {
    // Checks the call is not made from within a suspending transaction, as the library requires
    // before any blocking DAO call starts its own transaction.
    __db.assertNotSuspendingTransaction();
    // Wrapping even a single insert in a transaction gives a definite commit or rollback point and
    // makes the insert fire the invalidation that refreshes the LiveData reads.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTruckQCParameter.insert(truckQCParameter);
      // Marks the transaction for commit; this line is reached only if the insert did not throw,
      // so a failure skips it and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert threw, so the transaction is always closed; without it the
      // database would stay locked in an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the objects one by one through the aborting adapter inside one transaction, so either
   * all of them are stored or, on the first conflict, none are; an empty call inserts nothing and
   * still commits.
   */
  @Override
  public void insertAll(final TruckQCParameter... truckQCParameters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for each element of the array, binding and
      // executing it in turn.
      __insertionAdapterOfTruckQCParameter_1.insert(truckQCParameters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The transaction makes the single delete a unit and triggers invalidation of the LiveData
   * queries watching the table, even when no row matched.
   */
  @Override
  public void delete(final TruckQCParameter truckQCParameter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object's company, qc_number and code and executes the delete; the
      // affected-row count it returns is dropped, so a delete that matched nothing is not
      // reported.
      __deletionAdapterOfTruckQCParameter.handle(truckQCParameter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every field of the object over the stored row with the same company, qc_number and
   * code; if no such row exists nothing is written and no error is raised.
   */
  @Override
  public void update(final TruckQCParameter truckQCParameter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the number of rows changed is discarded, so callers cannot tell from this
      // method whether the row existed.
      __updateAdapterOfTruckQCParameter.handle(truckQCParameter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each shared-statement method follows the same order: acquire the compiled statement, run it
   * inside a transaction, then end the transaction and release the statement in the finally block.
   */
  @Override
  public void deleteAllBaseParameters() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins; if the acquire itself failed, no transaction would
    // have been opened to clean up.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBaseParameters.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed, but the value is not passed back
      // to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and also when the delete threw, so the cached
      // statement is always returned for the next caller.
      __preparedStmtOfDeleteAllBaseParameters.release(_stmt);
    }
  }

  /**
   * Clears the whole table in one transaction; the LiveData reads then rerun and emit empty lists.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the unconditional delete; on an already empty table it removes nothing and still
      // commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Depends on the truckqcreport rows present when it runs, so deleting or changing report rows
   * first changes which parameters are removed.
   */
  @Override
  public void deleteAllProcessedAndOpen() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProcessedAndOpen.acquire();
    __db.beginTransaction();
    try {
      // The subquery and the delete run as one statement inside the transaction, so the set of
      // report numbers cannot shift between choosing and deleting rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProcessedAndOpen.release(_stmt);
    }
  }

  /**
   * Same pattern as the method above with the narrower status = 2 condition.
   */
  @Override
  public void deleteAllProcessed() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProcessed.acquire();
    __db.beginTransaction();
    try {
      // Removes only parameters tied to reports with mStatus 2; parameters whose qc_number matches
      // no report, such as the BASEPARM rows unless a report uses that number, are left alone.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProcessed.release(_stmt);
    }
  }

  /**
   * Moves every parameter row from oldKey to newKey in one statement, e.g.
   * updatePrimaryKey("TMP1", "QC42") rewrites the qc_number of all rows that had TMP1 to QC42,
   * whatever their company or code.
   */
  @Override
  public void updatePrimaryKey(final String oldKey, final String newKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrimaryKey.acquire();
    // newKey is bound first because the SQL's first placeholder is the SET value.
    int _argIndex = 1;
    // A null newKey is bound as NULL, which sets qc_number to NULL on each matched row.
    if (newKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newKey);
    }
    _argIndex = 2;
    // A null oldKey binds NULL to the WHERE comparison, and since qc_number = NULL is never true,
    // no row changes in that case.
    if (oldKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldKey);
    }
    // Binding happens before the transaction opens; only execution sits inside it, so a failed
    // bind leaves no transaction open, but the finally block that releases the statement is only
    // entered once the transaction has begun.
    __db.beginTransaction();
    try {
      // Rows already holding newKey are not merged or removed here; they simply sit alongside the
      // renamed rows afterwards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the same compiled statement, with its bindings, is handed
      // back for the next rename.
      __preparedStmtOfUpdatePrimaryKey.release(_stmt);
    }
  }

  /**
   * Returns a LiveData over every row; the query is not run here but each time the LiveData is
   * active and the table has changed, and the rows come back in whatever order SQLite yields,
   * since there is no ORDER BY.
   */
  @Override
  public LiveData<List<TruckQCParameter>> getAll() {
    final String _sql = "SELECT * FROM truckqcparameter";
    // The query has no placeholders, so it is acquired with an argument count of 0 and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the invalidation tracker which table to watch; any write through
    // this class on truckqcparameter causes the callable below to run again. The false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"truckqcparameter"}, false, new Callable<List<TruckQCParameter>>() {
      @Override
      public List<TruckQCParameter> call() throws Exception {
        // Runs on the library's background query executor rather than the caller's thread; the
        // cursor is not copied and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the order of columns in SELECT
          // * does not matter, but a renamed or missing column throws here before any row is read.
          final int _cursorIndexOfQcNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_number");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
          final int _cursorIndexOfCurrentlyInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyInPPro");
          final int _cursorIndexOfLowVal = CursorUtil.getColumnIndexOrThrow(_cursor, "lowVal");
          final int _cursorIndexOfHighVal = CursorUtil.getColumnIndexOrThrow(_cursor, "highVal");
          final int _cursorIndexOfLowThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "lowThreshold");
          final int _cursorIndexOfHighThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "highThreshold");
          final int _cursorIndexOfTruckQCValues = CursorUtil.getColumnIndexOrThrow(_cursor, "truckQCValues");
          final int _cursorIndexOfEnteredValue = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredValue");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationComment");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
          final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
          // The list is sized to the cursor's row count up front; an empty table gives an empty
          // list, not null.
          final List<TruckQCParameter> _result = new ArrayList<TruckQCParameter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpQcNumber;
            if (_cursor.isNull(_cursorIndexOfQcNumber)) {
              _tmpQcNumber = null;
            } else {
              _tmpQcNumber = _cursor.getString(_cursorIndexOfQcNumber);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpSequenceNumber;
            _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final boolean _tmpIsRequired;
            // Any non-zero stored value reads as true, so a row holding 1 or 2 both give true and
            // only 0 gives false.
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired) != 0;
            final boolean _tmpCurrentlyInPPro;
            _tmpCurrentlyInPPro = _cursor.getInt(_cursorIndexOfCurrentlyInPPro) != 0;
            final String _tmpLowVal;
            if (_cursor.isNull(_cursorIndexOfLowVal)) {
              _tmpLowVal = null;
            } else {
              _tmpLowVal = _cursor.getString(_cursorIndexOfLowVal);
            }
            final String _tmpHighVal;
            if (_cursor.isNull(_cursorIndexOfHighVal)) {
              _tmpHighVal = null;
            } else {
              _tmpHighVal = _cursor.getString(_cursorIndexOfHighVal);
            }
            final String _tmpLowThreshold;
            if (_cursor.isNull(_cursorIndexOfLowThreshold)) {
              _tmpLowThreshold = null;
            } else {
              _tmpLowThreshold = _cursor.getString(_cursorIndexOfLowThreshold);
            }
            final String _tmpHighThreshold;
            if (_cursor.isNull(_cursorIndexOfHighThreshold)) {
              _tmpHighThreshold = null;
            } else {
              _tmpHighThreshold = _cursor.getString(_cursorIndexOfHighThreshold);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTruckQCValues)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTruckQCValues);
            }
            final ArrayList<TruckQCValue> _tmpTruckQCValues;
            // The raw text, which may be null when the column is NULL, goes straight to the
            // converter, and whatever it returns becomes the object's value list.
            _tmpTruckQCValues = __typeConverter.fromString(_tmp);
            final String _tmpEnteredValue;
            if (_cursor.isNull(_cursorIndexOfEnteredValue)) {
              _tmpEnteredValue = null;
            } else {
              _tmpEnteredValue = _cursor.getString(_cursorIndexOfEnteredValue);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpVerificationComment;
            if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
              _tmpVerificationComment = null;
            } else {
              _tmpVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
            // The constructor takes its arguments in a different order from the columns: company
            // and code come first, qcNumber is 14th after viewType, and enteredValue is 17th after
            // the two comments; any change to the constructor must be matched at every one of
            // these calls.
            _result.add(new TruckQCParameter(_tmpCompany,_tmpCode,_tmpType,_tmpSequenceNumber,_tmpDesc,_tmpIsRequired,_tmpCurrentlyInPPro,_tmpLowVal,_tmpHighVal,_tmpLowThreshold,_tmpHighThreshold,_tmpTruckQCValues,_tmpViewType,_tmpQcNumber,_tmpComment,_tmpVerificationComment,_tmpEnteredValue,_tmpErrorMessage));
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup or the converter throws
          // partway through.
          _cursor.close();
        }
      }

      // The statement is held for as long as the LiveData's callable lives, because each rerun
      // reuses it; it goes back to the pool only when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The qcNumber is bound once, here, so a given LiveData always tracks the same report number;
   * watching a different report needs a new call.
   */
  @Override
  public LiveData<List<TruckQCParameter>> getAllForReport(final String qcNumber) {
    // Rows are ordered by sequenceNumber ascending; rows with equal sequence numbers come back in
    // an order the query does not fix.
    final String _sql = "SELECT * FROM truckqcparameter WHERE qc_number = (?) ORDER BY sequenceNumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null qcNumber binds NULL, and qc_number = NULL never matches, so the LiveData then emits
    // empty lists.
    if (qcNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qcNumber);
    }
    // Watches the whole truckqcparameter table, so writes to other reports' rows also rerun this
    // query, even though the emitted list for this report may be unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[]{"truckqcparameter"}, false, new Callable<List<TruckQCParameter>>() {
      @Override
      public List<TruckQCParameter> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQcNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_number");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
          final int _cursorIndexOfCurrentlyInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyInPPro");
          final int _cursorIndexOfLowVal = CursorUtil.getColumnIndexOrThrow(_cursor, "lowVal");
          final int _cursorIndexOfHighVal = CursorUtil.getColumnIndexOrThrow(_cursor, "highVal");
          final int _cursorIndexOfLowThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "lowThreshold");
          final int _cursorIndexOfHighThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "highThreshold");
          final int _cursorIndexOfTruckQCValues = CursorUtil.getColumnIndexOrThrow(_cursor, "truckQCValues");
          final int _cursorIndexOfEnteredValue = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredValue");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationComment");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
          final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
          final List<TruckQCParameter> _result = new ArrayList<TruckQCParameter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpQcNumber;
            if (_cursor.isNull(_cursorIndexOfQcNumber)) {
              _tmpQcNumber = null;
            } else {
              _tmpQcNumber = _cursor.getString(_cursorIndexOfQcNumber);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpSequenceNumber;
            _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final boolean _tmpIsRequired;
            // Same 0/1 decoding as the other reads; the flags written as 1 come back true here.
            _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired) != 0;
            final boolean _tmpCurrentlyInPPro;
            _tmpCurrentlyInPPro = _cursor.getInt(_cursorIndexOfCurrentlyInPPro) != 0;
            final String _tmpLowVal;
            if (_cursor.isNull(_cursorIndexOfLowVal)) {
              _tmpLowVal = null;
            } else {
              _tmpLowVal = _cursor.getString(_cursorIndexOfLowVal);
            }
            final String _tmpHighVal;
            if (_cursor.isNull(_cursorIndexOfHighVal)) {
              _tmpHighVal = null;
            } else {
              _tmpHighVal = _cursor.getString(_cursorIndexOfHighVal);
            }
            final String _tmpLowThreshold;
            if (_cursor.isNull(_cursorIndexOfLowThreshold)) {
              _tmpLowThreshold = null;
            } else {
              _tmpLowThreshold = _cursor.getString(_cursorIndexOfLowThreshold);
            }
            final String _tmpHighThreshold;
            if (_cursor.isNull(_cursorIndexOfHighThreshold)) {
              _tmpHighThreshold = null;
            } else {
              _tmpHighThreshold = _cursor.getString(_cursorIndexOfHighThreshold);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTruckQCValues)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTruckQCValues);
            }
            final ArrayList<TruckQCValue> _tmpTruckQCValues;
            // Decoded with the same converter instance the adapters used when writing this column.
            _tmpTruckQCValues = __typeConverter.fromString(_tmp);
            final String _tmpEnteredValue;
            if (_cursor.isNull(_cursorIndexOfEnteredValue)) {
              _tmpEnteredValue = null;
            } else {
              _tmpEnteredValue = _cursor.getString(_cursorIndexOfEnteredValue);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpVerificationComment;
            if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
              _tmpVerificationComment = null;
            } else {
              _tmpVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
            // Same argument order as every other read: qcNumber is passed 14th, not first as in
            // the cursor.
            _result.add(new TruckQCParameter(_tmpCompany,_tmpCode,_tmpType,_tmpSequenceNumber,_tmpDesc,_tmpIsRequired,_tmpCurrentlyInPPro,_tmpLowVal,_tmpHighVal,_tmpLowThreshold,_tmpHighThreshold,_tmpTruckQCValues,_tmpViewType,_tmpQcNumber,_tmpComment,_tmpVerificationComment,_tmpEnteredValue,_tmpErrorMessage));
          }
          return _result;
        } finally {
          // The cursor is closed but the statement is kept, since the LiveData may run this
          // callable again; release happens in finalize below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the bound statement to the shared pool once this callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of getAllForReport with the same SQL and ordering: it runs once on the
   * calling thread and returns a plain list instead of a LiveData.
   */
  @Override
  public List<TruckQCParameter> getAllForReportNotAsync(final String qcNumber) {
    final String _sql = "SELECT * FROM truckqcparameter WHERE qc_number = (?) ORDER BY sequenceNumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (qcNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qcNumber);
    }
    // The suspending-transaction check comes after binding but before the query, so nothing has
    // been read yet if it fails.
    __db.assertNotSuspendingTransaction();
    // Runs the query immediately; unlike the LiveData reads, this result is not refreshed when the
    // table changes later.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQcNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_number");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
      final int _cursorIndexOfCurrentlyInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyInPPro");
      final int _cursorIndexOfLowVal = CursorUtil.getColumnIndexOrThrow(_cursor, "lowVal");
      final int _cursorIndexOfHighVal = CursorUtil.getColumnIndexOrThrow(_cursor, "highVal");
      final int _cursorIndexOfLowThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "lowThreshold");
      final int _cursorIndexOfHighThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "highThreshold");
      final int _cursorIndexOfTruckQCValues = CursorUtil.getColumnIndexOrThrow(_cursor, "truckQCValues");
      final int _cursorIndexOfEnteredValue = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredValue");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationComment");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      // Presized to the number of matching rows; a report number with no parameters yields an
      // empty list.
      final List<TruckQCParameter> _result = new ArrayList<TruckQCParameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpQcNumber;
        if (_cursor.isNull(_cursorIndexOfQcNumber)) {
          _tmpQcNumber = null;
        } else {
          _tmpQcNumber = _cursor.getString(_cursorIndexOfQcNumber);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final boolean _tmpIsRequired;
        _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired) != 0;
        final boolean _tmpCurrentlyInPPro;
        _tmpCurrentlyInPPro = _cursor.getInt(_cursorIndexOfCurrentlyInPPro) != 0;
        final String _tmpLowVal;
        if (_cursor.isNull(_cursorIndexOfLowVal)) {
          _tmpLowVal = null;
        } else {
          _tmpLowVal = _cursor.getString(_cursorIndexOfLowVal);
        }
        final String _tmpHighVal;
        if (_cursor.isNull(_cursorIndexOfHighVal)) {
          _tmpHighVal = null;
        } else {
          _tmpHighVal = _cursor.getString(_cursorIndexOfHighVal);
        }
        final String _tmpLowThreshold;
        if (_cursor.isNull(_cursorIndexOfLowThreshold)) {
          _tmpLowThreshold = null;
        } else {
          _tmpLowThreshold = _cursor.getString(_cursorIndexOfLowThreshold);
        }
        final String _tmpHighThreshold;
        if (_cursor.isNull(_cursorIndexOfHighThreshold)) {
          _tmpHighThreshold = null;
        } else {
          _tmpHighThreshold = _cursor.getString(_cursorIndexOfHighThreshold);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTruckQCValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTruckQCValues);
        }
        final ArrayList<TruckQCValue> _tmpTruckQCValues;
        // Each row's list is decoded separately, so two rows with identical stored text still get
        // distinct list objects from the converter call.
        _tmpTruckQCValues = __typeConverter.fromString(_tmp);
        final String _tmpEnteredValue;
        if (_cursor.isNull(_cursorIndexOfEnteredValue)) {
          _tmpEnteredValue = null;
        } else {
          _tmpEnteredValue = _cursor.getString(_cursorIndexOfEnteredValue);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpVerificationComment = null;
        } else {
          _tmpVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpErrorMessage;
        if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
          _tmpErrorMessage = null;
        } else {
          _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _result.add(new TruckQCParameter(_tmpCompany,_tmpCode,_tmpType,_tmpSequenceNumber,_tmpDesc,_tmpIsRequired,_tmpCurrentlyInPPro,_tmpLowVal,_tmpHighVal,_tmpLowThreshold,_tmpHighThreshold,_tmpTruckQCValues,_tmpViewType,_tmpQcNumber,_tmpComment,_tmpVerificationComment,_tmpEnteredValue,_tmpErrorMessage));
      }
      // The caller owns the returned list; nothing in this class keeps a reference to it.
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData reads, the statement is released right away because this query will
      // not run again.
      _statement.release();
    }
  }

  /**
   * Blocking read of every row in SQLite's own order, with no filter and no sorting.
   */
  @Override
  public List<TruckQCParameter> getAllNotAsync() {
    final String _sql = "SELECT * FROM truckqcparameter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No arguments to bind, so the check is the first step before the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQcNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_number");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
      final int _cursorIndexOfCurrentlyInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyInPPro");
      final int _cursorIndexOfLowVal = CursorUtil.getColumnIndexOrThrow(_cursor, "lowVal");
      final int _cursorIndexOfHighVal = CursorUtil.getColumnIndexOrThrow(_cursor, "highVal");
      final int _cursorIndexOfLowThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "lowThreshold");
      final int _cursorIndexOfHighThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "highThreshold");
      final int _cursorIndexOfTruckQCValues = CursorUtil.getColumnIndexOrThrow(_cursor, "truckQCValues");
      final int _cursorIndexOfEnteredValue = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredValue");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationComment");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      // The list holds one object per row, BASEPARM rows included, since nothing filters them out.
      final List<TruckQCParameter> _result = new ArrayList<TruckQCParameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpQcNumber;
        if (_cursor.isNull(_cursorIndexOfQcNumber)) {
          _tmpQcNumber = null;
        } else {
          _tmpQcNumber = _cursor.getString(_cursorIndexOfQcNumber);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final boolean _tmpIsRequired;
        _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired) != 0;
        final boolean _tmpCurrentlyInPPro;
        _tmpCurrentlyInPPro = _cursor.getInt(_cursorIndexOfCurrentlyInPPro) != 0;
        final String _tmpLowVal;
        if (_cursor.isNull(_cursorIndexOfLowVal)) {
          _tmpLowVal = null;
        } else {
          _tmpLowVal = _cursor.getString(_cursorIndexOfLowVal);
        }
        final String _tmpHighVal;
        if (_cursor.isNull(_cursorIndexOfHighVal)) {
          _tmpHighVal = null;
        } else {
          _tmpHighVal = _cursor.getString(_cursorIndexOfHighVal);
        }
        final String _tmpLowThreshold;
        if (_cursor.isNull(_cursorIndexOfLowThreshold)) {
          _tmpLowThreshold = null;
        } else {
          _tmpLowThreshold = _cursor.getString(_cursorIndexOfLowThreshold);
        }
        final String _tmpHighThreshold;
        if (_cursor.isNull(_cursorIndexOfHighThreshold)) {
          _tmpHighThreshold = null;
        } else {
          _tmpHighThreshold = _cursor.getString(_cursorIndexOfHighThreshold);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTruckQCValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTruckQCValues);
        }
        final ArrayList<TruckQCValue> _tmpTruckQCValues;
        _tmpTruckQCValues = __typeConverter.fromString(_tmp);
        final String _tmpEnteredValue;
        if (_cursor.isNull(_cursorIndexOfEnteredValue)) {
          _tmpEnteredValue = null;
        } else {
          _tmpEnteredValue = _cursor.getString(_cursorIndexOfEnteredValue);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpVerificationComment = null;
        } else {
          _tmpVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpErrorMessage;
        if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
          _tmpErrorMessage = null;
        } else {
          _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _result.add(new TruckQCParameter(_tmpCompany,_tmpCode,_tmpType,_tmpSequenceNumber,_tmpDesc,_tmpIsRequired,_tmpCurrentlyInPPro,_tmpLowVal,_tmpHighVal,_tmpLowThreshold,_tmpHighThreshold,_tmpTruckQCValues,_tmpViewType,_tmpQcNumber,_tmpComment,_tmpVerificationComment,_tmpEnteredValue,_tmpErrorMessage));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose type equals the argument, across all reports and companies, including
   * the BASEPARM rows of that type.
   */
  @Override
  public List<TruckQCParameter> getParametersForTypeNotAsync(final String type) {
    // No ORDER BY, so the order of the returned rows is whatever SQLite produces, not
    // sequenceNumber order.
    final String _sql = "SELECT * FROM truckqcparameter WHERE type = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL and matches nothing, giving an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQcNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_number");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
      final int _cursorIndexOfCurrentlyInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyInPPro");
      final int _cursorIndexOfLowVal = CursorUtil.getColumnIndexOrThrow(_cursor, "lowVal");
      final int _cursorIndexOfHighVal = CursorUtil.getColumnIndexOrThrow(_cursor, "highVal");
      final int _cursorIndexOfLowThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "lowThreshold");
      final int _cursorIndexOfHighThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "highThreshold");
      final int _cursorIndexOfTruckQCValues = CursorUtil.getColumnIndexOrThrow(_cursor, "truckQCValues");
      final int _cursorIndexOfEnteredValue = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredValue");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationComment");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final List<TruckQCParameter> _result = new ArrayList<TruckQCParameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpQcNumber;
        if (_cursor.isNull(_cursorIndexOfQcNumber)) {
          _tmpQcNumber = null;
        } else {
          _tmpQcNumber = _cursor.getString(_cursorIndexOfQcNumber);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final boolean _tmpIsRequired;
        // Stored 1 for required comes back as true.
        _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired) != 0;
        final boolean _tmpCurrentlyInPPro;
        _tmpCurrentlyInPPro = _cursor.getInt(_cursorIndexOfCurrentlyInPPro) != 0;
        final String _tmpLowVal;
        if (_cursor.isNull(_cursorIndexOfLowVal)) {
          _tmpLowVal = null;
        } else {
          _tmpLowVal = _cursor.getString(_cursorIndexOfLowVal);
        }
        final String _tmpHighVal;
        if (_cursor.isNull(_cursorIndexOfHighVal)) {
          _tmpHighVal = null;
        } else {
          _tmpHighVal = _cursor.getString(_cursorIndexOfHighVal);
        }
        final String _tmpLowThreshold;
        if (_cursor.isNull(_cursorIndexOfLowThreshold)) {
          _tmpLowThreshold = null;
        } else {
          _tmpLowThreshold = _cursor.getString(_cursorIndexOfLowThreshold);
        }
        final String _tmpHighThreshold;
        if (_cursor.isNull(_cursorIndexOfHighThreshold)) {
          _tmpHighThreshold = null;
        } else {
          _tmpHighThreshold = _cursor.getString(_cursorIndexOfHighThreshold);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTruckQCValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTruckQCValues);
        }
        final ArrayList<TruckQCValue> _tmpTruckQCValues;
        // The converter handles the stored list text here as in every other read.
        _tmpTruckQCValues = __typeConverter.fromString(_tmp);
        final String _tmpEnteredValue;
        if (_cursor.isNull(_cursorIndexOfEnteredValue)) {
          _tmpEnteredValue = null;
        } else {
          _tmpEnteredValue = _cursor.getString(_cursorIndexOfEnteredValue);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpVerificationComment = null;
        } else {
          _tmpVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpErrorMessage;
        if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
          _tmpErrorMessage = null;
        } else {
          _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        // Built in the same constructor order as the other reads; swapping any two String
        // arguments would compile yet silently put values in the wrong fields.
        _result.add(new TruckQCParameter(_tmpCompany,_tmpCode,_tmpType,_tmpSequenceNumber,_tmpDesc,_tmpIsRequired,_tmpCurrentlyInPPro,_tmpLowVal,_tmpHighVal,_tmpLowThreshold,_tmpHighThreshold,_tmpTruckQCValues,_tmpViewType,_tmpQcNumber,_tmpComment,_tmpVerificationComment,_tmpEnteredValue,_tmpErrorMessage));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows getParametersForTypeNotAsync to rows whose qc_number is the fixed text BASEPARM, from
   * any company.
   */
  @Override
  public List<TruckQCParameter> getBaseParametersForType(final String type) {
    // The type is the only bound value; the BASEPARM text is part of the SQL string itself and
    // cannot be changed by the caller.
    final String _sql = "SELECT * FROM truckqcparameter WHERE type = (?) AND qc_number = \"BASEPARM\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type returns an empty list for the same NULL-comparison reason as the other filtered
    // reads.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQcNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_number");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
      final int _cursorIndexOfCurrentlyInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyInPPro");
      final int _cursorIndexOfLowVal = CursorUtil.getColumnIndexOrThrow(_cursor, "lowVal");
      final int _cursorIndexOfHighVal = CursorUtil.getColumnIndexOrThrow(_cursor, "highVal");
      final int _cursorIndexOfLowThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "lowThreshold");
      final int _cursorIndexOfHighThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "highThreshold");
      final int _cursorIndexOfTruckQCValues = CursorUtil.getColumnIndexOrThrow(_cursor, "truckQCValues");
      final int _cursorIndexOfEnteredValue = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredValue");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationComment");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      // Empty when no BASEPARM rows of that type exist, e.g. after deleteAllBaseParameters or
      // deleteAll.
      final List<TruckQCParameter> _result = new ArrayList<TruckQCParameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpQcNumber;
        if (_cursor.isNull(_cursorIndexOfQcNumber)) {
          _tmpQcNumber = null;
        } else {
          _tmpQcNumber = _cursor.getString(_cursorIndexOfQcNumber);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final boolean _tmpIsRequired;
        _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired) != 0;
        final boolean _tmpCurrentlyInPPro;
        _tmpCurrentlyInPPro = _cursor.getInt(_cursorIndexOfCurrentlyInPPro) != 0;
        final String _tmpLowVal;
        if (_cursor.isNull(_cursorIndexOfLowVal)) {
          _tmpLowVal = null;
        } else {
          _tmpLowVal = _cursor.getString(_cursorIndexOfLowVal);
        }
        final String _tmpHighVal;
        if (_cursor.isNull(_cursorIndexOfHighVal)) {
          _tmpHighVal = null;
        } else {
          _tmpHighVal = _cursor.getString(_cursorIndexOfHighVal);
        }
        final String _tmpLowThreshold;
        if (_cursor.isNull(_cursorIndexOfLowThreshold)) {
          _tmpLowThreshold = null;
        } else {
          _tmpLowThreshold = _cursor.getString(_cursorIndexOfLowThreshold);
        }
        final String _tmpHighThreshold;
        if (_cursor.isNull(_cursorIndexOfHighThreshold)) {
          _tmpHighThreshold = null;
        } else {
          _tmpHighThreshold = _cursor.getString(_cursorIndexOfHighThreshold);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTruckQCValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTruckQCValues);
        }
        final ArrayList<TruckQCValue> _tmpTruckQCValues;
        // The converter is applied to the stored text as in the other reads.
        _tmpTruckQCValues = __typeConverter.fromString(_tmp);
        final String _tmpEnteredValue;
        if (_cursor.isNull(_cursorIndexOfEnteredValue)) {
          _tmpEnteredValue = null;
        } else {
          _tmpEnteredValue = _cursor.getString(_cursorIndexOfEnteredValue);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpVerificationComment = null;
        } else {
          _tmpVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpErrorMessage;
        if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
          _tmpErrorMessage = null;
        } else {
          _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _result.add(new TruckQCParameter(_tmpCompany,_tmpCode,_tmpType,_tmpSequenceNumber,_tmpDesc,_tmpIsRequired,_tmpCurrentlyInPPro,_tmpLowVal,_tmpHighVal,_tmpLowThreshold,_tmpHighThreshold,_tmpTruckQCValues,_tmpViewType,_tmpQcNumber,_tmpComment,_tmpVerificationComment,_tmpEnteredValue,_tmpErrorMessage));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds a company filter to getBaseParametersForType, so the result is the BASEPARM rows matching
   * both the company and the type.
   */
  @Override
  public List<TruckQCParameter> getBaseParameters(final String company, final String type) {
    // Two placeholders, company first and type second, matching the order of the method's
    // arguments.
    final String _sql = "SELECT * FROM truckqcparameter WHERE company = (?) AND type = (?) AND qc_number = \"BASEPARM\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // company goes to position 1; a null here alone is enough to make the result empty.
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    // type goes to position 2; like company, a null type makes the whole condition false for every
    // row.
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQcNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_number");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
      final int _cursorIndexOfCurrentlyInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyInPPro");
      final int _cursorIndexOfLowVal = CursorUtil.getColumnIndexOrThrow(_cursor, "lowVal");
      final int _cursorIndexOfHighVal = CursorUtil.getColumnIndexOrThrow(_cursor, "highVal");
      final int _cursorIndexOfLowThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "lowThreshold");
      final int _cursorIndexOfHighThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "highThreshold");
      final int _cursorIndexOfTruckQCValues = CursorUtil.getColumnIndexOrThrow(_cursor, "truckQCValues");
      final int _cursorIndexOfEnteredValue = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredValue");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationComment");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      // Rows come back in SQLite order, not by sequenceNumber, since this query has no ORDER BY
      // either.
      final List<TruckQCParameter> _result = new ArrayList<TruckQCParameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpQcNumber;
        if (_cursor.isNull(_cursorIndexOfQcNumber)) {
          _tmpQcNumber = null;
        } else {
          _tmpQcNumber = _cursor.getString(_cursorIndexOfQcNumber);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final boolean _tmpIsRequired;
        _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired) != 0;
        final boolean _tmpCurrentlyInPPro;
        _tmpCurrentlyInPPro = _cursor.getInt(_cursorIndexOfCurrentlyInPPro) != 0;
        final String _tmpLowVal;
        if (_cursor.isNull(_cursorIndexOfLowVal)) {
          _tmpLowVal = null;
        } else {
          _tmpLowVal = _cursor.getString(_cursorIndexOfLowVal);
        }
        final String _tmpHighVal;
        if (_cursor.isNull(_cursorIndexOfHighVal)) {
          _tmpHighVal = null;
        } else {
          _tmpHighVal = _cursor.getString(_cursorIndexOfHighVal);
        }
        final String _tmpLowThreshold;
        if (_cursor.isNull(_cursorIndexOfLowThreshold)) {
          _tmpLowThreshold = null;
        } else {
          _tmpLowThreshold = _cursor.getString(_cursorIndexOfLowThreshold);
        }
        final String _tmpHighThreshold;
        if (_cursor.isNull(_cursorIndexOfHighThreshold)) {
          _tmpHighThreshold = null;
        } else {
          _tmpHighThreshold = _cursor.getString(_cursorIndexOfHighThreshold);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTruckQCValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTruckQCValues);
        }
        final ArrayList<TruckQCValue> _tmpTruckQCValues;
        // The converter turns the stored text back into the value list here as in every other
        // read.
        _tmpTruckQCValues = __typeConverter.fromString(_tmp);
        final String _tmpEnteredValue;
        if (_cursor.isNull(_cursorIndexOfEnteredValue)) {
          _tmpEnteredValue = null;
        } else {
          _tmpEnteredValue = _cursor.getString(_cursorIndexOfEnteredValue);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpVerificationComment = null;
        } else {
          _tmpVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpErrorMessage;
        if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
          _tmpErrorMessage = null;
        } else {
          _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _result.add(new TruckQCParameter(_tmpCompany,_tmpCode,_tmpType,_tmpSequenceNumber,_tmpDesc,_tmpIsRequired,_tmpCurrentlyInPPro,_tmpLowVal,_tmpHighVal,_tmpLowThreshold,_tmpHighThreshold,_tmpTruckQCValues,_tmpViewType,_tmpQcNumber,_tmpComment,_tmpVerificationComment,_tmpEnteredValue,_tmpErrorMessage));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by code alone, across all reports and companies, and returns a single object or null.
   */
  @Override
  public TruckQCParameter getParameterForCodeNotAsync(final String code) {
    // The query has no ORDER BY or LIMIT, so when several rows share the code, across reports or
    // companies, the row returned is simply the first SQLite yields.
    final String _sql = "SELECT * FROM truckqcparameter WHERE code = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, matches no row, and so leads to a null result.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQcNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_number");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequired");
      final int _cursorIndexOfCurrentlyInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyInPPro");
      final int _cursorIndexOfLowVal = CursorUtil.getColumnIndexOrThrow(_cursor, "lowVal");
      final int _cursorIndexOfHighVal = CursorUtil.getColumnIndexOrThrow(_cursor, "highVal");
      final int _cursorIndexOfLowThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "lowThreshold");
      final int _cursorIndexOfHighThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "highThreshold");
      final int _cursorIndexOfTruckQCValues = CursorUtil.getColumnIndexOrThrow(_cursor, "truckQCValues");
      final int _cursorIndexOfEnteredValue = CursorUtil.getColumnIndexOrThrow(_cursor, "enteredValue");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVerificationComment = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationComment");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      // Declared without a value so each branch below must assign it exactly once.
      final TruckQCParameter _result;
      // moveToFirst both positions the cursor and reports whether any row matched; only that first
      // row is ever read.
      if(_cursor.moveToFirst()) {
        final String _tmpQcNumber;
        if (_cursor.isNull(_cursorIndexOfQcNumber)) {
          _tmpQcNumber = null;
        } else {
          _tmpQcNumber = _cursor.getString(_cursorIndexOfQcNumber);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final boolean _tmpIsRequired;
        _tmpIsRequired = _cursor.getInt(_cursorIndexOfIsRequired) != 0;
        final boolean _tmpCurrentlyInPPro;
        _tmpCurrentlyInPPro = _cursor.getInt(_cursorIndexOfCurrentlyInPPro) != 0;
        final String _tmpLowVal;
        if (_cursor.isNull(_cursorIndexOfLowVal)) {
          _tmpLowVal = null;
        } else {
          _tmpLowVal = _cursor.getString(_cursorIndexOfLowVal);
        }
        final String _tmpHighVal;
        if (_cursor.isNull(_cursorIndexOfHighVal)) {
          _tmpHighVal = null;
        } else {
          _tmpHighVal = _cursor.getString(_cursorIndexOfHighVal);
        }
        final String _tmpLowThreshold;
        if (_cursor.isNull(_cursorIndexOfLowThreshold)) {
          _tmpLowThreshold = null;
        } else {
          _tmpLowThreshold = _cursor.getString(_cursorIndexOfLowThreshold);
        }
        final String _tmpHighThreshold;
        if (_cursor.isNull(_cursorIndexOfHighThreshold)) {
          _tmpHighThreshold = null;
        } else {
          _tmpHighThreshold = _cursor.getString(_cursorIndexOfHighThreshold);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTruckQCValues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTruckQCValues);
        }
        final ArrayList<TruckQCValue> _tmpTruckQCValues;
        // The converter is applied just once, to the single row returned.
        _tmpTruckQCValues = __typeConverter.fromString(_tmp);
        final String _tmpEnteredValue;
        if (_cursor.isNull(_cursorIndexOfEnteredValue)) {
          _tmpEnteredValue = null;
        } else {
          _tmpEnteredValue = _cursor.getString(_cursorIndexOfEnteredValue);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpVerificationComment;
        if (_cursor.isNull(_cursorIndexOfVerificationComment)) {
          _tmpVerificationComment = null;
        } else {
          _tmpVerificationComment = _cursor.getString(_cursorIndexOfVerificationComment);
        }
        final String _tmpErrorMessage;
        if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
          _tmpErrorMessage = null;
        } else {
          _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _result = new TruckQCParameter(_tmpCompany,_tmpCode,_tmpType,_tmpSequenceNumber,_tmpDesc,_tmpIsRequired,_tmpCurrentlyInPPro,_tmpLowVal,_tmpHighVal,_tmpLowThreshold,_tmpHighThreshold,_tmpTruckQCValues,_tmpViewType,_tmpQcNumber,_tmpComment,_tmpVerificationComment,_tmpEnteredValue,_tmpErrorMessage);
      } else {
        // No match gives null rather than an exception, so callers must check the result before
        // using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the statement are freed here on the normal and failing paths alike.
      _statement.release();
    }
  }

  /**
   * Returns an empty list, since the converter this class uses is created in the field above
   * rather than supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
