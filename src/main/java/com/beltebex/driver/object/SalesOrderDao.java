/*
 * Room queries over the Sales_Orders table, several joined with the line table OP_Line_Entries and
 * the product table OTHER_Products. Status and creation type are compared as raw integers matching
 * SalesOrder.Status (0 open, 1 submitted, 2 processing, 3 processed) and SalesOrder.CreationType
 * (0 from JSON, 1 from the app). Room runs the LiveData queries in the background and updates
 * observers. The other queries run synchronously on the calling thread. LIKE arguments are used as
 * given, so callers must add any wildcards.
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
public interface SalesOrderDao {
    /**
     * Without wildcards in refNo, LIKE matches the whole reference, ignoring ASCII case.
     */
    @Query("SELECT * FROM Sales_Orders WHERE ref_number LIKE :refNo ORDER BY delivery_date DESC")
    LiveData<List<SalesOrder>> getAllLike(String refNo);

    @Query("SELECT * FROM Sales_Orders")
    List<SalesOrder> getAllNotAsync();

    @Query("SELECT * FROM Sales_Orders ORDER BY delivery_date DESC")
    LiveData<List<SalesOrder>> getAll();

    @Query("SELECT * FROM Sales_Orders WHERE customer = :customer ORDER BY delivery_date DESC")
    LiveData<List<SalesOrder>> getAllUniqueProductsForCustomer(final String customer);

    /**
     * Returns null when no row matches, which SalesOrder.UpdateSO checks for.
     */
    @Query("SELECT * FROM Sales_Orders WHERE ref_number = :refrNumber LIMIT 1")
    SalesOrder getSalesOrder(String refrNumber);

    @Query("SELECT * FROM Sales_Orders WHERE ref_number = :refrNumber LIMIT 1")
    LiveData<SalesOrder> getSalesOrderAsync(String refrNumber);

    /**
     * Changes only the order row's key. Lines must be written under the new reference separately,
     * as UpdateSO does.
     */
    @Query("UPDATE Sales_Orders SET ref_number = :newRefr WHERE ref_number = :oldRefr")
    void updatePrimaryKey(final String oldRefr, final String newRefr);

    @Query("UPDATE Sales_Orders SET po_number1 = :poNum WHERE ref_number = :orderId")
    void updatePONumber1(final String orderId, final String poNum);

    @Query("UPDATE Sales_Orders SET po_number2 = :poNum WHERE ref_number = :orderId")
    void updatePONumber2(final String orderId, final String poNum);

    /**
     * Moves every order that is not PROCESSED, including OPEN ones, to PROCESSING.
     */
    @Query("UPDATE Sales_Orders SET status =2 WHERE status !=3")
    void resetProcessing();

    /**
     * Only op_code is selected, so other Customer fields keep their defaults. OPEN orders are left
     * out.
     */
    @Query("SELECT DISTINCT orders.customer as op_code FROM Sales_Orders orders WHERE orders.status !=0 ORDER BY orders.customer_description ASC")
    List<Customer> getAllUniqueCustomers();

    /**
     * Returns customers in the OrderProduct shape: op_code and description come from the order's
     * customer. The joins keep only orders with a line whose credit_override is not 1 and whose
     * product exists in OTHER_Products.
     */
    @Query("SELECT DISTINCT orders.customer as op_code, orders.customer_description as description FROM Sales_Orders orders INNER JOIN OP_Line_Entries lines on orders.ref_number = lines.refr_number INNER JOIN OTHER_Products prod on lines.product = prod.product AND lines.plucode = prod.pluCode WHERE lines.credit_override != 1 AND orders.status !=0 AND orders.ref_number LIKE :salesOrderId AND lines.product_description LIKE :description ORDER BY orders.customer_description ASC")
    LiveData<List<OrderProduct>> getAllUniqueProductsForCustomerLike(final String salesOrderId, final String description);

    /**
     * The inner joins drop orders with no matching product rows. One fixed product code is
     * excluded, and OPEN orders are skipped.
     */
    @Query("SELECT DISTINCT orders.* FROM Sales_Orders orders INNER JOIN OP_Line_Entries lines on orders.ref_number = lines.refr_number INNER JOIN OTHER_Products prod on lines.product = prod.product AND lines.plucode = prod.pluCode WHERE lines.product NOT LIKE '0000119229' AND orders.customer = :customer AND orders.status !=0 ORDER BY lines.product_description ASC")
    LiveData<List<SalesOrder>> getAllForCustomer(final String customer);

    /**
     * Same filter as getAllForCustomer, run synchronously.
     */
    @Query("SELECT DISTINCT orders.* FROM Sales_Orders orders INNER JOIN OP_Line_Entries lines on orders.ref_number = lines.refr_number INNER JOIN OTHER_Products prod on lines.product = prod.product AND lines.plucode = prod.pluCode WHERE lines.product NOT LIKE '0000119229' AND orders.customer = :customer AND orders.status !=0 ORDER BY lines.product_description ASC")
    List<SalesOrder> getAllForCustomerNotAsync(final String customer);

    /**
     * Distinct products from lines whose credit_override is not 1, on any of the customer's orders
     * of any status.
     */
    @Query("SELECT DISTINCT lines.product as op_code, lines.product_description as description, prod.other FROM Sales_Orders orders INNER JOIN OP_Line_Entries lines on orders.ref_number = lines.refr_number INNER JOIN OTHER_Products prod on lines.product = prod.product AND lines.plucode = prod.pluCode WHERE lines.credit_override != 1 AND lines.product_description LIKE :description AND orders.customer LIKE :customer ORDER BY lines.product_description ASC")
    LiveData<List<OrderProduct>> getAllCreditableUniqueProductsForCustomerLike(final String customer, final String description);

    @Query("SELECT DISTINCT orders.* FROM Sales_Orders orders INNER JOIN OP_Line_Entries lines on orders.ref_number = lines.refr_number INNER JOIN OTHER_Products prod on lines.product = prod.product AND lines.plucode = prod.pluCode WHERE lines.credit_override != 1 AND orders.ref_number LIKE :refrNum AND lines.product_description LIKE :description ORDER BY lines.product_description ASC")
    LiveData<List<SalesOrder>> getAllForCustomerLike(final String refrNum, final String description);

    /**
     * The first argument is matched against ref_number, not customer. delivery_date is compared as
     * text, so the stored date format must sort in date order.
     */
    @Query("SELECT DISTINCT orders.* FROM Sales_Orders orders INNER JOIN OP_Line_Entries lines on orders.ref_number = lines.refr_number INNER JOIN OTHER_Products prod on lines.product = prod.product AND lines.plucode = prod.pluCode WHERE lines.credit_override != 1 AND orders.ref_number LIKE :customer AND lines.product_description LIKE :description AND delivery_date >= :deliveryDate ORDER BY lines.product_description ASC")
    LiveData<List<SalesOrder>> getAllFutureOrdersForCustomerLike(final String customer, final String description, final String deliveryDate);

    /**
     * Keeps orders that are not OPEN for one fixed company value. The single pattern is matched
     * against both customer_description and the customer code.
     */
    @Query("SELECT * from Sales_Orders WHERE status IS NOT 0 AND company LIKE 'Produce' AND delivery_date >= :date AND ( customer_description LIKE :description OR customer LIKE :description )")
    LiveData<List<SalesOrder>> getAllFutureOrdersLike(final String description, final String date);

    /**
     * DISTINCT lines.* collapses the duplicate lines that the joins can produce.
     */
    @Query("SELECT DISTINCT lines.* FROM Sales_Orders orders INNER JOIN OP_Line_Entries lines on orders.ref_number = lines.refr_number INNER JOIN OTHER_Products prod on lines.product = prod.product AND lines.plucode = prod.pluCode WHERE lines.credit_override != 1 AND orders.customer = :customer AND lines.product = :productCode")
    List<SalesOrderLine> getLinesWithProduct(final String customer, final String productCode);

    @Query("SELECT DISTINCT lines.* FROM Sales_Orders orders INNER JOIN OP_Line_Entries lines on orders.ref_number = lines.refr_number INNER JOIN OTHER_Products prod on lines.product = prod.product AND lines.plucode = prod.pluCode WHERE lines.credit_override != 1 AND orders.customer = :customer AND lines.product = :productCode ORDER BY delivery_date DESC")
    LiveData<List<SalesOrderLine>> getSalesOrderLinesForProduct(final String customer, final String productCode);

    /**
     * Orders with status SUBMITTED, read by SalesOrder.syncSubmittedSalesOrders.
     */
    @Query("SELECT *from Sales_Orders WHERE status = 1" )
    List<SalesOrder> getAllSubmittedNotAsync();

    /**
     * Orders created in the app (creation_type 1), newest delivery first.
     */
    @Query("SELECT * FROM Sales_Orders WHERE creation_type = 1 ORDER BY delivery_date DESC")
    LiveData<List<SalesOrder>> getAppSalesOrdersNotAsync();

    @Query("SELECT * FROM Sales_Orders WHERE creation_type = 1 ORDER BY delivery_date DESC")
    LiveData<List<SalesOrder>> getAppSalesOrders();

    /**
     * Overload that keeps orders whose company does not match the given pattern, whatever their
     * creation type.
     */
    @Query("SELECT * FROM Sales_Orders WHERE company NOT LIKE :autoCompany ORDER BY delivery_date DESC")
    LiveData<List<SalesOrder>> getAppSalesOrders(final String autoCompany);

    /**
     * No selection filter is applied here, because the selected flag is not a column.
     */
    @Query("SELECT * FROM Sales_Orders WHERE company LIKE 'Produce' ORDER BY delivery_date DESC")
    List<SalesOrder> getAllSelectedNotAsync();

    /**
     * On a ref_number conflict, REPLACE deletes the existing row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(SalesOrder... salesOrders);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(SalesOrder salesOrder);

    /**
     * Matches the row by ref_number, so an order whose key was changed in memory updates no row.
     */
    @Update
    void update(SalesOrder salesOrder);

    @Delete
    void delete(SalesOrder salesOrder);

    @Query("DELETE FROM Sales_Orders")
    void deleteAll();

    /**
     * Deletes order rows only. deleteAllLinesOnOpenOrders must run first, since it finds lines
     * through the open orders.
     */
    @Query("DELETE FROM Sales_Orders WHERE status = 0")
    void deleteAllOpenOrders();

    @Query("DELETE FROM Sales_Orders WHERE creation_type = 0")
    void deleteAllSyncedWithPPro();

    /**
     * Sets SUBMITTED (1) for one order. markUnsubmitted below sets it back to OPEN (0).
     */
    @Query("UPDATE Sales_Orders SET status = 1 WHERE ref_number = :refNum")
    void markSubmitted(String refNum);

    @Query("UPDATE Sales_Orders SET status = 0 WHERE ref_number = :refNum")
    void markUnsubmitted(String refNum);

    /**
     * Deletes PROCESSED orders whose delivery date is before the given value.
     */
    @Query("DELETE FROM Sales_Orders WHERE delivery_date < :date AND status = 3")
    void deleteAllOldUnprocessedOrders(final String date);

    @Query("SELECT * FROM Sales_Orders WHERE company LIKE :company")
    LiveData<List<SalesOrder>> getAll(final String company);

    /**
     * Returns the largest line value of the order, or null when the order has no lines.
     */
    @Query("SELECT lo.line from Sales_Orders o INNER JOIN OP_Line_Entries lo on o.ref_number = lo.refr_number WHERE o.ref_number = :orderId ORDER BY line DESC LIMIT 1")
    String getLastLine(String orderId);

    @Query("SELECT company from Sales_Orders o WHERE o.ref_number = :referenceNumber")
    String getCompany(String referenceNumber);

    /**
     * Removes orders whose reference has no row in OP_Line_Entries.
     */
    @Query("DELETE FROM Sales_Orders WHERE ref_number NOT IN (SELECT DISTINCT refr_number FROM OP_Line_Entries)")
    void deleteAllWithNoLines();

    @Query("SELECT delivery_date from Sales_Orders o WHERE o.ref_number = :referenceNumber LIMIT 1")
    String getDeliveryDate(String referenceNumber);

    /**
     * Deletes PROCESSED orders dated after the given value. The matching line delete must run
     * first, as SalesOrder.ClearFutureOrders does.
     */
    @Query("DELETE FROM Sales_Orders WHERE delivery_date > :date AND status = 3")
    void deleteAllProcessedFutureOrders(String date);
}
