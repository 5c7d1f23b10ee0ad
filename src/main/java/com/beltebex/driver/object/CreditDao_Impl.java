/*
 * Implements CreditDao for Credit rows keyed by the key column. Writes go through two insertion
 * adapters that differ only on a key clash (ignore or replace), update and delete adapters that
 * match on key, and shared statements that delete rows or move them between the status codes 0, 1,
 * 2 and 3 used in the SQL here. Reads either run once on the calling thread and return a List or
 * one Credit, or return LiveData whose query reruns whenever the Credit table changes. Every read
 * rebuilds a Credit through the same column-by-column steps.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditDao_Impl implements CreditDao {
  // Every adapter and shared statement below is bound to this database, and each method goes
  // through it for its transaction or its query.
  private final RoomDatabase __db;

  // Backs insertAll. INSERT OR IGNORE keeps an existing row with the same key untouched and
  // silently drops the new credit, so calling insertAll again with credits already stored changes
  // nothing.
  private final EntityInsertionAdapter<Credit> __insertionAdapterOfCredit;

  // Backs insertOrReplace. INSERT OR REPLACE removes any row with the same key and writes the new
  // credit in its place.
  private final EntityInsertionAdapter<Credit> __insertionAdapterOfCredit_1;

  // Backs delete(Credit). Only the key is bound, so the other fields of the passed Credit play no
  // part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<Credit> __deletionAdapterOfCredit;

  // Backs update(Credit). Every column of the row whose key equals the entity's key is rewritten
  // with the entity's values.
  private final EntityDeletionOrUpdateAdapter<Credit> __updateAdapterOfCredit;

  // Each shared statement below compiles its fixed SQL on first use. acquire hands it out and
  // release takes it back, so repeated calls reuse one compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWithNoLines;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOpen;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProcessed;

  private final SharedSQLiteStatement __preparedStmtOfMarkSubmitted;

  private final SharedSQLiteStatement __preparedStmtOfMarkProcessed;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProcessingToSubmitted;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePrimaryKey;

  public CreditDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCredit = new EntityInsertionAdapter<Credit>(__db) {
      @Override
      public String createQuery() {
        // The column list sets the order in which bind fills placeholders 1 to 8, so adding or
        // moving a column means changing both together.
        return "INSERT OR IGNORE INTO `Credit` (`key`,`driver`,`customer`,`company`,`status`,`selected`,`signature`,`customer_reference_number`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Credit value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getDriver() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriver());
        }
        if (value.getCustomer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomer());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompany());
        }
        final int _tmp;
        // Status is stored as the integer Credit.TypeConverter gives for the enum value. That
        // integer column is what the status filters in this class compare against.
        _tmp = Credit.TypeConverter.toInteger(value.getStatus());
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        // SQLite has no boolean type, so selected is stored as 1 or 0.
        _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getSignature() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSignature());
        }
        if (value.getCustomerReferenceNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCustomerReferenceNumber());
        }
      }
    };
    this.__insertionAdapterOfCredit_1 = new EntityInsertionAdapter<Credit>(__db) {
      @Override
      public String createQuery() {
        // Bound exactly like the ignoring adapter above; only the conflict clause differs.
        return "INSERT OR REPLACE INTO `Credit` (`key`,`driver`,`customer`,`company`,`status`,`selected`,`signature`,`customer_reference_number`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Credit value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getDriver() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriver());
        }
        if (value.getCustomer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomer());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompany());
        }
        final int _tmp;
        _tmp = Credit.TypeConverter.toInteger(value.getStatus());
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getSignature() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSignature());
        }
        if (value.getCustomerReferenceNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCustomerReferenceNumber());
        }
      }
    };
    this.__deletionAdapterOfCredit = new EntityDeletionOrUpdateAdapter<Credit>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Credit` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Credit value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfCredit = new EntityDeletionOrUpdateAdapter<Credit>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure undo this statement's changes and throw. The row is
        // found by key, the last placeholder.
        return "UPDATE OR ABORT `Credit` SET `key` = ?,`driver` = ?,`customer` = ?,`company` = ?,`status` = ?,`selected` = ?,`signature` = ?,`customer_reference_number` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Credit value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getDriver() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriver());
        }
        if (value.getCustomer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomer());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompany());
        }
        final int _tmp;
        _tmp = Credit.TypeConverter.toInteger(value.getStatus());
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getSignature() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSignature());
        }
        if (value.getCustomerReferenceNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCustomerReferenceNumber());
        }
        // Placeholder 9 is the WHERE key. It is bound to the same key as the SET, so update can
        // never change a credit's key; updatePrimaryKey does that.
        if (value.getKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKey());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by key without needing a Credit object. A key that matches no row deletes
        // nothing and raises no error.
        final String _query = "DELETE FROM Credit WHERE key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Credit";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWithNoLines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every credit whose key appears in no CreditLine's credit_key, for example a
        // credit whose lines were all deleted. DISTINCT only shortens the subquery's list and does
        // not change which credits match.
        final String _query = "DELETE FROM Credit WHERE key NOT IN (SELECT DISTINCT credit_key FROM CreditLine)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllOpen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets the status 0 rows, the same set getAllOpenNotAsync reads.
        final String _query = "DELETE FROM Credit WHERE status=0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProcessed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets the status 3 rows, the set getAllNotProcessed and getAllNotProcessedNotAsync
        // leave out.
        final String _query = "DELETE FROM Credit WHERE status=3";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSubmitted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets one credit to status 1, whatever status it had before.
        final String _query = "UPDATE Credit SET status=1 WHERE key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkProcessed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets one credit to status 3, the status deleteAllProcessed removes.
        final String _query = "UPDATE Credit SET status=3 WHERE key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProcessingToSubmitted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves every status 2 row to status 1 in a single statement, whichever driver or customer
        // the row belongs to.
        final String _query = "UPDATE Credit SET status=1 WHERE status=2";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrimaryKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new key for SET and the second is the old key for WHERE, so
        // the bind order in updatePrimaryKey must follow the SQL, not the method's parameter
        // order.
        final String _query = "UPDATE Credit SET key = ? WHERE key = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Credit... credits) {
    __db.assertNotSuspendingTransaction();
    // The whole array is inserted in one transaction. If an exception is thrown partway, the
    // credits already inserted by this call are rolled back too.
    __db.beginTransaction();
    try {
      // With IGNORE, two credits in the same array sharing a key leave only the first one written.
      // A credit whose key is already stored keeps the stored row.
      __insertionAdapterOfCredit.insert(credits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Credit credit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replacing removes the old row and inserts the new one, so the stored row takes every field
      // from the passed Credit rather than merging with the old values.
      __insertionAdapterOfCredit_1.insert(credit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Credit credit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of affected rows is discarded. Updating a key that is not in the table
      // changes nothing and does not throw.
      __updateAdapterOfCredit.handle(credit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Credit credit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, a key with no stored row is silently ignored.
      __deletionAdapterOfCredit.handle(credit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String key) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding, and the same object is released in finally once
    // the transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null key binds SQL NULL, and "key = NULL" never holds, so nothing is deleted.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every credit in one statement. The row count executeUpdateDelete returns is not
      // used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAllWithNoLines() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWithNoLines.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWithNoLines.release(_stmt);
    }
  }

  @Override
  public void deleteAllOpen() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOpen.acquire();
    __db.beginTransaction();
    try {
      // Rows with status 1, 2 or 3 stay; only status 0 rows are removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOpen.release(_stmt);
    }
  }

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

  @Override
  public void markSubmitted(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSubmitted.acquire();
    int _argIndex = 1;
    // A null or unknown key matches no row, so the call changes nothing and does not throw.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSubmitted.release(_stmt);
    }
  }

  @Override
  public void markProcessed(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkProcessed.acquire();
    int _argIndex = 1;
    // As with markSubmitted, a key with no row is a silent no-op, and a row already at status 3
    // simply stays there.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkProcessed.release(_stmt);
    }
  }

  @Override
  public void updateProcessingToSubmitted() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProcessingToSubmitted.acquire();
    __db.beginTransaction();
    try {
      // Rows in statuses other than 2 are not touched, so calling this twice in a row has the same
      // effect as calling it once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProcessingToSubmitted.release(_stmt);
    }
  }

  @Override
  public void updatePrimaryKey(final String oldKey, final String newKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrimaryKey.acquire();
    int _argIndex = 1;
    // The arguments arrive as (oldKey, newKey) but are bound in SQL order: newKey first for SET,
    // oldKey second for WHERE. Renaming "A" to "B" therefore binds "B" at 1 and "A" at 2.
    if (newKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newKey);
    }
    _argIndex = 2;
    if (oldKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldKey);
    }
    __db.beginTransaction();
    try {
      // If another row already holds newKey, the primary key's uniqueness makes this update throw,
      // and the transaction rolls back. An oldKey with no row changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrimaryKey.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Credit>> getAll() {
    final String _sql = "SELECT * FROM Credit";
    // One query object serves every rerun of the callable below, so it is released in the
    // callable's finalize and not after a single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns call whenever the Credit table changes while the LiveData has active observers;
    // false means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Credit"}, false, new Callable<List<Credit>>() {
      @Override
      public List<Credit> call() throws Exception {
        // Room runs this callable on its background executor, not on the thread that asked for the
        // LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
          // getCount sizes the list to the row count up front, so it does not have to grow while
          // rows are added.
          final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Credit _item;
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpDriver;
            if (_cursor.isNull(_cursorIndexOfDriver)) {
              _tmpDriver = null;
            } else {
              _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final Credit.Status _tmpStatus;
            final int _tmp;
            // Status is read as an int and turned back into the enum by the same TypeConverter
            // that wrote it.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Credit.TypeConverter.toType(_tmp);
            final boolean _tmpSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            // Any nonzero value reads as selected, not only 1.
            _tmpSelected = _tmp_1 != 0;
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpCustomerReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
              _tmpCustomerReferenceNumber = null;
            } else {
              _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
            }
            // The constructor takes customerReferenceNumber second, right after key, not in column
            // order. A change to either the constructor or this call must keep the two in step, or
            // values land in the wrong fields.
            _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query object must survive for the next
          // rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release happens only when the callable is garbage-collected, so the pooled query stays
        // held for as long as the LiveData is reachable.
        _statement.release();
      }
    });
  }

  @Override
  public List<Credit> getAllNotAsync() {
    // Reads once, synchronously, on the calling thread. The list is a snapshot that later changes
    // to the table do not update.
    final String _sql = "SELECT * FROM Credit";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This blocking read throws if it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
      // An empty table gives an empty list, never null.
      final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Credit _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpDriver;
        if (_cursor.isNull(_cursorIndexOfDriver)) {
          _tmpDriver = null;
        } else {
          _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final Credit.Status _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Credit.TypeConverter.toType(_tmp);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpCustomerReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
          _tmpCustomerReferenceNumber = null;
        } else {
          _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
        }
        _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData reads, the query object serves one call and is released together with
      // the cursor.
      _statement.release();
    }
  }

  @Override
  public List<Credit> getAllForDriverNotAsync(final String driver) {
    // A one-shot read filtered to one driver. A null driver binds NULL, which never equals
    // anything, so that call returns an empty list.
    final String _sql = "SELECT * FROM Credit WHERE driver = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (driver == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, driver);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
      final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
      // Rows are mapped in the order the cursor returns them. The SQL has no ORDER BY, so callers
      // should not rely on any particular order.
      while(_cursor.moveToNext()) {
        final Credit _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpDriver;
        if (_cursor.isNull(_cursorIndexOfDriver)) {
          _tmpDriver = null;
        } else {
          _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final Credit.Status _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Credit.TypeConverter.toType(_tmp);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpCustomerReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
          _tmpCustomerReferenceNumber = null;
        } else {
          _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
        }
        _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Credit> getAllOpenNotAsync() {
    // Returns the status 0 rows, the same ones deleteAllOpen removes.
    final String _sql = "SELECT * FROM Credit WHERE status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
      final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
      // Each row is mapped exactly as in getAllNotAsync, so a change to the column mapping has to
      // be made in every read method of this class.
      while(_cursor.moveToNext()) {
        final Credit _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpDriver;
        if (_cursor.isNull(_cursorIndexOfDriver)) {
          _tmpDriver = null;
        } else {
          _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final Credit.Status _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Credit.TypeConverter.toType(_tmp);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpCustomerReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
          _tmpCustomerReferenceNumber = null;
        } else {
          _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
        }
        _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Credit> getAllNotProcessedNotAsync() {
    // Returns every row except status 3, so status 0, 1 and 2 rows are all included.
    final String _sql = "SELECT * FROM Credit WHERE status != 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
      final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Credit _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpDriver;
        if (_cursor.isNull(_cursorIndexOfDriver)) {
          _tmpDriver = null;
        } else {
          _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final Credit.Status _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Credit.TypeConverter.toType(_tmp);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpCustomerReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
          _tmpCustomerReferenceNumber = null;
        } else {
          _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
        }
        _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Credit>> getAllForDriver(final String driver) {
    final String _sql = "SELECT * FROM Credit WHERE driver = ?";
    // The driver is bound once, when the LiveData is created; every rerun queries that same
    // driver.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (driver == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, driver);
    }
    // Any write to the Credit table triggers a rerun, including writes to other drivers' rows, and
    // the observer then gets a freshly built list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Credit"}, false, new Callable<List<Credit>>() {
      @Override
      public List<Credit> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
          final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Credit _item;
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpDriver;
            if (_cursor.isNull(_cursorIndexOfDriver)) {
              _tmpDriver = null;
            } else {
              _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final Credit.Status _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Credit.TypeConverter.toType(_tmp);
            final boolean _tmpSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_1 != 0;
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpCustomerReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
              _tmpCustomerReferenceNumber = null;
            } else {
              _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
            }
            _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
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
  public LiveData<List<Credit>> getAllForDriverAndCust(final String driver, final String customer) {
    // Both values must match. A null for either binds NULL, so every run returns an empty list.
    final String _sql = "SELECT * FROM Credit WHERE driver = ? AND customer = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (driver == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, driver);
    }
    _argIndex = 2;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    // The observed table is only Credit, so a change to CreditLine alone does not rerun this
    // query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Credit"}, false, new Callable<List<Credit>>() {
      @Override
      public List<Credit> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
          final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Credit _item;
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpDriver;
            if (_cursor.isNull(_cursorIndexOfDriver)) {
              _tmpDriver = null;
            } else {
              _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final Credit.Status _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Credit.TypeConverter.toType(_tmp);
            final boolean _tmpSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_1 != 0;
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpCustomerReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
              _tmpCustomerReferenceNumber = null;
            } else {
              _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
            }
            _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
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
  public LiveData<List<Credit>> getAllNotProcessed() {
    // The LiveData counterpart of getAllNotProcessedNotAsync, with the same status != 3 filter,
    // rerun on each change to Credit.
    final String _sql = "SELECT * FROM Credit WHERE status != 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Credit"}, false, new Callable<List<Credit>>() {
      @Override
      public List<Credit> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
          final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Credit _item;
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpDriver;
            if (_cursor.isNull(_cursorIndexOfDriver)) {
              _tmpDriver = null;
            } else {
              _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final Credit.Status _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Credit.TypeConverter.toType(_tmp);
            final boolean _tmpSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_1 != 0;
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpCustomerReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
              _tmpCustomerReferenceNumber = null;
            } else {
              _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
            }
            _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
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
  public Credit getCredit(final String key) {
    // Fetches at most one credit by key. Key is the primary key, so only the first row is read.
    final String _sql = "SELECT * FROM Credit WHERE key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
      final Credit _result;
      // An unknown or null key gives null instead of an exception, so callers must check the
      // result before using it.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpDriver;
        if (_cursor.isNull(_cursorIndexOfDriver)) {
          _tmpDriver = null;
        } else {
          _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final Credit.Status _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Credit.TypeConverter.toType(_tmp);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpCustomerReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
          _tmpCustomerReferenceNumber = null;
        } else {
          _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
        }
        // Built in the same argument order as the list reads, with customerReferenceNumber second.
        _result = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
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
  public List<Credit> getAllSubmittedNotAsync() {
    // Returns the status 1 rows, the status that markSubmitted and updateProcessingToSubmitted
    // set.
    final String _sql = "SELECT * FROM Credit WHERE status=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfCustomerReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_reference_number");
      final List<Credit> _result = new ArrayList<Credit>(_cursor.getCount());
      // A table with no status 1 rows gives an empty list, never null.
      while(_cursor.moveToNext()) {
        final Credit _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpDriver;
        if (_cursor.isNull(_cursorIndexOfDriver)) {
          _tmpDriver = null;
        } else {
          _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final Credit.Status _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = Credit.TypeConverter.toType(_tmp);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        final String _tmpCustomerReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfCustomerReferenceNumber)) {
          _tmpCustomerReferenceNumber = null;
        } else {
          _tmpCustomerReferenceNumber = _cursor.getString(_cursorIndexOfCustomerReferenceNumber);
        }
        _item = new Credit(_tmpKey,_tmpCustomerReferenceNumber,_tmpDriver,_tmpCustomer,_tmpCompany,_tmpStatus,_tmpSelected,_tmpSignature);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The database supplies no converters to this DAO, because status goes through
  // Credit.TypeConverter's static methods, called directly in the binds and reads above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
