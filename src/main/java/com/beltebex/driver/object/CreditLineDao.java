/*
 * Room data access for credit_line rows. The LiveData queries deliver fresh results when the table
 * changes, while the methods returning values directly run on the calling thread. Inserts replace
 * any row with the same composite key. Two queries decide whether a line is processed by joining
 * its key columns into one string with no separator and matching that string against order data.
 */
package com.beltebex.driver.object;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CreditLineDao {

    @Query("SELECT * FROM credit_line")
    LiveData<List<CreditLine>> getAll();

    @Query("SELECT * FROM credit_line WHERE source = :source AND referenceNumber = :referenceNumber")
    List<CreditLine> getCreditLinesByRefr(String source, String referenceNumber);

    /**
     * Excludes lines whose source, referenceNumber and line, joined into one string, appear in
     * orders.creditLine.
     */
    @Query("SELECT * FROM credit_line WHERE source = :source AND referenceNumber = :referenceNumber AND " +
            "source||referenceNumber||line not IN (SELECT creditLine FROM orders)")
    List<CreditLine> getUnprocessedCreditLinesByRefrNotAsync(String source, String referenceNumber);

    @Query("SELECT * FROM credit_line WHERE credit_key = :creditKey")
    LiveData<List<CreditLine>> getCreditLines(String creditKey);

    @Query("SELECT * FROM credit_line WHERE credit_key = :creditKey")
    List<CreditLine> getCreditLinesNotAsync(String creditKey);

    @Query("SELECT * FROM credit_line WHERE credit_key = :creditKey AND source = :source AND referenceNumber = :referenceNumber AND line = :line")
    CreditLine getCreditLine(String creditKey, String source, String referenceNumber, String line);

    /**
     * REPLACE removes the row with the same credit_key, source, referenceNumber and line before
     * inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(CreditLine creditLine);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CreditLine... creditLine);

    @Update
    void update(CreditLine creditLine);

    @Delete
    void delete(CreditLine creditLine);

    @Query("DELETE FROM credit_line")
    void deleteAll();

    @Query("DELETE FROM credit_line WHERE credit_key = :creditKey")
    void deleteAllForCredit(String creditKey);

    /**
     * Deletes credit lines that a sales order line points to through creditReferenceNumber and
     * creditLine, where that order is processed and the line's credit row exists. Rows are matched
     * on their four key columns joined into one string.
     */
    @Query("DELETE FROM credit_line WHERE credit_key||source||referenceNumber||line IN (" +
            "SELECT cl.credit_key||cl.source||cl.referenceNumber||cl.line "+
    "FROM orders " +
            "JOIN sales_order_line sol ON sol.source = orders.source AND sol.referenceNumber = orders.referenceNumber "+
    "JOIN credit_line cl ON cl.source = sol.source AND cl.referenceNumber = sol.creditReferenceNumber AND cl.line = sol.creditLine " +
    "JOIN credit cc ON cc.id = cl.credit_key " +
    "WHERE orders.processed)")
    void deleteAllProcessed();
}
