/*
 * Stores and reads PriceListLine rows in one SQLite table through Room, mapping nine columns to
 * and from the entity in a fixed parameter order. Writes go through adapters built once in the
 * constructor and kept in final fields. Each write method wraps its adapter or shared statement in
 * a begin, success and end transaction so that a failure rolls the whole call back. Reads bind
 * arguments to a pooled RoomSQLiteQuery, turn the cursor rows into PriceListLine objects or
 * strings, then close the cursor and hand the query back. Three readers return LiveData whose
 * query runs again whenever the table changes, and one method runs a caller-built query and reads
 * its first cell as a Boolean.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PriceListLineDao against the RoomDatabase passed in. All state lives in the final
 * fields set by the constructor, and no method reassigns them afterwards.
 */
@SuppressWarnings("unchecked")
public final class PriceListLineDao_Impl implements PriceListLineDao {
  /**
   * Database that every statement, transaction and query here runs against; it also supplies the
   * invalidation tracker used by the LiveData readers.
   */
  private final RoomDatabase __db;

  /**
   * Insert whose SQL uses OR ABORT, so a row that breaks a constraint fails the statement; only
   * insertAll uses it.
   */
  private final EntityInsertionAdapter<PriceListLine> __insertionAdapterOfPriceListLine;

  /**
   * Insert whose SQL uses OR REPLACE, so a stored row that clashes with the new one is removed and
   * the new one is written; only insertOrReplace uses it.
   */
  private final EntityInsertionAdapter<PriceListLine> __insertionAdapterOfPriceListLine_1;

  /**
   * Deletes the row whose customer and sequence equal those of the given entity; no other field
   * takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<PriceListLine> __deletionAdapterOfPriceListLine;

  /**
   * Rewrites all nine columns of the row found by the entity's customer and sequence.
   */
  private final EntityDeletionOrUpdateAdapter<PriceListLine> __updateAdapterOfPriceListLine;

  /**
   * Statement that empties the table; it is acquired and released around each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every write adapter up front against the same database. Each adapter only supplies its
   * SQL and a bind step, and Room's adapter classes compile and run the statement.
   */
  public PriceListLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPriceListLine = new EntityInsertionAdapter<PriceListLine>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the placeholder positions used by bind below: customer is 1,
        // sequence is 2, customer_desc is 3, and so on up to cross_reference_code at 9. Changing
        // the column list without changing bind shifts values into the wrong columns.
        return "INSERT OR ABORT INTO `PriceListLine` (`customer`,`sequence`,`customer_desc`,`product_code`,`product_number`,`product_description`,`unit_price`,`upc`,`cross_reference_code`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceListLine value) {
        // Every String column is bound the same way: a null getter result is bound as SQL NULL and
        // anything else as text, so a null field stores NULL instead of failing the bind.
        if (value.getCustomer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomer());
        }
        // Sequence is bound as a 64-bit integer with no null branch, unlike the text columns.
        stmt.bindLong(2, value.getSequence());
        if (value.getCustomerDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomerDescription());
        }
        if (value.getProductCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductCode());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductNumber());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductDescription());
        }
        // Unit price is bound as a double with no null branch, so this column always receives a
        // number.
        stmt.bindDouble(7, value.getUnitPrice());
        if (value.getUpc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpc());
        }
        if (value.getCrossReferenceCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCrossReferenceCode());
        }
      }
    };
    this.__insertionAdapterOfPriceListLine_1 = new EntityInsertionAdapter<PriceListLine>(__db) {
      @Override
      public String createQuery() {
        // Uses the same column list and binding as the OR ABORT adapter; only the conflict clause
        // differs. With OR REPLACE, inserting a line that clashes with a uniqueness constraint
        // replaces the stored row instead of raising an error.
        return "INSERT OR REPLACE INTO `PriceListLine` (`customer`,`sequence`,`customer_desc`,`product_code`,`product_number`,`product_description`,`unit_price`,`upc`,`cross_reference_code`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceListLine value) {
        if (value.getCustomer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomer());
        }
        stmt.bindLong(2, value.getSequence());
        if (value.getCustomerDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomerDescription());
        }
        if (value.getProductCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductCode());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductNumber());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductDescription());
        }
        stmt.bindDouble(7, value.getUnitPrice());
        if (value.getUpc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpc());
        }
        if (value.getCrossReferenceCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCrossReferenceCode());
        }
      }
    };
    this.__deletionAdapterOfPriceListLine = new EntityDeletionOrUpdateAdapter<PriceListLine>(__db) {
      @Override
      public String createQuery() {
        // Under SQL rules customer = NULL is never true, so an entity with a null customer matches
        // no row and the delete removes nothing.
        return "DELETE FROM `PriceListLine` WHERE `customer` = ? AND `sequence` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceListLine value) {
        if (value.getCustomer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomer());
        }
        stmt.bindLong(2, value.getSequence());
      }
    };
    this.__updateAdapterOfPriceListLine = new EntityDeletionOrUpdateAdapter<PriceListLine>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 9 carry the new values and placeholders 10 and 11 carry the WHERE key.
        // Bind fills both sets from the same entity, so the row matched is the one that already
        // has the entity's current customer and sequence.
        return "UPDATE OR ABORT `PriceListLine` SET `customer` = ?,`sequence` = ?,`customer_desc` = ?,`product_code` = ?,`product_number` = ?,`product_description` = ?,`unit_price` = ?,`upc` = ?,`cross_reference_code` = ? WHERE `customer` = ? AND `sequence` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceListLine value) {
        if (value.getCustomer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCustomer());
        }
        stmt.bindLong(2, value.getSequence());
        if (value.getCustomerDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomerDescription());
        }
        if (value.getProductCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductCode());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductNumber());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductDescription());
        }
        stmt.bindDouble(7, value.getUnitPrice());
        if (value.getUpc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpc());
        }
        if (value.getCrossReferenceCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCrossReferenceCode());
        }
        // The key values come from the same getters again, so this update cannot move a line to a
        // new customer or sequence. For example, if customer A sequence 3 is edited to sequence 4,
        // the update looks for the row A/4, rewrites it if it exists, and otherwise changes
        // nothing.
        if (value.getCustomer() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomer());
        }
        stmt.bindLong(11, value.getSequence());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause and no placeholders, so it needs no binding and removes every line
        // for every customer.
        final String _query = "DELETE FROM PriceListLine";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final PriceListLine... priceListLines) {
    // Room's guard that throws if this blocking call runs inside a suspending transaction; every
    // method here that queries on the caller's thread starts with it.
    __db.assertNotSuspendingTransaction();
    // The whole varargs batch runs in one transaction. If the second of three lines breaks a
    // constraint under OR ABORT, insert throws, setTransactionSuccessful is skipped, and
    // endTransaction rolls back the first line too.
    __db.beginTransaction();
    try {
      // Runs the same compiled insert once per array element; an empty array writes nothing and
      // still commits.
      __insertionAdapterOfPriceListLine.insert(priceListLines);
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is always closed; it commits only if
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final PriceListLine priceListLine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes a single entity with OR REPLACE, so a clash replaces the stored row instead of
      // throwing as insertAll would.
      __insertionAdapterOfPriceListLine_1.insert(priceListLine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PriceListLine pricelistline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's customer and sequence and runs the delete. The count of removed
      // rows it returns is discarded, so deleting a line that is not stored fails silently.
      __deletionAdapterOfPriceListLine.handle(pricelistline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PriceListLine pricelistline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has the entity's customer and sequence, nothing changes and no error is raised.
      // A clash with another row's constraint fails the statement under OR ABORT, and the
      // transaction rolls back.
      __updateAdapterOfPriceListLine.handle(pricelistline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and handed back in finally after
    // it closes, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which this method ignores.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to its shared holder so the next deleteAll call can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PriceListLine> getAll() {
    // The lower-case table name still reaches PriceListLine because SQLite compares table names
    // without regard to case; the same holds for the priceListLine spelling in the search queries.
    final String _sql = "SELECT * FROM pricelistline";
    // Pooled query sized for zero arguments; it is released in finally once the cursor has been
    // read and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as SQLite returns it rather than a copy, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException here instead of producing a half-filled line.
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_reference_code");
      // The row count sizes the list up front; an empty table gives an empty list, never null.
      final List<PriceListLine> _result = new ArrayList<PriceListLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final int _tmpSequence;
        // Sequence and unit price are read with no isNull check, unlike the text columns.
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        final String _tmpProductCode;
        if (_cursor.isNull(_cursorIndexOfProductCode)) {
          _tmpProductCode = null;
        } else {
          _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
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
        final double _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
        final String _tmpUpc;
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _tmpUpc = null;
        } else {
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
        }
        // The constructor takes seven values. Customer description and cross reference code are
        // not among its parameters, so setters fill them right after; any change to the
        // constructor or setters must keep all nine columns covered.
        final PriceListLine _item = new PriceListLine(_tmpCustomer,_tmpSequence,_tmpProductCode,_tmpProductNumber,_tmpProductDescription,_tmpUnitPrice,_tmpUpc);
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        _item.setCustomerDescription(_tmpCustomerDescription);
        final String _tmpCrossReferenceCode;
        if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
          _tmpCrossReferenceCode = null;
        } else {
          _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
        }
        _item.setCrossReferenceCode(_tmpCrossReferenceCode);
        // The list holds one object per row, in cursor order; the query has no ORDER BY, so that
        // order is not fixed.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PriceListLine> getAllProductsLike(final String queryText) {
    // Each '%' || ? || '%' wraps the search text in wildcards, so the text matches anywhere in a
    // value: the text 12 matches product number A1234. The text is not escaped, so any % or _ it
    // contains also acts as a wildcard. SQLite's LIKE ignores ASCII case by default, and a row is
    // returned when any one of the tests matches.
    final String _sql = "SELECT * FROM priceListLine WHERE product_number LIKE '%' || (?) || '%' OR product_code LIKE '%' || (?) || '%' OR product_description LIKE '%' || (?) || '%' OR product_number LIKE '%' || (?) || '%'";
    // Four placeholders, all bound below to the same queryText, one per LIKE test in the order
    // they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null queryText is bound as NULL. Because '%' || NULL yields NULL, every LIKE test is NULL
    // and no row is returned.
    if (queryText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryText);
    }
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
    _argIndex = 4;
    if (queryText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryText);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_reference_code");
      // From here the mapping is the same as in getAll, so a column change has to be repeated in
      // every reader in this class.
      final List<PriceListLine> _result = new ArrayList<PriceListLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        final String _tmpProductCode;
        if (_cursor.isNull(_cursorIndexOfProductCode)) {
          _tmpProductCode = null;
        } else {
          _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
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
        final double _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
        final String _tmpUpc;
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _tmpUpc = null;
        } else {
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
        }
        final PriceListLine _item = new PriceListLine(_tmpCustomer,_tmpSequence,_tmpProductCode,_tmpProductNumber,_tmpProductDescription,_tmpUnitPrice,_tmpUpc);
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        _item.setCustomerDescription(_tmpCustomerDescription);
        final String _tmpCrossReferenceCode;
        if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
          _tmpCrossReferenceCode = null;
        } else {
          _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
        }
        _item.setCrossReferenceCode(_tmpCrossReferenceCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PriceListLine> getAllProductsByNumber(final String productNumber) {
    // Exact match on product_number across all customers, so the same product priced for three
    // customers returns three lines.
    final String _sql = "SELECT * FROM pricelistline WHERE product_number = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null productNumber binds NULL, and product_number = NULL is never true, so the result is
    // empty; it does not return the lines that have no product number.
    if (productNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_reference_code");
      final List<PriceListLine> _result = new ArrayList<PriceListLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        final String _tmpProductCode;
        if (_cursor.isNull(_cursorIndexOfProductCode)) {
          _tmpProductCode = null;
        } else {
          _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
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
        final double _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
        final String _tmpUpc;
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _tmpUpc = null;
        } else {
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
        }
        final PriceListLine _item = new PriceListLine(_tmpCustomer,_tmpSequence,_tmpProductCode,_tmpProductNumber,_tmpProductDescription,_tmpUnitPrice,_tmpUpc);
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        _item.setCustomerDescription(_tmpCustomerDescription);
        final String _tmpCrossReferenceCode;
        if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
          _tmpCrossReferenceCode = null;
        } else {
          _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
        }
        _item.setCrossReferenceCode(_tmpCrossReferenceCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PriceListLine>> getPriceListForCustomer(final String customer) {
    // Returns every line for one customer; as with the other equality filters, a null customer
    // returns no rows.
    final String _sql = "SELECT * FROM pricelistline WHERE customer = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    // Returns LiveData that calls call again whenever the invalidation tracker reports a change to
    // the named table; false means the query is not wrapped in a transaction. The statement is
    // bound once here and reused by every run, so later runs always use the customer passed to
    // this call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pricelistline"}, false, new Callable<List<PriceListLine>>() {
      @Override
      public List<PriceListLine> call() throws Exception {
        // Each recompute opens a fresh cursor on the same bound statement and closes it in
        // finally, leaving the statement itself available for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
          final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
          final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
          final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_reference_code");
          final List<PriceListLine> _result = new ArrayList<PriceListLine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final int _tmpSequence;
            _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
            final String _tmpProductCode;
            if (_cursor.isNull(_cursorIndexOfProductCode)) {
              _tmpProductCode = null;
            } else {
              _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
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
            final double _tmpUnitPrice;
            _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
            final String _tmpUpc;
            if (_cursor.isNull(_cursorIndexOfUpc)) {
              _tmpUpc = null;
            } else {
              _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
            }
            final PriceListLine _item = new PriceListLine(_tmpCustomer,_tmpSequence,_tmpProductCode,_tmpProductNumber,_tmpProductDescription,_tmpUnitPrice,_tmpUpc);
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            _item.setCustomerDescription(_tmpCustomerDescription);
            final String _tmpCrossReferenceCode;
            if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
              _tmpCrossReferenceCode = null;
            } else {
              _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
            }
            _item.setCrossReferenceCode(_tmpCrossReferenceCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must outlive this run because the next
          // recompute needs it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when this Callable is garbage-collected,
        // because it stays in use for as long as the LiveData may recompute.
        _statement.release();
      }
    });
  }

  @Override
  public PriceListLine getProductForCustomer(final String customer, final String productCode) {
    // Both conditions must hold; a null customer or product code makes its equality test never
    // true, and the method then returns null.
    final String _sql = "SELECT * FROM pricelistline WHERE customer = (?) AND product_code = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 2;
    if (productCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_reference_code");
      final PriceListLine _result;
      // Only the first row is read. If several lines share this customer and product code, the
      // rest are ignored, and the query does not fix which one comes first.
      if(_cursor.moveToFirst()) {
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        final String _tmpProductCode;
        if (_cursor.isNull(_cursorIndexOfProductCode)) {
          _tmpProductCode = null;
        } else {
          _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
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
        final double _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
        final String _tmpUpc;
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _tmpUpc = null;
        } else {
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
        }
        _result = new PriceListLine(_tmpCustomer,_tmpSequence,_tmpProductCode,_tmpProductNumber,_tmpProductDescription,_tmpUnitPrice,_tmpUpc);
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        _result.setCustomerDescription(_tmpCustomerDescription);
        final String _tmpCrossReferenceCode;
        if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
          _tmpCrossReferenceCode = null;
        } else {
          _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
        }
        _result.setCrossReferenceCode(_tmpCrossReferenceCode);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PriceListLine>> getAllProductsForCustomerLike(final String customer,
      final String queryText) {
    // The customer must match exactly. The parentheses keep the OR group together; without them
    // AND binds tighter than OR, and the later LIKE tests could match lines of any customer.
    final String _sql = "SELECT * FROM priceListLine WHERE customer = (?) AND ( product_number LIKE '%' || (?) || '%' OR product_code LIKE '%' || (?) || '%' OR product_description LIKE '%' || (?) || '%' OR product_number LIKE '%' || (?) || '%')";
    // Five placeholders: position 1 takes customer, and positions 2 to 5 each take the same
    // queryText.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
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
    _argIndex = 4;
    if (queryText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryText);
    }
    _argIndex = 5;
    if (queryText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryText);
    }
    // Recomputes on any change to the table, not only on changes to this customer's lines, so
    // editing another customer's line also triggers a rerun with the same customer and queryText.
    return __db.getInvalidationTracker().createLiveData(new String[]{"priceListLine"}, false, new Callable<List<PriceListLine>>() {
      @Override
      public List<PriceListLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
          final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
          final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
          final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_reference_code");
          final List<PriceListLine> _result = new ArrayList<PriceListLine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final int _tmpSequence;
            _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
            final String _tmpProductCode;
            if (_cursor.isNull(_cursorIndexOfProductCode)) {
              _tmpProductCode = null;
            } else {
              _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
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
            final double _tmpUnitPrice;
            _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
            final String _tmpUpc;
            if (_cursor.isNull(_cursorIndexOfUpc)) {
              _tmpUpc = null;
            } else {
              _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
            }
            final PriceListLine _item = new PriceListLine(_tmpCustomer,_tmpSequence,_tmpProductCode,_tmpProductNumber,_tmpProductDescription,_tmpUnitPrice,_tmpUpc);
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            _item.setCustomerDescription(_tmpCustomerDescription);
            final String _tmpCrossReferenceCode;
            if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
              _tmpCrossReferenceCode = null;
            } else {
              _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
            }
            _item.setCrossReferenceCode(_tmpCrossReferenceCode);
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
  public List<PriceListLine> getAllUniqueProducts() {
    // With SELECT * and GROUP BY product_number, the query returns one row per distinct product
    // number. SQLite fills the other columns from one row of each group, so customer, price and
    // sequence come from an unspecified line. For example, product P priced at 2.00 for A and 2.50
    // for B yields a single line with either price. All lines with a NULL product_number fall into
    // one group.
    final String _sql = "SELECT * FROM pricelistline GROUP BY product_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_desc");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfCrossReferenceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_reference_code");
      final List<PriceListLine> _result = new ArrayList<PriceListLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        final String _tmpProductCode;
        if (_cursor.isNull(_cursorIndexOfProductCode)) {
          _tmpProductCode = null;
        } else {
          _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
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
        final double _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
        final String _tmpUpc;
        if (_cursor.isNull(_cursorIndexOfUpc)) {
          _tmpUpc = null;
        } else {
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
        }
        final PriceListLine _item = new PriceListLine(_tmpCustomer,_tmpSequence,_tmpProductCode,_tmpProductNumber,_tmpProductDescription,_tmpUnitPrice,_tmpUpc);
        final String _tmpCustomerDescription;
        if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
          _tmpCustomerDescription = null;
        } else {
          _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
        }
        _item.setCustomerDescription(_tmpCustomerDescription);
        final String _tmpCrossReferenceCode;
        if (_cursor.isNull(_cursorIndexOfCrossReferenceCode)) {
          _tmpCrossReferenceCode = null;
        } else {
          _tmpCrossReferenceCode = _cursor.getString(_cursorIndexOfCrossReferenceCode);
        }
        _item.setCrossReferenceCode(_tmpCrossReferenceCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllUniqueCustomers() {
    // Returns one row per distinct customer value; a NULL customer, if stored, forms its own group
    // and appears once as a null element.
    final String _sql = "SELECT customer FROM pricelistline GROUP BY customer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column, so no lookup by name is needed.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllUniqueCustomersLike(final String query) {
    // Matches the text anywhere in either the customer value or its description, then groups so
    // each customer appears once even when several of its lines match. A null query makes both
    // tests NULL and returns an empty list.
    final String _sql = "SELECT customer FROM pricelistline WHERE customer LIKE '%' || (?) || '%' OR customer_desc LIKE '%' || (?) || '%' GROUP BY customer";
    // Two placeholders, both bound below to the same query text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<String>> getAllUniqueCustomersAsync() {
    final String _sql = "SELECT customer FROM pricelistline GROUP BY customer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the same query as getAllUniqueCustomers but as LiveData that reruns on any change to
    // the table; the zero-argument statement is released only in finalize below.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pricelistline"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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
  public List<String> getCustomerDescription(final String customer) {
    // Returns customer_desc from every line of the customer with no deduplication: a customer with
    // three lines gives a list of three entries, which may differ if the lines were stored with
    // different descriptions.
    final String _sql = "SELECT customer_desc FROM pricelistline WHERE customer = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean getCustomerHasPricing(final String customer) {
    // EXISTS stops at the first matching line and yields a single row holding 1 or 0, so the whole
    // table is not counted.
    final String _sql = "SELECT EXISTS (SELECT * FROM pricelistline WHERE customer = (?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // The false fallback applies only if the cursor comes back empty.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any non-zero value counts as true: 1 from EXISTS becomes true and 0 becomes false.
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs whatever query the caller built, with the caller's own bindings, through the normal query
   * path and outside any transaction; the caller owns that query, and it is not released here.
   */
  @Override
  public Boolean insertDataRawFormat(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final Boolean _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // Reads only the first column of the first row: NULL gives null, 0 gives false, and any
        // other integer gives true, so a first cell of 5 gives true.
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        // A query that returns no rows, as a plain INSERT does in SQLite, gives null rather than
        // false.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed in finally even if reading the first cell throws.
      _cursor.close();
    }
  }

  /**
   * Reports that this DAO needs no type converters, since every field is bound and read directly
   * as text, an integer or a double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
