/*
 * Backs OrderProductDao with Room on one RoomDatabase. The constructor builds four entity adapters
 * and one shared DELETE statement once, and each write method runs one of them inside its own
 * transaction, which commits only if the statement finishes without throwing. The three list
 * queries return LiveData whose Callable re-runs the SELECT through the invalidation tracker
 * whenever the orderproduct table changes, mapping each row's product, product_number and
 * product_description columns to an OrderProduct. getProduct runs its query at once on the calling
 * thread and returns one row or null.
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
public final class OrderProductDao_Impl implements OrderProductDao {
  // Every statement, transaction and query in this class runs against this database.
  private final RoomDatabase __db;

  // Used by insertAll; INSERT OR ABORT makes a conflicting row throw instead of overwriting.
  private final EntityInsertionAdapter<OrderProduct> __insertionAdapterOfOrderProduct;

  // Same columns and bindings as the adapter above, differing only in OR REPLACE, which
  // insertOrReplace uses to overwrite a conflicting row.
  private final EntityInsertionAdapter<OrderProduct> __insertionAdapterOfOrderProduct_1;

  private final EntityDeletionOrUpdateAdapter<OrderProduct> __deletionAdapterOfOrderProduct;

  private final EntityDeletionOrUpdateAdapter<OrderProduct> __updateAdapterOfOrderProduct;

  // Kept in a field so deleteAll can acquire and release the same prepared statement across calls
  // instead of compiling it each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OrderProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderProduct = new EntityInsertionAdapter<OrderProduct>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `OrderProduct` (`product`,`product_number`,`product_description`) VALUES (?,?,?)";
      }

      // Binds the three columns in the order the query names them; a null getter result is bound
      // as SQL NULL through bindNull.
      @Override
      public void bind(SupportSQLiteStatement stmt, OrderProduct value) {
        if (value.getProduct() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProduct());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductNumber());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductDescription());
        }
      }
    };
    this.__insertionAdapterOfOrderProduct_1 = new EntityInsertionAdapter<OrderProduct>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `OrderProduct` (`product`,`product_number`,`product_description`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderProduct value) {
        if (value.getProduct() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProduct());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductNumber());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductDescription());
        }
      }
    };
    // Matches by product alone, so a row is removed whatever its other columns hold; a null
    // product binds NULL, which '= ?' never matches, so nothing is deleted.
    this.__deletionAdapterOfOrderProduct = new EntityDeletionOrUpdateAdapter<OrderProduct>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OrderProduct` WHERE `product` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderProduct value) {
        if (value.getProduct() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProduct());
        }
      }
    };
    // The product value is bound both as the first parameter (new value) and as the fourth (WHERE
    // key). Update can therefore rewrite number and description but not rename a product: passing
    // product "P1" with a new description rewrites the row whose product is "P1", and no row
    // changes if none has it.
    this.__updateAdapterOfOrderProduct = new EntityDeletionOrUpdateAdapter<OrderProduct>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `OrderProduct` SET `product` = ?,`product_number` = ?,`product_description` = ? WHERE `product` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderProduct value) {
        if (value.getProduct() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProduct());
        }
        if (value.getProductNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductNumber());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductDescription());
        }
        if (value.getProduct() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProduct());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OrderProduct";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final OrderProduct... orderProducts) {
    // Room's runtime check, which throws before any work if this blocking call is made from inside
    // a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction: if any row conflicts the adapter throws,
      // setTransactionSuccessful is skipped, and endTransaction rolls back the rows this call
      // already inserted. An empty array commits an empty transaction.
      __insertionAdapterOfOrderProduct.insert(orderProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final OrderProduct product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The OR REPLACE adapter deletes an existing conflicting row and inserts this one in its
      // place.
      __insertionAdapterOfOrderProduct_1.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OrderProduct product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for this one object; finding no matching row is not an error.
      __deletionAdapterOfOrderProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final OrderProduct product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOrderProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is handed back even when the delete throws.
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
  public LiveData<List<OrderProduct>> getAll() {
    final String _sql = "SELECT * FROM orderproduct";
    // A pooled query with zero bind arguments, held by the Callable below for as long as the
    // LiveData lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which table to watch, and false means
    // the query isn't wrapped in a transaction. call() runs again on each invalidation while the
    // LiveData is observed, so each run opens and closes its own cursor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"orderproduct"}, false, new Callable<List<OrderProduct>>() {
      @Override
      public List<OrderProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; getColumnIndexOrThrow throws if
          // the result lacks one of them.
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
          // Sized to the row count so the list doesn't grow while filling; zero rows give an empty
          // list, never null.
          final List<OrderProduct> _result = new ArrayList<OrderProduct>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderProduct _item;
            final String _tmpProduct;
            // Checking isNull first keeps SQL NULL as Java null in the OrderProduct.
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
            final String _tmpProductDescription;
            if (_cursor.isNull(_cursorIndexOfProductDescription)) {
              _tmpProductDescription = null;
            } else {
              _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            }
            _item = new OrderProduct(_tmpProduct,_tmpProductNumber,_tmpProductDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the Callable is garbage collected, because call()
      // reuses it on every reload.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<OrderProduct>> getAllProductsByNumber(final String number) {
    final String _sql = "SELECT * FROM orderproduct WHERE product_number = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, before the LiveData exists, so every reload uses the same number; a null
    // number binds NULL, and 'product_number = NULL' matches no row, giving an empty list.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"orderproduct"}, false, new Callable<List<OrderProduct>>() {
      @Override
      public List<OrderProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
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

  @Override
  public LiveData<List<OrderProduct>> getAllUniqueProducts() {
    // GROUP BY with SELECT * yields one row per distinct product_number; SQLite takes product and
    // product_description from an arbitrary row of each group, and rows with NULL product_number
    // form a single group.
    final String _sql = "SELECT * FROM orderproduct GROUP BY product_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"orderproduct"}, false, new Callable<List<OrderProduct>>() {
      @Override
      public List<OrderProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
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

  @Override
  public OrderProduct getProduct(final String product) {
    final String _sql = "SELECT * FROM orderproduct WHERE product = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (product == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, product);
    }
    // Unlike the LiveData queries, this one runs immediately on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_description");
      final OrderProduct _result;
      // Only the first row is read: extra rows with the same product are ignored, and no match
      // returns null.
      if(_cursor.moveToFirst()) {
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
        final String _tmpProductDescription;
        if (_cursor.isNull(_cursorIndexOfProductDescription)) {
          _tmpProductDescription = null;
        } else {
          _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        }
        _result = new OrderProduct(_tmpProduct,_tmpProductNumber,_tmpProductDescription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released as soon as the single read is done, since nothing reuses this query.
      _statement.release();
    }
  }

  // Empty because every column maps straight to a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
