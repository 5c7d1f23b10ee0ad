/*
 * Room's implementation of ReportDao over the Report table. Each method binds its arguments into
 * SQL, runs it on the shared RoomDatabase, and maps cursor rows back into Report objects.
 * Report.Type is stored as its enum name through the two converter methods at the end, and the two
 * booleans as 0 or 1. Writes run inside a database transaction. Reads acquire a pooled query
 * object and release it, with the cursor, in a finally block.
 */
package com.beltebex.driver.utility.report;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDao_Impl implements ReportDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and the binding of one Report to its six placeholders,
  // reused for every insertAll call.
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReport;

  // One compiled DELETE is shared across calls; deleteAll takes it with acquire and gives it back
  // with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a row with the same type and reference number before inserting, so a
        // rebuilt report overwrites the old one, flags included. A Report fresh from its
        // constructor has wasPrinted and wasSigned false.
        return "INSERT OR REPLACE INTO `Report` (`type`,`reference_number`,`title`,`file_path`,`was_printed`,`was_signed`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // Bound by name, e.g. CREDIT as "CREDIT", the same text __Type_stringToEnum reads back.
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, __Type_enumToString(value.getType()));
        }
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReferenceNumber());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        final int _tmp;
        // SQLite has no boolean type: true is stored as 1 and false as 0, and reading treats any
        // nonzero value as true.
        _tmp = value.wasPrinted() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.wasSigned() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Report... reports) {
    __db.assertNotSuspendingTransaction();
    // One transaction around the insert means all given reports are written or, if one fails,
    // none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReport.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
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
      // Released after endTransaction in the finally, so the shared statement goes back even if
      // the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Report getReportFor(final Report.Type type, final String referenceNumber) {
    final String _sql = "SELECT * FROM report WHERE type = ? AND reference_number = ?";
    // The 2 is the number of ? arguments bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and "= NULL" never matches in SQL, so a null type or reference
    // number returns null.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __Type_enumToString(type));
    }
    _argIndex = 2;
    if (referenceNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceNumber);
    }
    __db.assertNotSuspendingTransaction();
    // The last two arguments ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order SELECT * returns them in does not matter; a
      // missing column throws.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfWasPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "was_printed");
      final int _cursorIndexOfWasSigned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_signed");
      final Report _result;
      // Only the first row is read; with type and reference number as the primary key there is at
      // most one.
      if(_cursor.moveToFirst()) {
        final Report.Type _tmpType;
        _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final boolean _tmpWasPrinted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWasPrinted);
        _tmpWasPrinted = _tmp != 0;
        final boolean _tmpWasSigned;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWasSigned);
        _tmpWasSigned = _tmp_1 != 0;
        // The flags are not constructor parameters, so they are set after construction; the
        // constructor alone would leave both false.
        _result = new Report(_tmpType,_tmpReferenceNumber,_tmpTitle,_tmpFilePath);
        _result.setWasPrinted(_tmpWasPrinted);
        _result.setWasSigned(_tmpWasSigned);
      } else {
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Report> getAll() {
    final String _sql = "SELECT * FROM report";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfWasPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "was_printed");
      final int _cursorIndexOfWasSigned = CursorUtil.getColumnIndexOrThrow(_cursor, "was_signed");
      // getCount sizes the list for the rows the cursor holds; an empty table gives an empty list,
      // not null.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
        final Report.Type _tmpType;
        _tmpType = __Type_stringToEnum(_cursor.getString(_cursorIndexOfType));
        final String _tmpReferenceNumber;
        if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
          _tmpReferenceNumber = null;
        } else {
          _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final boolean _tmpWasPrinted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWasPrinted);
        _tmpWasPrinted = _tmp != 0;
        final boolean _tmpWasSigned;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWasSigned);
        _tmpWasSigned = _tmp_1 != 0;
        _item = new Report(_tmpType,_tmpReferenceNumber,_tmpTitle,_tmpFilePath);
        _item.setWasPrinted(_tmpWasPrinted);
        _item.setWasSigned(_tmpWasSigned);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because Report.Type is converted by the two private methods below, not by a
  // TypeConverter class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __Type_enumToString(final Report.Type _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case TRANSACTION: return "TRANSACTION";
      case CREDIT: return "CREDIT";
      case TRUCK_QC_REPORT: return "TRUCK_QC_REPORT";
      // Reached only by a constant outside the three cases, which makes the write throw.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private Report.Type __Type_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "TRANSACTION": return Report.Type.TRANSACTION;
      case "CREDIT": return Report.Type.CREDIT;
      case "TRUCK_QC_REPORT": return Report.Type.TRUCK_QC_REPORT;
      // A stored name that matches none of the three cases makes reading that row throw, in
      // getReportFor and getAll alike.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
