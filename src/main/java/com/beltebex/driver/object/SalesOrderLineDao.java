/*
 * Room queries for sales order lines in OP_Line_Entries, found by refr_number and line. Several
 * deletes pick lines through the status of their order in Sales_Orders, so they must run before
 * those orders are removed.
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
public interface SalesOrderLineDao {

    /**
     * Synchronous read of one order's lines, used by each of the SalesOrder total methods.
     */
    @Query("SELECT * FROM OP_Line_Entries WHERE refr_number = :refNum ORDER BY line DESC")
    List<SalesOrderLine> getAllLinesForOrderNotAsync(final String refNum);

    @Query("SELECT * FROM OP_Line_Entries WHERE refr_number = :refNum ORDER BY line DESC")
    LiveData<List<SalesOrderLine>> getAllLinesForOrder(final String refNum);

    @Query("SELECT * FROM OP_Line_Entries WHERE refr_number = :refr AND line = :line LIMIT 1")
    SalesOrderLine getSalesOrderLineNotAsync(final String refr, final String line);

    @Query("SELECT * FROM OP_Line_Entries")
    List<SalesOrderLine> getAllNotAsync();

    @Query("SELECT * FROM OP_Line_Entries")
    LiveData<List<SalesOrderLine>> getAll();

    @Query("SELECT * FROM OP_Line_Entries WHERE refr_number LIKE :refr  ORDER BY line DESC")
    LiveData<List<SalesOrderLine>> getAllOrderLinesLike(String refr);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(SalesOrderLine... salesOrderLines);

    /**
     * REPLACE overwrites a line with the same key, so reloading an order does not duplicate it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SalesOrderLine salesOrderLine);

    @Update
    void update(SalesOrderLine salesOrderLine);

    @Delete
    void delete(SalesOrderLine salesOrderLine);

    @Query("DELETE FROM OP_Line_Entries")
    void deleteAll();

    /**
     * Deletes by the given reference only. UpdateSO calls it with the old reference before
     * inserting lines under the new one.
     */
    @Query("DELETE FROM OP_Line_Entries WHERE refr_number = :refNum")
    void deleteAllForOrder(final String refNum);

    @Query("DELETE FROM OP_Line_Entries WHERE refr_number IN (SELECT ref_number FROM Sales_Orders WHERE status = 0)")
    void deleteAllLinesOnOpenOrders();

    @Query("DELETE FROM OP_Line_Entries WHERE fulfill_date < :date AND refr_number IN (SELECT ref_number FROM Sales_Orders WHERE status = 3)")
    void deleteAllOldUnprocessedOrderLines(final String date);

    /**
     * Filters lines by fulfill_date, while the matching order delete filters by delivery_date.
     */
    @Query("DELETE FROM OP_Line_Entries WHERE fulfill_date > :date AND refr_number IN (SELECT ref_number FROM Sales_Orders WHERE status = 3)")
    void deleteAllProcessedFutureOrderLines(final String date);
}
