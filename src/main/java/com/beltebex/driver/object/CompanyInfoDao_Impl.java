/*
 * Implements CompanyInfoDao on the Room database. An insertion adapter binds a CompanyInfo's
 * fields into an INSERT OR REPLACE. A shared statement empties the table. The lookup binds the
 * company key, reads the matching row column by column and rebuilds the CompanyInfo through its
 * constructor. Each write runs in a transaction that commits only if setTransactionSuccessful is
 * reached, so an exception during the write rolls it back.
 */
package com.beltebex.driver.object;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyInfoDao_Impl implements CompanyInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CompanyInfo> __insertionAdapterOfCompanyInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CompanyInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its INSERT once and rebinds it for each entity, so placeholders 1 to 7
    // in bind must stay in the order of the column list in createQuery.
    this.__insertionAdapterOfCompanyInfo = new EntityInsertionAdapter<CompanyInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CompanyInfo` (`company`,`name`,`address`,`phone`,`fax`,`email`,`website`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompanyInfo value) {
        if (value.getCompany() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCompany());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp;
        // The address passes through the same Gson converter the read path uses, so the stored
        // text can be parsed by fromString.
        _tmp = CompanyInfo.TypeConverter.fromAddress(value.getAddress());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        if (value.getFax() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFax());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getWebsite() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWebsite());
        }
      }
    };
    // The shared statement compiles the DELETE once and hands it out through acquire and release,
    // so repeated calls reuse it instead of compiling it again.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM companyinfo";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(final CompanyInfo companyInfo) {
    // Room checks that this blocking call is not made inside a suspending transaction, and throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCompanyInfo.insert(companyInfo);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits when setTransactionSuccessful ran, and rolls back when the insert
      // threw first.
      __db.endTransaction();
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
      // The statement is given back only after the transaction ends, so the next deleteAll can
      // acquire it again.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public CompanyInfo getCompanyInfo(final String company) {
    final String _sql = "SELECT * FROM companyinfo WHERE company = ?";
    // The pooled query object is sized for one argument, and the finally block below releases it
    // after the read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null company binds SQL NULL, and "company = NULL" is never true, so that call ends with a
    // null result.
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once. A missing column throws here instead of letting
      // values be read from the wrong position.
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
      final CompanyInfo _result;
      // Only the first row is read. Company is the primary key, so at most one row can match.
      if(_cursor.moveToFirst()) {
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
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
        // The JSON text, or null, is parsed back into an Address; null text gives a null address.
        _tmpAddress = CompanyInfo.TypeConverter.fromString(_tmp);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        final String _tmpFax;
        if (_cursor.isNull(_cursorIndexOfFax)) {
          _tmpFax = null;
        } else {
          _tmpFax = _cursor.getString(_cursorIndexOfFax);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpWebsite;
        if (_cursor.isNull(_cursorIndexOfWebsite)) {
          _tmpWebsite = null;
        } else {
          _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        }
        _result = new CompanyInfo(_tmpCompany,_tmpName,_tmpAddress,_tmpPhone,_tmpFax,_tmpEmail,_tmpWebsite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed whether the read finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // The database supplies no converters to this DAO, because it calls CompanyInfo.TypeConverter's
  // static methods directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
