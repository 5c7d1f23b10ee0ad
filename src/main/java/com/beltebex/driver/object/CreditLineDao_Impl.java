/*
 * Stores and reads CreditLine rows in a Room table, where each row is matched on its credit key,
 * source, reference number and line. The constructor builds the write adapters and shared
 * statements once, and the DAO methods below only choose which one to run. Each write method opens
 * its own transaction, runs one statement, and commits only if no exception was thrown. Reads map
 * cursor columns by name into new CreditLine objects, either once on the calling thread or as
 * LiveData that queries again whenever the creditline table changes. Two of the statements also
 * look at the credit table's status column.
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

public final class CreditLineDao_Impl implements CreditLineDao {
  /**
   * Database that every adapter, statement and query runs against; it also supplies the
   * transaction calls and the invalidation tracker behind the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Plain insert used by insertAll: a row that clashes with an existing key aborts the statement,
   * so the caller gets an exception instead of an overwrite.
   */
  private final EntityInsertionAdapter<CreditLine> __insertionAdapterOfCreditLine;

  /**
   * Insert used by insertOrReplace: a clashing row is removed and the new one written in its
   * place, so the last write for a key wins.
   */
  private final EntityInsertionAdapter<CreditLine> __insertionAdapterOfCreditLine_1;

  /**
   * Deletes one row matched on the four key columns; quantity and reason code are never bound
   * because the WHERE clause does not read them.
   */
  private final EntityDeletionOrUpdateAdapter<CreditLine> __deletionAdapterOfCreditLine;

  /**
   * Rewrites one row found by its four key columns, using ten parameters: the six new column
   * values first, then the four key values for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<CreditLine> __updateAdapterOfCreditLine;

  /**
   * Reused by deleteAllForCredit through acquire and release, so one statement object serves every
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForCredit;

  /**
   * Reused by deleteAllProcessed; it takes no parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProcessed;

  /**
   * Reused by deleteAll; it takes no parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds each adapter and shared statement around the given database; nothing is written or read
   * here.
   */
  public CreditLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCreditLine = new EntityInsertionAdapter<CreditLine>(__db) {
      @Override
      public String createQuery() {
        // The parameter order must match the bind calls below: key columns in positions 1 to 4,
        // quantity in 5, reason code in 6.
        return "INSERT OR ABORT INTO `CreditLine` (`credit_key`,`source`,`reference_number`,`line`,`quantity`,`reason_code`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditLine value) {
        // A nullable text field is bound as SQL NULL rather than as a string. A null key field
        // means later equality tests in delete, update and the keyed selects match nothing,
        // because NULL = NULL is not true in SQL.
        if (value.getCreditKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCreditKey());
        }
        if (value.getSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSource());
        }
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReferenceNumber());
        }
        if (value.getLine() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLine());
        }
        // Quantity is bound with no null branch, so a value such as 2.5 is always stored as a
        // number and never as NULL.
        stmt.bindDouble(5, value.getQuantity());
        if (value.getReasonCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReasonCode());
        }
      }
    };
    this.__insertionAdapterOfCreditLine_1 = new EntityInsertionAdapter<CreditLine>(__db) {
      @Override
      public String createQuery() {
        // Uses the same columns and binding as the plain insert, and only the conflict clause
        // differs, so keep the two bind methods in step when a column changes.
        return "INSERT OR REPLACE INTO `CreditLine` (`credit_key`,`source`,`reference_number`,`line`,`quantity`,`reason_code`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditLine value) {
        if (value.getCreditKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCreditKey());
        }
        if (value.getSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSource());
        }
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReferenceNumber());
        }
        if (value.getLine() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLine());
        }
        stmt.bindDouble(5, value.getQuantity());
        if (value.getReasonCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReasonCode());
        }
      }
    };
    this.__deletionAdapterOfCreditLine = new EntityDeletionOrUpdateAdapter<CreditLine>(__db) {
      @Override
      public String createQuery() {
        // Only the four key columns take part; if any of them is null on the passed object, no row
        // matches and nothing is deleted.
        return "DELETE FROM `CreditLine` WHERE `credit_key` = ? AND `source` = ? AND `reference_number` = ? AND `line` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditLine value) {
        if (value.getCreditKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCreditKey());
        }
        if (value.getSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSource());
        }
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReferenceNumber());
        }
        if (value.getLine() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLine());
        }
      }
    };
    this.__updateAdapterOfCreditLine = new EntityDeletionOrUpdateAdapter<CreditLine>(__db) {
      @Override
      public String createQuery() {
        // The key columns are set to the same values they are matched on, so this can change
        // quantity and reason code but never move a row to a new key. If no row has that key,
        // nothing is written.
        return "UPDATE OR ABORT `CreditLine` SET `credit_key` = ?,`source` = ?,`reference_number` = ?,`line` = ?,`quantity` = ?,`reason_code` = ? WHERE `credit_key` = ? AND `source` = ? AND `reference_number` = ? AND `line` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditLine value) {
        if (value.getCreditKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCreditKey());
        }
        if (value.getSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSource());
        }
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReferenceNumber());
        }
        if (value.getLine() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLine());
        }
        stmt.bindDouble(5, value.getQuantity());
        if (value.getReasonCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReasonCode());
        }
        // Positions 7 to 10 repeat the key values from positions 1 to 4 for the WHERE clause.
        if (value.getCreditKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreditKey());
        }
        if (value.getSource() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSource());
        }
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReferenceNumber());
        }
        if (value.getLine() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLine());
        }
      }
    };
    this.__preparedStmtOfDeleteAllForCredit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every line of one credit; deleteAllForCredit binds the key on each call.
        return "DELETE FROM creditline WHERE credit_key = ?";
      }
    };
    this.__preparedStmtOfDeleteAllProcessed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes lines whose credit row has status 3. Because of the inner join, lines with no
        // matching credit row are kept, as are lines of credits with any other status.
        return "DELETE FROM creditline WHERE credit_key IN (SELECT credit_key FROM creditline INNER JOIN credit ON creditline.credit_key = credit.`key` WHERE credit.status = 3)";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole table; with no parameters, the statement is reused as it is.
        return "DELETE FROM creditline";
      }
    };
  }

  /**
   * Inserts all given lines in one transaction. If any line clashes with an existing key, the
   * exception skips setTransactionSuccessful, so endTransaction rolls back the lines already
   * written in this call. An empty array commits an empty transaction.
   */
  @Override
  public void insertAll(final CreditLine... creditLines) {
    // Room's check that this blocking call is not made inside a suspending transaction; each write
    // and each one-shot read below starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCreditLine.insert(creditLines);
      // Marks the transaction for commit; it is reached only when insert returns normally.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure: it commits if the transaction was marked above, and rolls
      // back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Writes one line in its own transaction, replacing any row that already holds the same four key
   * values.
   */
  @Override
  public void insertOrReplace(final CreditLine creditLine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The REPLACE adapter is used here, so a key clash does not throw the way it does in
      // insertAll.
      __insertionAdapterOfCreditLine_1.insert(creditLine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row that matches the line's four key fields. The object's quantity and reason code
   * play no part, and a missing row is not an error.
   */
  @Override
  public void delete(final CreditLine creditLine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the DELETE; the number of affected rows is not returned
      // to the caller.
      __deletionAdapterOfCreditLine.handle(creditLine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates quantity and reason code of the row with the same key as the given line, in its own
   * transaction.
   */
  @Override
  public void update(final CreditLine creditLine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the ten-parameter UPDATE built in the constructor; a clash aborts and the finally
      // block rolls back.
      __updateAdapterOfCreditLine.handle(creditLine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all lines of one credit. The key is bound before the transaction opens, and a null key
   * binds NULL and deletes nothing, because credit_key = NULL is never true.
   */
  @Override
  public void deleteAllForCredit(final String creditKey) {
    __db.assertNotSuspendingTransaction();
    // Acquire hands out the shared statement, and it must be released afterwards so later calls
    // can use it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForCredit.acquire();
    int _argIndex = 1;
    if (creditKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, creditKey);
    }
    __db.beginTransaction();
    try {
      // Runs the DELETE; the row count it returns is not passed on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, inside finally, so the statement is returned even
      // when the delete threw.
      __preparedStmtOfDeleteAllForCredit.release(_stmt);
    }
  }

  /**
   * Deletes the lines of every credit whose status is 3, in a single statement and transaction.
   */
  @Override
  public void deleteAllProcessed() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProcessed.acquire();
    __db.beginTransaction();
    try {
      // The subquery and the delete run as one statement, so they see the same credit rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProcessed.release(_stmt);
    }
  }

  /**
   * Empties the creditline table; the credit table is not touched.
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

  /**
   * Returns LiveData over all lines. The Callable below runs the query again whenever the
   * invalidation tracker reports a change to creditline, and the list is empty when the table is.
   */
  @Override
  public LiveData<List<CreditLine>> getAll() {
    final String _sql = "SELECT * FROM creditline";
    // Acquired once for each LiveData and held for its lifetime, because the Callable may run many
    // times; it is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument runs the query outside a transaction, and only the creditline table is
    // watched.
    return __db.getInvalidationTracker().createLiveData(new String[]{"creditline"}, false, new Callable<List<CreditLine>>() {
      @Override
      public List<CreditLine> call() throws Exception {
        // Queries again on each run, so each emitted list is a fresh snapshot of the table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name, so a renamed or missing column fails here with
          // an exception instead of reading the wrong field.
          final int _cursorIndexOfCreditKey = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_key");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_code");
          // Sized to the row count, so the list does not grow while it is filled.
          final List<CreditLine> _result = new ArrayList<CreditLine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CreditLine _item;
            final String _tmpCreditKey;
            // Checked before getString, so SQL NULL becomes a Java null.
            if (_cursor.isNull(_cursorIndexOfCreditKey)) {
              _tmpCreditKey = null;
            } else {
              _tmpCreditKey = _cursor.getString(_cursorIndexOfCreditKey);
            }
            final String _tmpSource;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(_cursorIndexOfSource);
            }
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpLine;
            if (_cursor.isNull(_cursorIndexOfLine)) {
              _tmpLine = null;
            } else {
              _tmpLine = _cursor.getString(_cursorIndexOfLine);
            }
            final double _tmpQuantity;
            // No NULL check here, which matches the write side: it never binds NULL for quantity.
            _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
            final String _tmpReasonCode;
            if (_cursor.isNull(_cursorIndexOfReasonCode)) {
              _tmpReasonCode = null;
            } else {
              _tmpReasonCode = _cursor.getString(_cursorIndexOfReasonCode);
            }
            // Built through the six-argument constructor, in table column order.
            _item = new CreditLine(_tmpCreditKey,_tmpSource,_tmpReferenceNumber,_tmpLine,_tmpQuantity,_tmpReasonCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on each run, while the statement stays open for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Works like getAll but is filtered to one credit key. The key is bound once here, so watching
   * another key needs a new call and a new LiveData. The list is queried again on any change to
   * creditline, not only on rows with this key.
   */
  @Override
  public LiveData<List<CreditLine>> getCreditLines(final String key) {
    final String _sql = "SELECT * FROM creditline WHERE credit_key = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // The whole creditline table is watched, because the tracker works per table, not per row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"creditline"}, false, new Callable<List<CreditLine>>() {
      @Override
      public List<CreditLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCreditKey = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_key");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_code");
          final List<CreditLine> _result = new ArrayList<CreditLine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CreditLine _item;
            final String _tmpCreditKey;
            if (_cursor.isNull(_cursorIndexOfCreditKey)) {
              _tmpCreditKey = null;
            } else {
              _tmpCreditKey = _cursor.getString(_cursorIndexOfCreditKey);
            }
            final String _tmpSource;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(_cursorIndexOfSource);
            }
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpLine;
            if (_cursor.isNull(_cursorIndexOfLine)) {
              _tmpLine = null;
            } else {
              _tmpLine = _cursor.getString(_cursorIndexOfLine);
            }
            final double _tmpQuantity;
            _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
            final String _tmpReasonCode;
            if (_cursor.isNull(_cursorIndexOfReasonCode)) {
              _tmpReasonCode = null;
            } else {
              _tmpReasonCode = _cursor.getString(_cursorIndexOfReasonCode);
            }
            _item = new CreditLine(_tmpCreditKey,_tmpSource,_tmpReferenceNumber,_tmpLine,_tmpQuantity,_tmpReasonCode);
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

  /**
   * Runs the same keyed select once on the calling thread and returns a plain list; a null key
   * returns an empty list.
   */
  @Override
  public List<CreditLine> getCreditLinesNotAsync(final String key) {
    final String _sql = "SELECT * FROM creditline WHERE credit_key = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread, unlike getCreditLines.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreditKey = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_key");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_code");
      final List<CreditLine> _result = new ArrayList<CreditLine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CreditLine _item;
        final String _tmpCreditKey;
        if (_cursor.isNull(_cursorIndexOfCreditKey)) {
          _tmpCreditKey = null;
        } else {
          _tmpCreditKey = _cursor.getString(_cursorIndexOfCreditKey);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpLine;
        if (_cursor.isNull(_cursorIndexOfLine)) {
          _tmpLine = null;
        } else {
          _tmpLine = _cursor.getString(_cursorIndexOfLine);
        }
        final double _tmpQuantity;
        _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
        final String _tmpReasonCode;
        if (_cursor.isNull(_cursorIndexOfReasonCode)) {
          _tmpReasonCode = null;
        } else {
          _tmpReasonCode = _cursor.getString(_cursorIndexOfReasonCode);
        }
        _item = new CreditLine(_tmpCreditKey,_tmpSource,_tmpReferenceNumber,_tmpLine,_tmpQuantity,_tmpReasonCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here rather than in finalize, because the query runs only once.
      _statement.release();
    }
  }

  /**
   * Looks up one line by its full key. It returns null when no row matches or when any argument is
   * null.
   */
  @Override
  public CreditLine getCreditLine(final String key, final String source, final String reference,
      final String line) {
    final String _sql = "SELECT * FROM creditline WHERE credit_key = (?) AND source = (?) AND reference_number = (?) AND line = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    _argIndex = 3;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    _argIndex = 4;
    if (line == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, line);
    }
    __db.assertNotSuspendingTransaction();
    // Each of the four arguments must equal its column for a row to be found.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreditKey = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_key");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_code");
      final CreditLine _result;
      // Only the first row is read. moveToFirst returns false on an empty cursor, which leads to
      // the null branch below.
      if (_cursor.moveToFirst()) {
        final String _tmpCreditKey;
        if (_cursor.isNull(_cursorIndexOfCreditKey)) {
          _tmpCreditKey = null;
        } else {
          _tmpCreditKey = _cursor.getString(_cursorIndexOfCreditKey);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpLine;
        if (_cursor.isNull(_cursorIndexOfLine)) {
          _tmpLine = null;
        } else {
          _tmpLine = _cursor.getString(_cursorIndexOfLine);
        }
        final double _tmpQuantity;
        _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
        final String _tmpReasonCode;
        if (_cursor.isNull(_cursorIndexOfReasonCode)) {
          _tmpReasonCode = null;
        } else {
          _tmpReasonCode = _cursor.getString(_cursorIndexOfReasonCode);
        }
        _result = new CreditLine(_tmpCreditKey,_tmpSource,_tmpReferenceNumber,_tmpLine,_tmpQuantity,_tmpReasonCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the lines of every credit that have this reference number and line, or an empty list
   * if there are none; unlike getCreditLine, it ignores credit key and source.
   */
  @Override
  public List<CreditLine> getCreditLinesByRefr(final String reference, final String line) {
    final String _sql = "SELECT * FROM creditline WHERE reference_number = (?) AND line = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    _argIndex = 2;
    if (line == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, line);
    }
    __db.assertNotSuspendingTransaction();
    // A null reference or null line binds NULL, so the query returns no rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreditKey = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_key");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_code");
      final List<CreditLine> _result = new ArrayList<CreditLine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CreditLine _item;
        final String _tmpCreditKey;
        if (_cursor.isNull(_cursorIndexOfCreditKey)) {
          _tmpCreditKey = null;
        } else {
          _tmpCreditKey = _cursor.getString(_cursorIndexOfCreditKey);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpLine;
        if (_cursor.isNull(_cursorIndexOfLine)) {
          _tmpLine = null;
        } else {
          _tmpLine = _cursor.getString(_cursorIndexOfLine);
        }
        final double _tmpQuantity;
        _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
        final String _tmpReasonCode;
        if (_cursor.isNull(_cursorIndexOfReasonCode)) {
          _tmpReasonCode = null;
        } else {
          _tmpReasonCode = _cursor.getString(_cursorIndexOfReasonCode);
        }
        _item = new CreditLine(_tmpCreditKey,_tmpSource,_tmpReferenceNumber,_tmpLine,_tmpQuantity,_tmpReasonCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like getCreditLinesByRefr but keeps only lines whose credit row exists and has a status
   * other than 3. A credit with NULL status is dropped as well, because NULL != 3 is not true in
   * SQL.
   */
  @Override
  public List<CreditLine> getUnprocessedCreditLinesByRefrNotAsync(final String reference,
      final String line) {
    // SELECT * here also returns the credit table's columns; only the six named below are mapped,
    // and the rest are ignored.
    final String _sql = "SELECT * FROM creditline INNER JOIN credit ON credit.`key` = creditline.credit_key WHERE reference_number = (?) AND line = (?) AND credit.status != 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    _argIndex = 2;
    if (line == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, line);
    }
    __db.assertNotSuspendingTransaction();
    // Runs once on the calling thread; later changes to either table are not observed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreditKey = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_key");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_code");
      final List<CreditLine> _result = new ArrayList<CreditLine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CreditLine _item;
        final String _tmpCreditKey;
        if (_cursor.isNull(_cursorIndexOfCreditKey)) {
          _tmpCreditKey = null;
        } else {
          _tmpCreditKey = _cursor.getString(_cursorIndexOfCreditKey);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpLine;
        if (_cursor.isNull(_cursorIndexOfLine)) {
          _tmpLine = null;
        } else {
          _tmpLine = _cursor.getString(_cursorIndexOfLine);
        }
        final double _tmpQuantity;
        _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
        final String _tmpReasonCode;
        if (_cursor.isNull(_cursorIndexOfReasonCode)) {
          _tmpReasonCode = null;
        } else {
          _tmpReasonCode = _cursor.getString(_cursorIndexOfReasonCode);
        }
        _item = new CreditLine(_tmpCreditKey,_tmpSource,_tmpReferenceNumber,_tmpLine,_tmpQuantity,_tmpReasonCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters, since every column is written and read as text
   * or as a double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
