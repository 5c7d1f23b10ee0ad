/*
 * Stores and reads SalesOrder rows in SQLite through Room. Writes go through four entity adapters
 * (abort-on-conflict insert, replacing insert, delete, and update keyed on reference_number) and
 * twelve reusable single-statement updates and deletes, and each write runs in its own
 * transaction. Reads come in two kinds. Blocking reads run on the caller's thread and return a
 * List, one object or one string. LiveData reads re-run their query whenever the invalidation
 * tracker sees a change in the tables they name. Every read copies columns by name into new
 * SalesOrder, SalesOrderLine, OrderProduct or Customer objects, and the cursor is closed before
 * the result is returned. The status column is set to 0 or 1 by the mark methods, moved from 2 to
 * 1 by resetProcessing, and filtered on 0, 1 or 3 by the deletes and queries.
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
 * Implements SalesOrderDao against one RoomDatabase. Every adapter and shared statement is built
 * once in the constructor and then reused by all calls, so a single instance serves the whole
 * database. Apart from what those helpers cache, the class keeps no state between calls.
 */
@SuppressWarnings("unchecked")
public final class SalesOrderDao_Impl implements SalesOrderDao {
  /**
   * The database every statement runs on. Write methods open and close transactions on it, and the
   * LiveData methods get their invalidation tracker from it.
   */
  private final RoomDatabase __db;

  /**
   * Backs insertAll. Its INSERT OR ABORT means a row whose key is already stored makes the
   * statement fail with an exception; the stored row is not overwritten.
   */
  private final EntityInsertionAdapter<SalesOrder> __insertionAdapterOfSalesOrder;

  /**
   * Backs insertOrReplace. It writes the same 18 columns as the abort adapter, but with INSERT OR
   * REPLACE, so a clashing row is removed and the new values take its place.
   */
  private final EntityInsertionAdapter<SalesOrder> __replaceInsertionAdapterOfSalesOrder;

  /**
   * Backs delete. Only the passed object's reference number is bound, so every other field of that
   * SalesOrder has no effect on which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<SalesOrder> __deletionAdapterOfSalesOrder;

  /**
   * Backs update. It rewrites all 18 columns of the row whose reference_number equals the object's
   * own reference number.
   */
  private final EntityDeletionOrUpdateAdapter<SalesOrder> __updateAdapterOfSalesOrder;

  /**
   * One compiled UPDATE kept for markSubmitted, so repeated calls skip recompiling. Every acquire
   * on it must be matched by a release, which the method does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkSubmitted;

  /**
   * Compiled statement reused by markUnsubmitted, following the same acquire and release pairing
   * as the others.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkUnsubmitted;

  /**
   * Parameterless statement reused by resetProcessing. It needs no binding before it is executed.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetProcessing;

  /**
   * Statement reused by updatePONumber1. It takes two placeholders: the new value first, then the
   * reference number.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePONumber1;

  /**
   * Statement reused by updatePONumber2, with the same two-placeholder layout as the po_number_1
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePONumber2;

  /**
   * Statement reused by deleteAllSyncedWithPPro. It takes no arguments and deletes by status
   * alone.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSyncedWithPPro;

  /**
   * Statement reused by deleteAllOpenOrders. It takes no arguments and deletes every row at status
   * 0.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOpenOrders;

  /**
   * Statement reused by deleteAll. It empties the SalesOrder table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Statement reused by deleteAllProcessedFutureOrders. It has one placeholder, compared against
   * delivery_date.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProcessedFutureOrders;

  /**
   * Statement reused by deleteAllWithNoLines. Its subquery reads salesorderline but only deletes
   * from salesorder.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWithNoLines;

  /**
   * Statement reused by deleteAllOldUnprocessedOrders. It has one date placeholder and excludes
   * status 3.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOldUnprocessedOrders;

  /**
   * Statement reused by updatePrimaryKey. It has two placeholders: the new key, then the old key.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrimaryKey;

  /**
   * Builds every adapter and shared statement up front against the given database. The SQL text
   * itself comes from each createQuery override, which the helper calls when it first needs a
   * compiled statement.
   */
  public SalesOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter whose statement aborts on a key clash. It is used only by insertAll.
    this.__insertionAdapterOfSalesOrder = new EntityInsertionAdapter<SalesOrder>(__db) {
      // The column list fixes the parameter order. bind below must put each value at the same
      // position, 1 through 18, or values land silently in the wrong columns.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SalesOrder` (`reference_number`,`delivery_date`,`company`,`customer`,`customer_desc`,`total_cost`,`status`,`creation_type`,`selected`,`po_number_1`,`po_number_2`,`comment`,`addr1`,`addr2`,`city`,`state`,`zip`,`allowForceSubmit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity by insert. Binding a null String directly is rejected by the
      // statement, so each nullable String goes through bindNull when the field is null; that
      // stores SQL NULL instead of failing.
      @Override
      public void bind(SupportSQLiteStatement stmt, SalesOrder value) {
        // Position 1 is reference_number, the column the delete and update adapters match rows on.
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReferenceNumber());
        }
        if (value.getDeliveryDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeliveryDate());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getCustomer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomer());
        }
        if (value.getCustomerDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomerDescription());
        }
        // total_cost is a primitive double, so it always binds a number and needs no NULL branch.
        stmt.bindDouble(6, value.getTotalCost());
        // Status and creation type are stored as integers through SalesOrder.TypeConverter. The
        // read paths turn them back with toType and toCreationType, so each pair of conversions
        // has to agree for a row to read back as written.
        stmt.bindLong(7, SalesOrder.TypeConverter.toInteger(value.getStatus()));
        stmt.bindLong(8, SalesOrder.TypeConverter.toInteger(value.getCreationType()));
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers treat any non-zero value as true, and
        // getAllSelectedNotAsync filters on selected = 1, which matches the value written here for
        // true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // The two purchase-order fields sit at positions 10 and 11, in the same order as the
        // column list above.
        if (value.getPoNumber1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPoNumber1());
        }
        if (value.getPoNumber2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPoNumber2());
        }
        if (value.getComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getComment());
        }
        // The address fields addr1, addr2, city, state and zip occupy positions 13 through 17.
        // Each can be null independently.
        if (value.getAddr1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAddr1());
        }
        if (value.getAddr2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddr2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getState());
        }
        if (value.getZip() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getZip());
        }
        final int _tmp_1;
        // allowForceSubmit uses the same 1/0 encoding as selected and fills the last placeholder,
        // 18.
        _tmp_1 = value.isAllowForceSubmit() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
      }
    };
    // Binds position for position exactly like the abort adapter; only the conflict clause in the
    // SQL differs. A change to the column list must therefore be made in both adapters and in the
    // update adapter.
    this.__replaceInsertionAdapterOfSalesOrder = new EntityInsertionAdapter<SalesOrder>(__db) {
      @Override
      public String createQuery() {
        // On a key clash SQLite deletes the existing row before inserting. Every column is then
        // overwritten, including fields the caller left null or at their defaults.
        return "INSERT OR REPLACE INTO `SalesOrder` (`reference_number`,`delivery_date`,`company`,`customer`,`customer_desc`,`total_cost`,`status`,`creation_type`,`selected`,`po_number_1`,`po_number_2`,`comment`,`addr1`,`addr2`,`city`,`state`,`zip`,`allowForceSubmit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesOrder value) {
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReferenceNumber());
        }
        if (value.getDeliveryDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeliveryDate());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getCustomer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomer());
        }
        if (value.getCustomerDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomerDescription());
        }
        // The cost, status, creation-type and boolean encodings here match the abort adapter, so
        // rows written by either adapter read back the same way.
        stmt.bindDouble(6, value.getTotalCost());
        stmt.bindLong(7, SalesOrder.TypeConverter.toInteger(value.getStatus()));
        stmt.bindLong(8, SalesOrder.TypeConverter.toInteger(value.getCreationType()));
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getPoNumber1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPoNumber1());
        }
        if (value.getPoNumber2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPoNumber2());
        }
        if (value.getComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getComment());
        }
        if (value.getAddr1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAddr1());
        }
        if (value.getAddr2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddr2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getState());
        }
        if (value.getZip() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getZip());
        }
        // allowForceSubmit is again written as 1 or 0 at position 18.
        final int _tmp_1;
        _tmp_1 = value.isAllowForceSubmit() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
      }
    };
    // Delete adapter keyed on the reference number alone.
    this.__deletionAdapterOfSalesOrder = new EntityDeletionOrUpdateAdapter<SalesOrder>(__db) {
      @Override
      public String createQuery() {
        // If the bound reference number is null, the comparison is never true and nothing is
        // deleted.
        return "DELETE FROM `SalesOrder` WHERE `reference_number` = ?";
      }

      // Binds only position 1. handle calls this and then runs the delete.
      @Override
      public void bind(SupportSQLiteStatement stmt, SalesOrder value) {
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReferenceNumber());
        }
      }
    };
    // Update adapter that overwrites a whole row identified by its reference number.
    this.__updateAdapterOfSalesOrder = new EntityDeletionOrUpdateAdapter<SalesOrder>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: if a constraint is violated the statement raises, and the transaction
        // that update opened is rolled back.
        return "UPDATE OR ABORT `SalesOrder` SET `reference_number` = ?,`delivery_date` = ?,`company` = ?,`customer` = ?,`customer_desc` = ?,`total_cost` = ?,`status` = ?,`creation_type` = ?,`selected` = ?,`po_number_1` = ?,`po_number_2` = ?,`comment` = ?,`addr1` = ?,`addr2` = ?,`city` = ?,`state` = ?,`zip` = ?,`allowForceSubmit` = ? WHERE `reference_number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesOrder value) {
        // Position 1 sets reference_number, and position 19, bound at the end, selects the row.
        // Both come from the same getter, so this adapter never changes an order's key;
        // updatePrimaryKey does that.
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReferenceNumber());
        }
        if (value.getDeliveryDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeliveryDate());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompany());
        }
        if (value.getCustomer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomer());
        }
        if (value.getCustomerDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomerDescription());
        }
        // Positions 6 through 18 repeat the insert encoding: double cost, converted status and
        // creation type, 1/0 booleans.
        stmt.bindDouble(6, value.getTotalCost());
        stmt.bindLong(7, SalesOrder.TypeConverter.toInteger(value.getStatus()));
        stmt.bindLong(8, SalesOrder.TypeConverter.toInteger(value.getCreationType()));
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getPoNumber1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPoNumber1());
        }
        if (value.getPoNumber2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPoNumber2());
        }
        if (value.getComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getComment());
        }
        if (value.getAddr1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAddr1());
        }
        if (value.getAddr2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddr2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getState());
        }
        if (value.getZip() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getZip());
        }
        final int _tmp_1;
        _tmp_1 = value.isAllowForceSubmit() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        // The WHERE value. An object whose reference number is not in the table updates zero rows
        // and raises nothing.
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getReferenceNumber());
        }
      }
    };
    // Sets status to 1 for one order. getAllSubmittedNotAsync reads back exactly the rows with
    // this value, and resetProcessing also moves rows to it.
    this.__preparedStmtOfMarkSubmitted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The parentheses around the placeholder only group it; the statement still takes a single
        // value.
        final String _query = "UPDATE salesorder SET status = 1 WHERE reference_number = (?)";
        return _query;
      }
    };
    // Sets status back to 0 for one order. deleteAllOpenOrders removes rows at this value, and
    // getAllSelectedNotAsync requires it.
    this.__preparedStmtOfMarkUnsubmitted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE salesorder SET status = 0 WHERE reference_number = (?)";
        return _query;
      }
    };
    // Moves every row with status 2 to status 1 in one statement. With no WHERE on the key, it
    // affects all orders at once.
    this.__preparedStmtOfResetProcessing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE salesorder SET status = 1 WHERE status = 2";
        return _query;
      }
    };
    // Changes only po_number_1 of one order and leaves every other column as stored.
    this.__preparedStmtOfUpdatePONumber1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new purchase-order value and parameter 2 is the reference number, the
        // reverse of the updatePONumber1 argument order.
        final String _query = "UPDATE salesorder SET po_number_1 = (?) WHERE reference_number = (?)";
        return _query;
      }
    };
    // Changes only po_number_2, using the same two-parameter layout as the po_number_1 statement.
    this.__preparedStmtOfUpdatePONumber2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE salesorder SET po_number_2 = (?) WHERE reference_number = (?)";
        return _query;
      }
    };
    // Deletes every row whose status is 3, whatever its delivery date.
    this.__preparedStmtOfDeleteAllSyncedWithPPro = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM salesorder WHERE status = 3";
        return _query;
      }
    };
    // Deletes every row at status 0, the value markUnsubmitted writes.
    this.__preparedStmtOfDeleteAllOpenOrders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM salesorder WHERE status = 0";
        return _query;
      }
    };
    // Empties SalesOrder. This statement does not touch salesorderline or any other table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SalesOrder";
        return _query;
      }
    };
    // Deletes status-3 rows whose delivery date is on or after the bound value. Rows at other
    // statuses, or with earlier dates, stay.
    this.__preparedStmtOfDeleteAllProcessedFutureOrders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound value is a String, so delivery_date is compared as text, character by
        // character. That follows calendar order only if every stored date uses one zero-padded,
        // largest-unit-first format; otherwise "9" sorts after "10".
        final String _query = "DELETE FROM SalesOrder WHERE delivery_date >= (?) AND status = 3";
        return _query;
      }
    };
    // Deletes orders that have no lines at all in salesorderline.
    this.__preparedStmtOfDeleteAllWithNoLines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // COUNT(salesorderline.refr) counts only non-null values. An order with two matching lines
        // yields 2 and survives. An order with none gets one joined row whose refr is NULL, counts
        // 0, and is selected by HAVING <= 0.
        final String _query = "DELETE FROM salesorder WHERE reference_number IN (SELECT reference_number FROM salesorder LEFT JOIN salesorderline ON salesorder.reference_number = salesorderline.refr GROUP BY reference_number HAVING COUNT(salesorderline.refr) <= 0)";
        return _query;
      }
    };
    // Deletes orders with a status other than 3 whose delivery date lies before the bound value.
    this.__preparedStmtOfDeleteAllOldUnprocessedOrders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows with a NULL delivery_date are never deleted here, because a comparison with NULL is
        // never true. The date comparison is textual, as in the future-orders delete.
        final String _query = "DELETE FROM salesorder WHERE status != 3 AND delivery_date < (?)";
        return _query;
      }
    };
    // Renames an order's reference number in place, as a single UPDATE.
    this.__preparedStmtOfUpdatePrimaryKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only SalesOrder is changed. Rows in salesorderline join on refr, so they keep pointing
        // at the old reference number unless the schema updates them too.
        final String _query = "UPDATE SalesOrder SET reference_number = (?) WHERE reference_number = (?)";
        return _query;
      }
    };
  }

  /**
   * Inserts all given orders in one transaction. If any row fails on a conflict,
   * setTransactionSuccessful is never reached, endTransaction rolls the whole batch back, and no
   * order from the call is stored. An empty array just runs an empty transaction.
   */
  @Override
  public void insertAll(final SalesOrder... salesOrders) {
    // Room's guard that throws if this blocking call is made from the wrong thread while a
    // suspending transaction is active. It runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes each element in array order, reusing one compiled statement
      // for the whole batch.
      __insertionAdapterOfSalesOrder.insert(salesOrders);
      // Marks the transaction for commit. It is reached only if every insert returned normally.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs. It commits when the flag above was set and rolls back otherwise, including
      // when insert threw.
      __db.endTransaction();
    }
  }

  /**
   * Writes one order inside its own transaction, replacing any stored row that has the same key.
   */
  @Override
  public void insertOrReplace(final SalesOrder salesOrder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single object goes through the same insert call; a conflict does not raise here, because
      // the REPLACE clause resolves it.
      __replaceInsertionAdapterOfSalesOrder.insert(salesOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row matching the object's reference number. A missing row is not treated as an
   * error.
   */
  @Override
  public void delete(final SalesOrder salesOrder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key and runs the DELETE. Its affected-row count is not returned to the
      // caller.
      __deletionAdapterOfSalesOrder.handle(salesOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row that has the object's reference number. Zero matching rows is not an
   * error.
   */
  @Override
  public void update(final SalesOrder salesOrder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all 19 parameters and executes. A constraint failure raises, and the
      // transaction rolls back in the finally block.
      __updateAdapterOfSalesOrder.handle(salesOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets one order to status 1. A null refr binds NULL, which matches no row, so the call then
   * changes nothing.
   */
  @Override
  public void markSubmitted(final String refr) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if another call is still
    // holding it. The finally block must release it so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSubmitted.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction opens. The statement keeps these values until the
    // next call rebinds them.
    if (refr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refr);
    }
    // Each mark call runs in its own transaction. Calling several in a row commits each one
    // separately.
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so callers cannot tell whether the reference
      // number existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs on every path, including when
      // executeUpdateDelete throws.
      __preparedStmtOfMarkSubmitted.release(_stmt);
    }
  }

  /**
   * Sets one order back to status 0, with the same null handling and transaction pattern as
   * markSubmitted.
   */
  @Override
  public void markUnsubmitted(final String refr) {
    __db.assertNotSuspendingTransaction();
    // Uses its own shared statement, separate from markSubmitted's, so the two can be called from
    // different threads without waiting on each other's compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUnsubmitted.acquire();
    int _argIndex = 1;
    if (refr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refr);
    }
    __db.beginTransaction();
    try {
      // Rows already at status 0 are rewritten to the same value; the statement does not check the
      // previous status.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkUnsubmitted.release(_stmt);
    }
  }

  /**
   * Moves every status-2 order to status 1 in a single transaction and takes no input.
   */
  @Override
  public void resetProcessing() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound, because the SQL has no placeholder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetProcessing.acquire();
    __db.beginTransaction();
    try {
      // When no row is at status 2, this completes with zero changes and no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetProcessing.release(_stmt);
    }
  }

  /**
   * Replaces po_number_1 for one order. A null ponumber clears the column to SQL NULL; a null refr
   * matches nothing.
   */
  @Override
  public void updatePONumber1(final String refr, final String ponumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePONumber1.acquire();
    int _argIndex = 1;
    // ponumber fills placeholder 1 because it is the SET value, which appears first in the SQL,
    // even though it is the second argument.
    if (ponumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ponumber);
    }
    _argIndex = 2;
    // refr fills placeholder 2, the WHERE value.
    if (refr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePONumber1.release(_stmt);
    }
  }

  /**
   * Same as updatePONumber1 but writes po_number_2. The argument order (refr, ponumber) is again
   * the reverse of the binding order.
   */
  @Override
  public void updatePONumber2(final String refr, final String ponumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePONumber2.acquire();
    int _argIndex = 1;
    // The new value goes to placeholder 1.
    if (ponumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ponumber);
    }
    _argIndex = 2;
    // The reference number goes to placeholder 2.
    if (refr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePONumber2.release(_stmt);
    }
  }

  /**
   * Deletes every status-3 order in one transaction. It takes no arguments.
   */
  @Override
  public void deleteAllSyncedWithPPro() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSyncedWithPPro.acquire();
    __db.beginTransaction();
    try {
      // Only SalesOrder rows are removed. Their lines in salesorderline are left for
      // deleteAllWithNoLines' counterpart or other code to handle.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSyncedWithPPro.release(_stmt);
    }
  }

  /**
   * Deletes every status-0 order in one transaction.
   */
  @Override
  public void deleteAllOpenOrders() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOpenOrders.acquire();
    __db.beginTransaction();
    try {
      // Orders moved to status 0 by markUnsubmitted are removed too, since this statement filters
      // on status alone.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOpenOrders.release(_stmt);
    }
  }

  /**
   * Empties the SalesOrder table inside a transaction. Observers of any LiveData query here are
   * notified and re-run.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // One statement removes all rows, so the table is either fully cleared or left unchanged on
      // failure.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes status-3 orders with a delivery date on or after today. A null today makes the
   * comparison NULL, so nothing is deleted.
   */
  @Override
  public void deleteAllProcessedFutureOrders(final String today) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProcessedFutureOrders.acquire();
    int _argIndex = 1;
    // today is bound as text, so it must use the same format as the stored delivery_date values
    // for the comparison to follow date order.
    if (today == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, today);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProcessedFutureOrders.release(_stmt);
    }
  }

  /**
   * Deletes orders that have no matching lines. It reads salesorderline but changes only
   * salesorder.
   */
  @Override
  public void deleteAllWithNoLines() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWithNoLines.acquire();
    __db.beginTransaction();
    try {
      // Orders with NULL as their reference number are never deleted, because IN does not match
      // NULL.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWithNoLines.release(_stmt);
    }
  }

  /**
   * Deletes orders not at status 3 whose delivery date sorts before todaysDate as text. A null
   * todaysDate deletes nothing.
   */
  @Override
  public void deleteAllOldUnprocessedOrders(final String todaysDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOldUnprocessedOrders.acquire();
    int _argIndex = 1;
    // The same text-comparison caveat applies as for deleteAllProcessedFutureOrders: formats must
    // match.
    if (todaysDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, todaysDate);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOldUnprocessedOrders.release(_stmt);
    }
  }

  /**
   * Renames an order's key in place. If oldKey is absent, nothing changes. If newKey collides with
   * a stored key under a uniqueness constraint, the statement raises and the transaction rolls
   * back.
   */
  @Override
  public void updatePrimaryKey(final String oldKey, final String newKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrimaryKey.acquire();
    int _argIndex = 1;
    // Note the binding order: newKey fills the SET placeholder first and oldKey the WHERE
    // placeholder second, the reverse of the argument order.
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
      // Because the update adapter always writes an order's own key, this is the only method here
      // that changes reference_number without deleting and reinserting.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrimaryKey.release(_stmt);
    }
  }

  /**
   * Runs immediately on the caller's thread and returns the company of the first order whose
   * reference number matches. The result is null both when no order matches and when the stored
   * company is NULL, so callers cannot tell the two apart.
   */
  @Override
  public String getCompany(final String refr) {
    final String _sql = "SELECT company FROM SalesOrder WHERE reference_number = (?)";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It must be
    // released in finally so it returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied into memory. null means no
    // cancellation signal, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read; if several rows share the reference number, the rest are
      // ignored.
      if(_cursor.moveToFirst()) {
        // The query selects a single column, so position 0 is read directly instead of looking it
        // up by name.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData that runs SELECT * when first observed and again after every change to
   * SalesOrder. Each run delivers a fresh list, empty when the table is empty.
   */
  @Override
  public LiveData<List<SalesOrder>> getAll() {
    final String _sql = "SELECT * FROM SalesOrder";
    // Acquired once per getAll call and reused for every re-run of the Callable. It is released
    // only in finalize below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists what the invalidation tracker watches. false means each run happens
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        // Each run opens a new cursor and closes it in finally. The bound statement itself stays
        // untouched for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run. A missing column throws
          // IllegalArgumentException before any row is read, so a schema rename shows up here.
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          // getCount sizes the list to the number of rows, so it does not grow while being filled.
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            // Each nullable String column is checked with isNull first, so SQL NULL becomes Java
            // null rather than an empty or converted value.
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            // total_cost is read without a null check because the field is a primitive double.
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            // toType has to accept every integer that the bind path writes through toInteger, or
            // stored rows fail to read back.
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            // Any non-zero integer reads back as true, matching the 1/0 encoding used when
            // binding.
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            // allowForceSubmit is decoded the same way as selected.
            _tmpAllowForceSubmit = _tmp_1 != 0;
            // Arguments are positional. Two String arguments swapped by mistake would still
            // compile, so this call must follow the SalesOrder constructor's parameter order
            // exactly.
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the Callable is garbage collected, because the
      // LiveData may re-run it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData of orders whose customer, reference number or delivery date contains query as text.
   * The same string is bound to all three placeholders.
   */
  @Override
  public LiveData<List<SalesOrder>> getAll(final String query) {
    // The pattern '%' || ? || '%' matches anywhere in the value: query 12 matches customer A123.
    // SQLite's default LIKE ignores case for ASCII letters. A % or _ inside query acts as a
    // wildcard because it is not escaped. A null query makes each pattern NULL, so no row matches.
    final String _sql = "SELECT * FROM SalesOrder WHERE customer LIKE '%' || (?) || '%' OR reference_number LIKE '%' || (?) || '%' OR delivery_date LIKE '%' || (?) || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Three separate binds of the same value, one per placeholder, in the order they appear in the
    // SQL.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Only SalesOrder is watched, which is the one table the query reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        // The statement was bound once above, so every re-run searches for the same query string.
        // A new search needs a new call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          // Rows come back in whatever order SQLite produces, since the SQL has no ORDER BY.
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            // Positional constructor call with the same field order as in the other SalesOrder
            // readers.
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the bound query alive for as long as the LiveData may re-run it, then returns it to
      // the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of getAll(). It reads every order once on the caller's thread and returns
   * a new list, empty when the table is empty. The list does not update afterwards.
   */
  @Override
  public List<SalesOrder> getAllNotAsync() {
    final String _sql = "SELECT * FROM SalesOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData queries, this runs on the calling thread, so the same guard as in the
    // write methods applies.
    __db.assertNotSuspendingTransaction();
    // The cursor is read right away and closed in finally, so the returned list does not depend on
    // it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
      final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
      final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
      // The list capacity comes from the cursor's row count, as in the LiveData variants.
      final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SalesOrder _item;
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpDeliveryDate;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDeliveryDate = null;
        } else {
          _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        final double _tmpTotalCost;
        _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
        final SalesOrder.Status _tmpStatus;
        // Status and creation type go through the same converters as in getAll().
        _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
        final SalesOrder.CreationType _tmpCreationType;
        _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        final String _tmpPoNumber1;
        if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
          _tmpPoNumber1 = null;
        } else {
          _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
        }
        final String _tmpPoNumber2;
        if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
          _tmpPoNumber2 = null;
        } else {
          _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpAddr1;
        if (_cursor.isNull(_cursorIndexOfAddr1)) {
          _tmpAddr1 = null;
        } else {
          _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
        }
        final String _tmpAddr2;
        if (_cursor.isNull(_cursorIndexOfAddr2)) {
          _tmpAddr2 = null;
        } else {
          _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpZip;
        if (_cursor.isNull(_cursorIndexOfZip)) {
          _tmpZip = null;
        } else {
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
        }
        final boolean _tmpAllowForceSubmit;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
        _tmpAllowForceSubmit = _tmp_1 != 0;
        // Each row becomes an independent SalesOrder. Changing one in memory does not affect the
        // table until it is written back through update or insertOrReplace.
        _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released right after this single run, unlike the LiveData methods,
      // which keep it until finalize.
      _statement.release();
    }
  }

  /**
   * LiveData of one order that re-queries whenever SalesOrder changes. It emits null when no row
   * matches, including after the order is deleted or its key is renamed.
   */
  @Override
  public LiveData<SalesOrder> getSalesOrderAsync(final String refr) {
    final String _sql = "SELECT * FROM SalesOrder WHERE reference_number = (?)";
    // The reference number is bound once here. Renaming the order through updatePrimaryKey
    // therefore makes this LiveData emit null afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    // Any change to SalesOrder re-runs this query, not only changes to the watched order.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<SalesOrder>() {
      @Override
      public SalesOrder call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final SalesOrder _result;
          // moveToFirst returning false means no match. Only the first row is turned into an
          // object.
          if(_cursor.moveToFirst()) {
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _result = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
          } else {
            // The null result is delivered to observers like any other value, so observers must
            // handle it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled one-argument query when the Callable is garbage collected.
        _statement.release();
      }
    });
  }

  /**
   * Joins one order to its lines and immediately returns the lines of that order that carry the
   * given product. An empty list means the order does not exist, has no lines, or has none for
   * that product.
   */
  @Override
  public List<SalesOrderLine> getLinesWithProduct(final String refr, final String product) {
    // The inner join keeps only lines whose refr equals the order's reference number, and the
    // WHERE narrows to one order and one product.
    final String _sql = "SELECT * FROM SalesOrder INNER JOIN salesorderline ON salesorder.reference_number = salesorderline.refr WHERE salesorder.reference_number = (?) AND salesorderline.product = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // refr goes to placeholder 1 and product to placeholder 2, matching the argument order.
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    _argIndex = 2;
    if (product == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, product);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These names belong to salesorderline, and none of them matches a SalesOrder column name,
      // so each lookup finds the line's column in the joined row.
      final int _cursorIndexOfRefr = CursorUtil.getColumnIndexOrThrow(_cursor, "refr");
      final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
      final int _cursorIndexOfLot = CursorUtil.getColumnIndexOrThrow(_cursor, "lot");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "productNumber");
      final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "productDesc");
      final int _cursorIndexOfOrderQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "orderQuantity");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitPrice");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfTaxPercent1 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent1");
      final int _cursorIndexOfTaxPercent2 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent2");
      final int _cursorIndexOfDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountAmount");
      final int _cursorIndexOfRemainingQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingQuantity");
      final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "crossReferenceCode");
      final int _cursorIndexOfExistsInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "existsInPPro");
      final List<SalesOrderLine> _result = new ArrayList<SalesOrderLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SalesOrderLine _item;
        final String _tmpRefr;
        if (_cursor.isNull(_cursorIndexOfRefr)) {
          _tmpRefr = null;
        } else {
          _tmpRefr = _cursor.getString(_cursorIndexOfRefr);
        }
        final String _tmpLine;
        if (_cursor.isNull(_cursorIndexOfLine)) {
          _tmpLine = null;
        } else {
          _tmpLine = _cursor.getString(_cursorIndexOfLine);
        }
        final String _tmpLot;
        if (_cursor.isNull(_cursorIndexOfLot)) {
          _tmpLot = null;
        } else {
          _tmpLot = _cursor.getString(_cursorIndexOfLot);
        }
        final String _tmpProduct;
        if (_cursor.isNull(_cursorIndexOfProduct)) {
          _tmpProduct = null;
        } else {
          _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        }
        final String _tmpProductNumber;
        if (_cursor.isNull(_cursorIndexOfProductNumber)) {
          _tmpProductNumber = null;
        } else {
          _tmpProductNumber = _cursor.getString(_cursorIndexOfProductNumber);
        }
        final String _tmpProductDesc;
        if (_cursor.isNull(_cursorIndexOfProductDesc)) {
          _tmpProductDesc = null;
        } else {
          _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        }
        final double _tmpOrderQuantity;
        // Quantities, price, tax percentages and discount are primitive doubles read without null
        // checks.
        _tmpOrderQuantity = _cursor.getDouble(_cursorIndexOfOrderQuantity);
        final double _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
        final String _tmpUpc;
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _tmpUpc = null;
        } else {
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
        }
        final double _tmpTaxPercent1;
        _tmpTaxPercent1 = _cursor.getDouble(_cursorIndexOfTaxPercent1);
        final double _tmpTaxPercent2;
        _tmpTaxPercent2 = _cursor.getDouble(_cursorIndexOfTaxPercent2);
        final double _tmpDiscountAmount;
        _tmpDiscountAmount = _cursor.getDouble(_cursorIndexOfDiscountAmount);
        final double _tmpRemainingQuantity;
        _tmpRemainingQuantity = _cursor.getDouble(_cursorIndexOfRemainingQuantity);
        final String _tmpCrossReferenceCode;
        if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
          _tmpCrossReferenceCode = null;
        } else {
          _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
        }
        final boolean _tmpExistsInPPro;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExistsInPPro);
        // existsInPPro uses the same non-zero-is-true decoding as the SalesOrder booleans.
        _tmpExistsInPPro = _tmp != 0;
        // Positional constructor call with 15 arguments. It must follow SalesOrderLine's parameter
        // order exactly.
        _item = new SalesOrderLine(_tmpRefr,_tmpLine,_tmpLot,_tmpProduct,_tmpProductNumber,_tmpProductDesc,_tmpOrderQuantity,_tmpUnitPrice,_tmpUpc,_tmpTaxPercent1,_tmpTaxPercent2,_tmpDiscountAmount,_tmpRemainingQuantity,_tmpCrossReferenceCode,_tmpExistsInPPro);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after use, since this is a one-shot read.
      _statement.release();
    }
  }

  /**
   * Returns the highest line number among the order's lines, as text, or null when there are none.
   */
  @Override
  public String getLastLine(final String refr) {
    final String _sql = "SELECT CAST(line AS DECIMAL) FROM SalesOrder INNER JOIN salesorderline ON salesorder.reference_number = salesorderline.refr WHERE salesorder.reference_number = (?) ORDER BY CAST(salesorderline.line as DECIMAL) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // No rows gives null. Because the join is an inner join, that happens both for an order
      // without lines and for an unknown reference number.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          // Only the first row is needed, since the ORDER BY puts the largest line first.
          _result = _cursor.getString(0);
        }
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
   * Returns the stored delivery date text of the first matching order. It is null when nothing
   * matches or the column is NULL.
   */
  @Override
  public String getDeliveryDate(final String refr) {
    final String _sql = "SELECT delivery_date FROM salesorder WHERE reference_number = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // One-column query, so position 0 is read without a name lookup.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Blocking lookup of one full order. It returns null when no reference number matches.
   */
  @Override
  public SalesOrder getSalesOrder(final String refr) {
    // The lowercase table name refers to the same SalesOrder table, since SQLite table names
    // ignore case.
    final String _sql = "SELECT * FROM salesorder WHERE reference_number = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
      final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
      final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
      final SalesOrder _result;
      // Only the first row becomes an object; any further rows with the same reference number are
      // skipped.
      if(_cursor.moveToFirst()) {
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpDeliveryDate;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDeliveryDate = null;
        } else {
          _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        final double _tmpTotalCost;
        _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
        final SalesOrder.Status _tmpStatus;
        _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
        final SalesOrder.CreationType _tmpCreationType;
        _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        final String _tmpPoNumber1;
        if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
          _tmpPoNumber1 = null;
        } else {
          _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
        }
        final String _tmpPoNumber2;
        if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
          _tmpPoNumber2 = null;
        } else {
          _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpAddr1;
        if (_cursor.isNull(_cursorIndexOfAddr1)) {
          _tmpAddr1 = null;
        } else {
          _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
        }
        final String _tmpAddr2;
        if (_cursor.isNull(_cursorIndexOfAddr2)) {
          _tmpAddr2 = null;
        } else {
          _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpZip;
        if (_cursor.isNull(_cursorIndexOfZip)) {
          _tmpZip = null;
        } else {
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
        }
        final boolean _tmpAllowForceSubmit;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
        _tmpAllowForceSubmit = _tmp_1 != 0;
        _result = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor is closed, on every path.
      _statement.release();
    }
  }

  /**
   * LiveData of orders that match query on customer, anywhere in the value, or on the end of the
   * reference number.
   */
  @Override
  public LiveData<List<SalesOrder>> getAllLike(final String query) {
    // The customer pattern has % on both sides, but the reference-number pattern has it only in
    // front. So query 45 matches reference 12345 but not 4512, while on the customer side 45 may
    // appear anywhere.
    final String _sql = "SELECT * FROM SalesOrder WHERE salesorder.customer LIKE '%' || (?) || '%' OR salesorder.reference_number LIKE '%' || (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same query string fills both placeholders. A null query matches no row.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Re-runs on any change to SalesOrder, with the search term fixed at the value bound above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the two-argument pooled query once the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * LiveData of orders delivered on or after today that match query, on the customer anywhere or
   * on the reference-number suffix, sorted by status.
   */
  @Override
  public LiveData<List<SalesOrder>> getAllFutureOrdersLike(final String query, final String today) {
    // The parentheses apply the date test to both LIKE branches; without them AND would bind
    // tighter than OR, and the reference-number branch would ignore the date. Rows come back
    // lowest status first, and rows with equal status have no defined order.
    final String _sql = "SELECT * FROM SalesOrder WHERE delivery_date >= (?) AND (salesorder.customer LIKE '%' || (?) || '%' OR salesorder.reference_number LIKE '%' || (?)) ORDER BY status ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders are bound in SQL order: today first, then query twice. That differs from the
    // argument order (query, today).
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    _argIndex = 2;
    // A null query nulls both LIKE patterns. The OR is then never true, so no row matches even
    // when the date test passes.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Only SalesOrder is watched. A change in date alone, with no table change, does not re-run
    // the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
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
   * LiveData of one customer's orders delivered on or after today whose reference number ends with
   * query, sorted by status.
   */
  @Override
  public LiveData<List<SalesOrder>> getAllFutureOrdersForCustomerLike(final String query,
      final String today, final String customerNumber) {
    // Only the reference number is searched, as a suffix match, and the customer must equal
    // customerNumber exactly. With query 7, references 17 and 207 match but 71 does not.
    final String _sql = "SELECT * FROM SalesOrder WHERE delivery_date >= (?) AND customer = (?) AND salesorder.reference_number LIKE '%' || (?) ORDER BY status ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Bound in SQL order: today, then customerNumber, then query. The method's argument order is
    // query, today, customerNumber.
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    _argIndex = 2;
    // A null customerNumber makes customer = NULL never true, so the list is empty.
    if (customerNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerNumber);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Watches SalesOrder only, like the other single-table searches.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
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
   * LiveData of one customer's orders, narrowed by query on the customer text or on the
   * reference-number suffix.
   */
  @Override
  public LiveData<List<SalesOrder>> getAllForCustomerLike(final String customerNumber,
      final String query) {
    // Because customer must equal customerNumber, the customer LIKE branch is true for every row
    // whenever query is a substring of customerNumber. With customerNumber C100 and query 10, all
    // of that customer's orders are returned whatever their references.
    final String _sql = "SELECT * FROM SalesOrder WHERE customer = (?) AND (salesorder.customer LIKE '%' || (?) || '%' OR salesorder.reference_number LIKE '%' || (?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // customerNumber fills placeholder 1, and query fills placeholders 2 and 3.
    if (customerNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerNumber);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Re-runs on any SalesOrder change, keeping the bound customer and query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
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
   * LiveData of every order whose customer equals customerNumber exactly. The match is
   * case-sensitive, since = is used instead of LIKE.
   */
  @Override
  public LiveData<List<SalesOrder>> getAllForCustomer(final String customerNumber) {
    final String _sql = "SELECT * FROM SalesOrder WHERE customer = (?)";
    // One placeholder, bound once, then reused on each re-run until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customerNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerNumber);
    }
    // Watches SalesOrder only. Changes to other customers' orders also trigger a re-run, which
    // then returns the same rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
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
   * Blocking counterpart of getAllForCustomer. It returns a one-time list, empty when the customer
   * has no orders.
   */
  @Override
  public List<SalesOrder> getAllForCustomerNotAsync(final String customerNumber) {
    final String _sql = "SELECT * FROM SalesOrder WHERE customer = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customerNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerNumber);
    }
    // Runs on the caller's thread, under the same suspending-transaction guard as the write
    // methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
      final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
      final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
      final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SalesOrder _item;
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpDeliveryDate;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDeliveryDate = null;
        } else {
          _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        final double _tmpTotalCost;
        _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
        final SalesOrder.Status _tmpStatus;
        _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
        final SalesOrder.CreationType _tmpCreationType;
        _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        final String _tmpPoNumber1;
        if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
          _tmpPoNumber1 = null;
        } else {
          _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
        }
        final String _tmpPoNumber2;
        if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
          _tmpPoNumber2 = null;
        } else {
          _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpAddr1;
        if (_cursor.isNull(_cursorIndexOfAddr1)) {
          _tmpAddr1 = null;
        } else {
          _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
        }
        final String _tmpAddr2;
        if (_cursor.isNull(_cursorIndexOfAddr2)) {
          _tmpAddr2 = null;
        } else {
          _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpZip;
        if (_cursor.isNull(_cursorIndexOfZip)) {
          _tmpZip = null;
        } else {
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
        }
        final boolean _tmpAllowForceSubmit;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
        _tmpAllowForceSubmit = _tmp_1 != 0;
        _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released straight after the single run.
      _statement.release();
    }
  }

  /**
   * LiveData with one SalesOrder per distinct product the customer has ordered, taken from the
   * join of orders and lines.
   */
  @Override
  public LiveData<List<SalesOrder>> getAllUniqueProductsForCustomer(final String customerNumber) {
    // GROUP BY product collapses the join to one row per distinct product. SQLite fills the
    // SalesOrder columns from one row of each group, so an order with three distinct products can
    // appear three times, and an order whose products all also appear in other orders may not
    // appear at all.
    final String _sql = "SELECT * FROM SalesOrder INNER JOIN salesorderline ON salesorderline.refr = salesorder.reference_number WHERE customer = (?) GROUP BY product";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customerNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerNumber);
    }
    // Both tables are watched, so adding or removing a line also re-runs the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder","salesorderline"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only SalesOrder columns are read back from the joined row. The line columns from the
          // join shape the grouping but never reach the result.
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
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
   * LiveData with one OrderProduct per product number for products this customer has ordered,
   * searched across order and product fields.
   */
  @Override
  public LiveData<List<OrderProduct>> getAllUniqueProductsForCustomerLike(
      final String customerNumber, final String query) {
    // The inner joins drop lines whose product has no orderproduct row. Unlike getAllLike, the
    // reference number is matched as a substring here. Grouping by product_number yields one
    // OrderProduct per product number.
    final String _sql = "SELECT * FROM SalesOrder INNER JOIN salesorderline ON salesorderline.refr = salesorder.reference_number INNER JOIN orderproduct ON salesorderline.product = orderproduct.product WHERE (salesorder.customer = (?)) AND (salesorder.customer LIKE '%' || (?) || '%' OR salesorder.reference_number LIKE '%' || (?) || '%' OR orderproduct.product_number LIKE '%' || (?) || '%' OR orderproduct.product_description LIKE '%' || (?) || '%' )GROUP BY product_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // customerNumber fills placeholder 1, and query fills placeholders 2 through 5, in the order
    // the LIKE clauses appear.
    if (customerNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerNumber);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // All three joined tables are watched, so a change to orders, lines or product data re-runs
    // the search.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder","salesorderline","orderproduct"}, false, new Callable<List<OrderProduct>>() {
      @Override
      public List<OrderProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // product exists in both salesorderline and orderproduct. The lookup by name returns one
          // of the two positions, and because the join condition makes them equal, either carries
          // the same value.
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfProduct_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          // product_number and product_description come from orderproduct, since neither name
          // appears among the SalesOrder or line columns.
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
          final List<OrderProduct> _result = new ArrayList<OrderProduct>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderProduct _item;
            final String _tmpProduct;
            if (_cursor.isNull(_cursorIndexOfProduct)) {
              _tmpProduct = null;
            } else {
              _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
            }
            final String _tmpProduct_1;
            if (_cursor.isNull(_cursorIndexOfProduct_1)) {
              _tmpProduct_1 = null;
            } else {
              _tmpProduct_1 = _cursor.getString(_cursorIndexOfProduct_1);
            }
            final String _tmpProductNumber;
            if (_cursor.isNull(_cursorIndexOfProductNumber)) {
              _tmpProductNumber = null;
            } else {
              _tmpProductNumber = _cursor.getString(_cursorIndexOfProductNumber);
            }
            final String _tmpProductDescription;
            if (_cursor.isNull(_cursorIndexOfProductDescription)) {
              _tmpProductDescription = null;
            } else {
              _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            }
            // Only product, product number and description are kept. Every SalesOrder and line
            // column in the row is dropped.
            _item = new OrderProduct(_tmpProduct,_tmpProductNumber,_tmpProductDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the five-argument pooled query when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of every order at status 1, the value markSubmitted writes and resetProcessing
   * moves rows to.
   */
  @Override
  public List<SalesOrder> getAllSubmittedNotAsync() {
    // No placeholder. The status value is fixed in the SQL.
    final String _sql = "SELECT * FROM salesorder WHERE status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
      final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
      final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
      final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SalesOrder _item;
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpDeliveryDate;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDeliveryDate = null;
        } else {
          _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        final double _tmpTotalCost;
        _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
        final SalesOrder.Status _tmpStatus;
        _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
        final SalesOrder.CreationType _tmpCreationType;
        _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        final String _tmpPoNumber1;
        if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
          _tmpPoNumber1 = null;
        } else {
          _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
        }
        final String _tmpPoNumber2;
        if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
          _tmpPoNumber2 = null;
        } else {
          _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpAddr1;
        if (_cursor.isNull(_cursorIndexOfAddr1)) {
          _tmpAddr1 = null;
        } else {
          _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
        }
        final String _tmpAddr2;
        if (_cursor.isNull(_cursorIndexOfAddr2)) {
          _tmpAddr2 = null;
        } else {
          _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpZip;
        if (_cursor.isNull(_cursorIndexOfZip)) {
          _tmpZip = null;
        } else {
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
        }
        final boolean _tmpAllowForceSubmit;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
        _tmpAllowForceSubmit = _tmp_1 != 0;
        _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The list is complete before the query is released, so later status changes do not affect
      // it.
      _statement.release();
    }
  }

  /**
   * Blocking read of orders that are flagged as selected and still at status 0.
   */
  @Override
  public List<SalesOrder> getAllSelectedNotAsync() {
    // selected = 1 matches the value the bind path writes for true. A row stored with any other
    // non-zero value would read as selected in Java but not match here.
    final String _sql = "SELECT * FROM salesorder WHERE selected = 1 AND status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
      final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
      final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
      final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SalesOrder _item;
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpDeliveryDate;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDeliveryDate = null;
        } else {
          _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        final double _tmpTotalCost;
        _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
        final SalesOrder.Status _tmpStatus;
        _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
        final SalesOrder.CreationType _tmpCreationType;
        _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        final String _tmpPoNumber1;
        if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
          _tmpPoNumber1 = null;
        } else {
          _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
        }
        final String _tmpPoNumber2;
        if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
          _tmpPoNumber2 = null;
        } else {
          _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpAddr1;
        if (_cursor.isNull(_cursorIndexOfAddr1)) {
          _tmpAddr1 = null;
        } else {
          _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
        }
        final String _tmpAddr2;
        if (_cursor.isNull(_cursorIndexOfAddr2)) {
          _tmpAddr2 = null;
        } else {
          _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpZip;
        if (_cursor.isNull(_cursorIndexOfZip)) {
          _tmpZip = null;
        } else {
          _tmpZip = _cursor.getString(_cursorIndexOfZip);
        }
        final boolean _tmpAllowForceSubmit;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
        _tmpAllowForceSubmit = _tmp_1 != 0;
        _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData with one OrderProduct per product number for this customer's products that still have
   * remaining quantity on some line, searched across order and product fields.
   */
  @Override
  public LiveData<List<OrderProduct>> getAllCreditableUniqueProductsForCustomerLike(
      final String customerNumber, final String query) {
    // remainingQuantity > 0 keeps only lines with quantity left, so a product whose lines are all
    // at 0 or below disappears from the list. This variant also searches orderproduct.product,
    // which is why it has a sixth placeholder.
    final String _sql = "SELECT * FROM SalesOrder INNER JOIN salesorderline ON salesorderline.refr = salesorder.reference_number INNER JOIN orderproduct ON salesorderline.product = orderproduct.product WHERE (salesorder.customer = (?)) AND salesorderline.remainingQuantity > 0 AND (salesorder.customer LIKE '%' || (?) || '%' OR salesorder.reference_number LIKE '%' || (?) || '%' OR orderproduct.product LIKE '%' || (?) || '%' OR orderproduct.product_number LIKE '%' || (?) || '%' OR orderproduct.product_description LIKE '%' || (?) || '%' )GROUP BY product_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // customerNumber fills placeholder 1, and query fills placeholders 2 through 6.
    if (customerNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerNumber);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 6;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // All three tables are watched, so a line's remaining quantity dropping to 0 removes its
    // product from the next emission, unless another line for the same product still has quantity
    // left.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder","salesorderline","orderproduct"}, false, new Callable<List<OrderProduct>>() {
      @Override
      public List<OrderProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfProduct_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
          final List<OrderProduct> _result = new ArrayList<OrderProduct>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderProduct _item;
            final String _tmpProduct;
            if (_cursor.isNull(_cursorIndexOfProduct)) {
              _tmpProduct = null;
            } else {
              _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
            }
            final String _tmpProduct_1;
            if (_cursor.isNull(_cursorIndexOfProduct_1)) {
              _tmpProduct_1 = null;
            } else {
              _tmpProduct_1 = _cursor.getString(_cursorIndexOfProduct_1);
            }
            final String _tmpProductNumber;
            if (_cursor.isNull(_cursorIndexOfProductNumber)) {
              _tmpProductNumber = null;
            } else {
              _tmpProductNumber = _cursor.getString(_cursorIndexOfProductNumber);
            }
            final String _tmpProductDescription;
            if (_cursor.isNull(_cursorIndexOfProductDescription)) {
              _tmpProductDescription = null;
            } else {
              _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            }
            // As in the non-credit variant, only product, product number and description reach the
            // OrderProduct.
            _item = new OrderProduct(_tmpProduct,_tmpProductNumber,_tmpProductDescription);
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
   * LiveData of every order whose creation_type column is 1. The value is compared as stored,
   * after SalesOrder.TypeConverter has converted it.
   */
  @Override
  public LiveData<List<SalesOrder>> getAppSalesOrders() {
    final String _sql = "SELECT * FROM salesorder WHERE creation_type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker is given the lowercase name. Room matches table names without regard to case, so
    // changes to SalesOrder still trigger re-runs.
    return __db.getInvalidationTracker().createLiveData(new String[]{"salesorder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the parameterless pooled query when the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * LiveData of orders with creation_type 1 whose customer, reference number, customer description
   * or delivery date contains query.
   */
  @Override
  public LiveData<List<SalesOrder>> getAppSalesOrders(final String query) {
    // The parentheses group the four LIKE tests so that creation_type = 1 applies to all of them;
    // without them, only the delivery-date branch would be limited to creation_type 1.
    final String _sql = "SELECT * FROM SalesOrder WHERE (customer LIKE '%' || (?) || '%' OR reference_number LIKE '%' || (?) || '%' OR customer_desc LIKE '%' || (?) || '%' OR delivery_date LIKE '%' || (?) || '%') AND creation_type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The same query string fills all four placeholders. A null query matches nothing.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Re-runs on any SalesOrder change, keeping the search term bound above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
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
   * Despite the name, returns observable LiveData with the same query and tracking as
   * getAppSalesOrders() with no arguments. It re-runs on table changes instead of reading once.
   */
  @Override
  public LiveData<List<SalesOrder>> getAppSalesOrdersNotAsync() {
    final String _sql = "SELECT * FROM salesorder WHERE creation_type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the lowercase table name, which the tracker treats as SalesOrder.
    return __db.getInvalidationTracker().createLiveData(new String[]{"salesorder"}, false, new Callable<List<SalesOrder>>() {
      @Override
      public List<SalesOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "total_cost");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreationType = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_type");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfPoNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_1");
          final int _cursorIndexOfPoNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number_2");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAddr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr1");
          final int _cursorIndexOfAddr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addr2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfAllowForceSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "allowForceSubmit");
          final List<SalesOrder> _result = new ArrayList<SalesOrder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrder _item;
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final double _tmpTotalCost;
            _tmpTotalCost = _cursor.getDouble(_cursorIndexOfTotalCost);
            final SalesOrder.Status _tmpStatus;
            _tmpStatus = SalesOrder.TypeConverter.toType(_cursor.getInt(_cursorIndexOfStatus));
            final SalesOrder.CreationType _tmpCreationType;
            _tmpCreationType = SalesOrder.TypeConverter.toCreationType(_cursor.getInt(_cursorIndexOfCreationType));
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final String _tmpPoNumber1;
            if (_cursor.isNull(_cursorIndexOfPoNumber1)) {
              _tmpPoNumber1 = null;
            } else {
              _tmpPoNumber1 = _cursor.getString(_cursorIndexOfPoNumber1);
            }
            final String _tmpPoNumber2;
            if (_cursor.isNull(_cursorIndexOfPoNumber2)) {
              _tmpPoNumber2 = null;
            } else {
              _tmpPoNumber2 = _cursor.getString(_cursorIndexOfPoNumber2);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpAddr1;
            if (_cursor.isNull(_cursorIndexOfAddr1)) {
              _tmpAddr1 = null;
            } else {
              _tmpAddr1 = _cursor.getString(_cursorIndexOfAddr1);
            }
            final String _tmpAddr2;
            if (_cursor.isNull(_cursorIndexOfAddr2)) {
              _tmpAddr2 = null;
            } else {
              _tmpAddr2 = _cursor.getString(_cursorIndexOfAddr2);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final boolean _tmpAllowForceSubmit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowForceSubmit);
            _tmpAllowForceSubmit = _tmp_1 != 0;
            _item = new SalesOrder(_tmpReferenceNumber,_tmpDeliveryDate,_tmpCompany,_tmpCustomer,_tmpCustomerDescription,_tmpTotalCost,_tmpStatus,_tmpCreationType,_tmpSelected,_tmpPoNumber1,_tmpPoNumber2,_tmpComment,_tmpAddr1,_tmpAddr2,_tmpCity,_tmpState,_tmpZip,_tmpAllowForceSubmit);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns its own pooled query when collected. It shares nothing with getAppSalesOrders().
        _statement.release();
      }
    });
  }

  /**
   * LiveData of every line, across all of a customer's orders, that carries the given product.
   */
  @Override
  public LiveData<List<SalesOrderLine>> getSalesOrderLinesForProduct(final String customer,
      final String product) {
    // == is SQLite's synonym for =, so this is an ordinary equality match on product.
    final String _sql = "SELECT * FROM SalesOrder INNER JOIN salesorderline ON salesorder.reference_number = salesorderline.refr WHERE salesorder.customer = (?) AND salesorderline.product == (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // customer fills placeholder 1 and product placeholder 2, matching the argument order.
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 2;
    if (product == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, product);
    }
    // Both tables are watched, so changes to orders or to lines re-run the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrder","salesorderline"}, false, new Callable<List<SalesOrderLine>>() {
      @Override
      public List<SalesOrderLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same line column names are read here as in getLinesWithProduct. None of them
          // collides with a SalesOrder column.
          final int _cursorIndexOfRefr = CursorUtil.getColumnIndexOrThrow(_cursor, "refr");
          final int _cursorIndexOfLine = CursorUtil.getColumnIndexOrThrow(_cursor, "line");
          final int _cursorIndexOfLot = CursorUtil.getColumnIndexOrThrow(_cursor, "lot");
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "productNumber");
          final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "productDesc");
          final int _cursorIndexOfOrderQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "orderQuantity");
          final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitPrice");
          final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
          final int _cursorIndexOfTaxPercent1 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent1");
          final int _cursorIndexOfTaxPercent2 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent2");
          final int _cursorIndexOfDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountAmount");
          final int _cursorIndexOfRemainingQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingQuantity");
          final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "crossReferenceCode");
          final int _cursorIndexOfExistsInPPro = CursorUtil.getColumnIndexOrThrow(_cursor, "existsInPPro");
          final List<SalesOrderLine> _result = new ArrayList<SalesOrderLine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrderLine _item;
            final String _tmpRefr;
            if (_cursor.isNull(_cursorIndexOfRefr)) {
              _tmpRefr = null;
            } else {
              _tmpRefr = _cursor.getString(_cursorIndexOfRefr);
            }
            final String _tmpLine;
            if (_cursor.isNull(_cursorIndexOfLine)) {
              _tmpLine = null;
            } else {
              _tmpLine = _cursor.getString(_cursorIndexOfLine);
            }
            final String _tmpLot;
            if (_cursor.isNull(_cursorIndexOfLot)) {
              _tmpLot = null;
            } else {
              _tmpLot = _cursor.getString(_cursorIndexOfLot);
            }
            final String _tmpProduct;
            if (_cursor.isNull(_cursorIndexOfProduct)) {
              _tmpProduct = null;
            } else {
              _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
            }
            final String _tmpProductNumber;
            if (_cursor.isNull(_cursorIndexOfProductNumber)) {
              _tmpProductNumber = null;
            } else {
              _tmpProductNumber = _cursor.getString(_cursorIndexOfProductNumber);
            }
            final String _tmpProductDesc;
            if (_cursor.isNull(_cursorIndexOfProductDesc)) {
              _tmpProductDesc = null;
            } else {
              _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
            }
            final double _tmpOrderQuantity;
            _tmpOrderQuantity = _cursor.getDouble(_cursorIndexOfOrderQuantity);
            final double _tmpUnitPrice;
            _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
            final String _tmpUpc;
            if (_cursor.isNull(_cursorIndexOfUpc)) {
              _tmpUpc = null;
            } else {
              _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
            }
            final double _tmpTaxPercent1;
            _tmpTaxPercent1 = _cursor.getDouble(_cursorIndexOfTaxPercent1);
            final double _tmpTaxPercent2;
            _tmpTaxPercent2 = _cursor.getDouble(_cursorIndexOfTaxPercent2);
            final double _tmpDiscountAmount;
            _tmpDiscountAmount = _cursor.getDouble(_cursorIndexOfDiscountAmount);
            final double _tmpRemainingQuantity;
            _tmpRemainingQuantity = _cursor.getDouble(_cursorIndexOfRemainingQuantity);
            final String _tmpCrossReferenceCode;
            if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
              _tmpCrossReferenceCode = null;
            } else {
              _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
            }
            final boolean _tmpExistsInPPro;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfExistsInPPro);
            _tmpExistsInPPro = _tmp != 0;
            // Builds each SalesOrderLine positionally, in the same order as the blocking line
            // reader.
            _item = new SalesOrderLine(_tmpRefr,_tmpLine,_tmpLot,_tmpProduct,_tmpProductNumber,_tmpProductDesc,_tmpOrderQuantity,_tmpUnitPrice,_tmpUpc,_tmpTaxPercent1,_tmpTaxPercent2,_tmpDiscountAmount,_tmpRemainingQuantity,_tmpCrossReferenceCode,_tmpExistsInPPro);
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
   * Blocking read of one Customer for each distinct customer code that appears on an order and has
   * a matching customer row.
   */
  @Override
  public List<Customer> getAllUniqueCustomers() {
    // The inner join drops orders whose customer code has no customer row, and GROUP BY
    // salesorder.customer returns one row per customer code.
    final String _sql = "SELECT * FROM SalesOrder INNER JOIN customer ON customer.code = salesorder.customer GROUP BY salesorder.customer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // code, name and address are the customer table's columns, and none of these names appears
      // among the SalesOrder columns.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Customer _item;
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Address _tmpAddress;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAddress);
        }
        // The address text, which may be null, is handed to CompanyInfo.TypeConverter.fromString
        // to build the Address object.
        _tmpAddress = CompanyInfo.TypeConverter.fromString(_tmp);
        _item = new Customer(_tmpCode,_tmpName,_tmpAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: this DAO asks for no converter instances to be supplied when the
   * database is built, since every conversion it uses is called statically.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
