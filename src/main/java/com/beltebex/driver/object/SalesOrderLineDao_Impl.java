/*
 * Maps SalesOrderLine objects to and from rows of the SalesOrderLine table through Room and
 * SQLite. Writes go through insert, update and delete adapters and five shared delete statements,
 * all built once in the constructor, and each write method wraps its statement in its own database
 * transaction. Reads come in two forms: LiveData lists whose query runs again whenever the
 * SalesOrderLine table is invalidated, and blocking calls that run once on the caller's thread.
 * Every reader turns a cursor row into a SalesOrderLine the same way. It looks columns up by name,
 * keeps nulls in text columns, and turns the stored integer flag back into a boolean.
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
public final class SalesOrderLineDao_Impl implements SalesOrderLineDao {
  // Every statement and query runs against this database, which also supplies the transaction
  // calls and the invalidation tracker that drives the LiveData readers.
  private final RoomDatabase __db;

  // Used only by insert. Its INSERT OR REPLACE statement replaces a row that would break a
  // uniqueness constraint instead of failing.
  private final EntityInsertionAdapter<SalesOrderLine> __insertionAdapterOfSalesOrderLine;

  // Used only by insertAll. It has the same column list and binding as the adapter above, but with
  // INSERT OR ABORT a conflicting row throws instead of overwriting.
  private final EntityInsertionAdapter<SalesOrderLine> __insertionAdapterOfSalesOrderLine_1;

  // Used by delete. It binds only refr and line, so the other fields of the passed object have no
  // effect on which row is removed.
  private final EntityDeletionOrUpdateAdapter<SalesOrderLine> __deletionAdapterOfSalesOrderLine;

  // Used by update. It matches the target row on refr and line and rewrites every column from the
  // passed object.
  private final EntityDeletionOrUpdateAdapter<SalesOrderLine> __updateAdapterOfSalesOrderLine;

  // Shared statements like this one are acquired before use and released afterwards in a finally
  // block, so that the compiled statement is free for the next caller. This one deletes every line
  // of one order and is used by deleteAllForOrder.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForOrder;

  // Removes lines whose parent salesorder row has status 0. It takes no arguments and is used by
  // deleteAllLinesOnOpenOrders.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLinesOnOpenOrders;

  // Takes one text argument that is compared against salesorder.delivery_date. Used by
  // deleteAllProcessedFutureOrderLines.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProcessedFutureOrderLines;

  // Has the same shape as the statement above, with the date test and the status test both
  // inverted. Used by deleteAllOldUnprocessedOrderLines.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOldUnprocessedOrderLines;

  // Deletes every row with no condition. Used by deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds every adapter and shared statement up front. The SQL text is only handed over through
  // createQuery when a compiled statement is needed, so every method below can rely on these
  // fields being set.
  public SalesOrderLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSalesOrderLine = new EntityInsertionAdapter<SalesOrderLine>(__db) {
      @Override
      public String createQuery() {
        // The fifteen column names and the fifteen placeholders must stay in the same order as the
        // bind calls below, because placeholder n receives the value bound at index n. With OR
        // REPLACE, a row that collides with an existing one on a unique or primary-key constraint
        // deletes the old row and writes this one.
        return "INSERT OR REPLACE INTO `SalesOrderLine` (`refr`,`line`,`lot`,`product`,`productNumber`,`productDesc`,`orderQuantity`,`unitPrice`,`upc`,`taxPercent1`,`taxPercent2`,`discountAmount`,`remainingQuantity`,`crossReferenceCode`,`existsInPPro`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesOrderLine value) {
        if (value.getRefr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRefr());
        }
        if (value.getLine() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLine());
        }
        if (value.getLot() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLot());
        }
        if (value.getProduct() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProduct());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductNumber());
        }
        if (value.getProductDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductDesc());
        }
        // Placeholders 7, 8 and 10 to 13 take doubles. Their getters return primitives, so these
        // fields have no null case and are bound directly as REAL values.
        stmt.bindDouble(7, value.getOrderQuantity());
        stmt.bindDouble(8, value.getUnitPrice());
        if (value.getUpc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpc());
        }
        stmt.bindDouble(10, value.getTaxPercent1());
        stmt.bindDouble(11, value.getTaxPercent2());
        stmt.bindDouble(12, value.getDiscountAmount());
        stmt.bindDouble(13, value.getRemainingQuantity());
        if (value.getCrossReferenceCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCrossReferenceCode());
        }
        // The boolean is stored as an integer: true binds 1 and false binds 0. The readers below
        // turn it back with a non-zero test.
        final int _tmp;
        _tmp = value.getExistsInPPro() ? 1 : 0;
        stmt.bindLong(15, _tmp);
      }
    };
    this.__insertionAdapterOfSalesOrderLine_1 = new EntityInsertionAdapter<SalesOrderLine>(__db) {
      @Override
      public String createQuery() {
        // The statement is the same as in the REPLACE adapter except for OR ABORT. A constraint
        // conflict makes the statement fail and throw, and the existing row stays as it was.
        return "INSERT OR ABORT INTO `SalesOrderLine` (`refr`,`line`,`lot`,`product`,`productNumber`,`productDesc`,`orderQuantity`,`unitPrice`,`upc`,`taxPercent1`,`taxPercent2`,`discountAmount`,`remainingQuantity`,`crossReferenceCode`,`existsInPPro`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesOrderLine value) {
        if (value.getRefr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRefr());
        }
        if (value.getLine() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLine());
        }
        if (value.getLot() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLot());
        }
        if (value.getProduct() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProduct());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductNumber());
        }
        if (value.getProductDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductDesc());
        }
        stmt.bindDouble(7, value.getOrderQuantity());
        stmt.bindDouble(8, value.getUnitPrice());
        if (value.getUpc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpc());
        }
        stmt.bindDouble(10, value.getTaxPercent1());
        stmt.bindDouble(11, value.getTaxPercent2());
        stmt.bindDouble(12, value.getDiscountAmount());
        stmt.bindDouble(13, value.getRemainingQuantity());
        if (value.getCrossReferenceCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCrossReferenceCode());
        }
        final int _tmp;
        _tmp = value.getExistsInPPro() ? 1 : 0;
        stmt.bindLong(15, _tmp);
      }
    };
    this.__deletionAdapterOfSalesOrderLine = new EntityDeletionOrUpdateAdapter<SalesOrderLine>(__db) {
      @Override
      public String createQuery() {
        // The row is chosen by refr and line together. Because both are compared with =, an entity
        // whose refr or line is null binds NULL, matches no row, and nothing is deleted.
        return "DELETE FROM `SalesOrderLine` WHERE `refr` = ? AND `line` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesOrderLine value) {
        if (value.getRefr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRefr());
        }
        if (value.getLine() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLine());
        }
      }
    };
    this.__updateAdapterOfSalesOrderLine = new EntityDeletionOrUpdateAdapter<SalesOrderLine>(__db) {
      @Override
      public String createQuery() {
        // SET takes placeholders 1 to 15 in column order, and WHERE takes 16 and 17. Both come
        // from the same object, so refr and line are written back unchanged. Changing either on
        // the object makes the update look for a row under the new values. If no row matches,
        // nothing is written and SQLite raises no error.
        return "UPDATE OR ABORT `SalesOrderLine` SET `refr` = ?,`line` = ?,`lot` = ?,`product` = ?,`productNumber` = ?,`productDesc` = ?,`orderQuantity` = ?,`unitPrice` = ?,`upc` = ?,`taxPercent1` = ?,`taxPercent2` = ?,`discountAmount` = ?,`remainingQuantity` = ?,`crossReferenceCode` = ?,`existsInPPro` = ? WHERE `refr` = ? AND `line` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesOrderLine value) {
        if (value.getRefr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRefr());
        }
        if (value.getLine() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLine());
        }
        if (value.getLot() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLot());
        }
        if (value.getProduct() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProduct());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductNumber());
        }
        if (value.getProductDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductDesc());
        }
        stmt.bindDouble(7, value.getOrderQuantity());
        stmt.bindDouble(8, value.getUnitPrice());
        if (value.getUpc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpc());
        }
        stmt.bindDouble(10, value.getTaxPercent1());
        stmt.bindDouble(11, value.getTaxPercent2());
        stmt.bindDouble(12, value.getDiscountAmount());
        stmt.bindDouble(13, value.getRemainingQuantity());
        if (value.getCrossReferenceCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCrossReferenceCode());
        }
        final int _tmp;
        _tmp = value.getExistsInPPro() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // This is the second binding of refr, this time for the WHERE clause. A null here means
        // the update matches no row.
        if (value.getRefr() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRefr());
        }
        if (value.getLine() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLine());
        }
      }
    };
    this.__preparedStmtOfDeleteAllForOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every line whose refr equals the bound value. The lowercase table name still
        // reaches the SalesOrderLine table, because SQLite table names are not case-sensitive.
        final String _query = "DELETE FROM salesorderline WHERE refr = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLinesOnOpenOrders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery collects the reference_number of every salesorder row with status 0, and
        // each line whose refr is in that set is removed. Lines that have no salesorder row, or
        // whose salesorder has any other status, are kept.
        final String _query = "DELETE FROM SalesOrderLine WHERE refr IN (SELECT reference_number FROM salesorder WHERE status = 0)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProcessedFutureOrderLines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The inner join keeps only orders that have at least one line. Of those, it keeps orders
        // with status 3 and a delivery_date at or after the bound value, and every line of each
        // such order is then deleted. A NULL bound value makes the comparison unknown, so nothing
        // is deleted.
        final String _query = "DELETE FROM SalesOrderLine WHERE refr IN (SELECT refr FROM salesorder INNER JOIN salesorderline ON salesorder.reference_number = salesorderline.refr WHERE delivery_date >= (?) AND status = 3)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllOldUnprocessedOrderLines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Selects orders with a delivery_date strictly before the bound value and a status other
        // than 3. A salesorder whose status is NULL fails status != 3 in SQL and keeps its lines.
        // No order can match both this statement and the one above, because both of their tests
        // are opposite.
        final String _query = "DELETE FROM SalesOrderLine WHERE refr IN (SELECT refr FROM salesorder INNER JOIN salesorderline ON salesorder.reference_number = salesorderline.refr WHERE delivery_date < (?) AND status != 3)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every line is removed. The salesorder table itself is not
        // touched.
        final String _query = "DELETE FROM SalesOrderLine";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SalesOrderLine salesOrderLine) {
    // Room's check, run before any database work, throws when this blocking call is made within a
    // suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSalesOrderLine.insert(salesOrderLine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final SalesOrderLine... salesOrderLines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSalesOrderLine_1.insert(salesOrderLines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SalesOrderLine salesOrderLine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSalesOrderLine.handle(salesOrderLine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SalesOrderLine salesOrderLine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSalesOrderLine.handle(salesOrderLine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllForOrder(final String refr) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForOrder.acquire();
    // There is a single placeholder, so the index never moves past 1.
    int _argIndex = 1;
    if (refr == null) {
      // Binds to a statement that may be reused, so the value set here replaces whatever the
      // previous caller bound.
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
      __preparedStmtOfDeleteAllForOrder.release(_stmt);
    }
  }

  @Override
  public void deleteAllLinesOnOpenOrders() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLinesOnOpenOrders.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLinesOnOpenOrders.release(_stmt);
    }
  }

  @Override
  public void deleteAllProcessedFutureOrderLines(final String today) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProcessedFutureOrderLines.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteAllProcessedFutureOrderLines.release(_stmt);
    }
  }

  @Override
  public void deleteAllOldUnprocessedOrderLines(final String today) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOldUnprocessedOrderLines.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteAllOldUnprocessedOrderLines.release(_stmt);
    }
  }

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

  @Override
  public LiveData<List<SalesOrderLine>> getAll() {
    final String _sql = "SELECT * FROM SalesOrderLine";
    // The query is acquired once, outside the callable, and reused for every run. It is released
    // only from the callable's finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The array names the tables whose changes trigger another run, and false means the callable
    // does not run inside a transaction. Writes to salesorder alone do not refresh this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrderLine"}, false, new Callable<List<SalesOrderLine>>() {
      @Override
      public List<SalesOrderLine> call() throws Exception {
        // Opens a new cursor for each run and closes it in finally, so repeated runs do not leave
        // cursors open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than by position, so their order in SELECT * does not
          // matter. getColumnIndexOrThrow throws if a column is missing.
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
          // The list is sized to the row count up front, so adding rows does not grow the backing
          // array.
          final List<SalesOrderLine> _result = new ArrayList<SalesOrderLine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SalesOrderLine _item;
            final String _tmpRefr;
            // A NULL cell becomes a null field; otherwise the stored string is read as is.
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
            // Numeric columns are read straight into doubles with no null check, matching the
            // primitive fields the adapters write.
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
            // 0 becomes false and any other integer becomes true, which turns the 1 or 0 written
            // by the adapters back into the original flag.
            _tmpExistsInPPro = _tmp != 0;
            // The arguments follow the table's column order, and this order must match the
            // parameter order of the SalesOrderLine constructor.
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
        // Returns the shared query to Room once the callable is finalized, because the query must
        // outlive every run of the LiveData.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SalesOrderLine>> getAllOrderLinesLike(final String queryText) {
    // refr, line and lot are each matched as a substring, because '%' || ? || '%' wraps the search
    // text in wildcards. For queryText "12", a row with refr "A120", line "7" and lot "X" matches
    // through refr. SQLite's LIKE ignores ASCII case by default. A % or _ inside queryText also
    // acts as a wildcard, because nothing escapes it. A null queryText makes every pattern NULL,
    // so no row matches.
    final String _sql = "SELECT * FROM SalesOrderLine WHERE refr LIKE '%' || (?) || '%' OR line LIKE '%' || (?) || '%' OR lot LIKE '%' || (?) || '%'";
    // Three placeholders are declared, and all three receive the same text below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (queryText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryText);
    }
    // The same text is bound again at 2 and 3, once for each remaining LIKE.
    _argIndex = 2;
    if (queryText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryText);
    }
    _argIndex = 3;
    if (queryText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryText);
    }
    // Only SalesOrderLine is watched, so any insert, update or delete of a line reruns the search,
    // even when the changed row does not match.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrderLine"}, false, new Callable<List<SalesOrderLine>>() {
      @Override
      public List<SalesOrderLine> call() throws Exception {
        // Each run reuses the three bound values; the search text cannot change after this method
        // returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            // Each row is mapped exactly as in getAll, so a change to the mapping has to be made
            // in every reader.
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

  @Override
  public LiveData<List<SalesOrderLine>> getAllLinesForOrder(final String refr) {
    // A null refr binds NULL, and refr = NULL never matches, so the LiveData then always holds an
    // empty list.
    final String _sql = "SELECT * FROM SalesOrderLine WHERE refr = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    // A change to any line reruns this query, including changes to lines of other orders.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SalesOrderLine"}, false, new Callable<List<SalesOrderLine>>() {
      @Override
      public List<SalesOrderLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // An order with no lines yields an empty list, not null.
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
            // Builds one SalesOrderLine per row that has the requested refr.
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
        // Releases the query bound with refr, which has been kept for all runs of this LiveData.
        _statement.release();
      }
    });
  }

  @Override
  public List<SalesOrderLine> getAllLinesForOrderNotAsync(final String refr) {
    final String _sql = "SELECT * FROM SalesOrderLine WHERE refr = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    // The check runs after binding but before the query, so a call within a suspending transaction
    // fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied into memory first, and null means
    // no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // The list is sized to the matching row count and filled in cursor order.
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
        _item = new SalesOrderLine(_tmpRefr,_tmpLine,_tmpLot,_tmpProduct,_tmpProductNumber,_tmpProductDesc,_tmpOrderQuantity,_tmpUnitPrice,_tmpUpc,_tmpTaxPercent1,_tmpTaxPercent2,_tmpDiscountAmount,_tmpRemainingQuantity,_tmpCrossReferenceCode,_tmpExistsInPPro);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the query are released in finally, unlike in the LiveData readers,
      // which keep the query for later runs.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SalesOrderLine> getAllNotAsync() {
    final String _sql = "SELECT * FROM SalesOrderLine";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // The list is filled in cursor order; without an ORDER BY, that order is not fixed by the
      // SQL.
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
        // The mapping is the same as in the other readers, so a new column has to be added here as
        // well.
        _item = new SalesOrderLine(_tmpRefr,_tmpLine,_tmpLot,_tmpProduct,_tmpProductNumber,_tmpProductDesc,_tmpOrderQuantity,_tmpUnitPrice,_tmpUpc,_tmpTaxPercent1,_tmpTaxPercent2,_tmpDiscountAmount,_tmpRemainingQuantity,_tmpCrossReferenceCode,_tmpExistsInPPro);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SalesOrderLine getSalesOrderLineNotAsync(final String refr, final String line) {
    final String _sql = "SELECT * FROM SalesOrderLine WHERE refr = (?) AND line = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (refr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refr);
    }
    // The second placeholder takes line, in the same order as in the SQL.
    _argIndex = 2;
    if (line == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, line);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final SalesOrderLine _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result below.
      if(_cursor.moveToFirst()) {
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
        // Only the first row is turned into an object; the cursor is closed without reading any
        // further rows.
        _result = new SalesOrderLine(_tmpRefr,_tmpLine,_tmpLot,_tmpProduct,_tmpProductNumber,_tmpProductDesc,_tmpOrderQuantity,_tmpUnitPrice,_tmpUpc,_tmpTaxPercent1,_tmpTaxPercent2,_tmpDiscountAmount,_tmpRemainingQuantity,_tmpCrossReferenceCode,_tmpExistsInPPro);
      } else {
        // No matching row, so the caller receives null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to Room's pool once the single lookup is done.
      _statement.release();
    }
  }

  // Room asks this for the type converters the DAO needs. The list is empty because the only
  // non-primitive conversion, boolean to integer and back, is done inline above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
