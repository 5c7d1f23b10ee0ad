/*
 * Declares the Room queries over price list lines, from which Room generates the implementation.
 * Reads cover customer lists, per-customer price lists, LIKE searches by description or product
 * number, and a pricing check. Writes replace rows on primary-key conflict. The LiveData methods
 * return results that update when the table changes; the others return a snapshot at call time.
 */
package com.beltebex.driver.object;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

@Dao
public interface PriceListLineDao {

    @Query("SELECT * FROM pricelistline ORDER BY sequence")
    List<PriceListLine> getAll();

    /**
     * Runs caller-built SQL that Room cannot check at compile time, so the statement text is the
     * caller's responsibility.
     */
    @RawQuery
    Boolean insertDataRawFormat(SupportSQLiteQuery query);

    @Query("SELECT distinct customer from pricelistline order by customer collate nocase ASC")
    List<String> getAllUniqueCustomers();

    /**
     * Unlike getAllUniqueCustomers, this sorts descending and without NOCASE, so upper- and
     * lower-case names are ordered apart.
     */
    @Query("SELECT distinct customer from pricelistline order by customer DESC")
    LiveData<List<String>> getAllUniqueCustomersAsync();

    /**
     * value is used as the LIKE pattern as given, so the caller adds any wildcards. For example,
     * "ab%" matches every customer starting with "ab".
     */
    @Query("SELECT distinct customer from pricelistline WHERE customer like :value COLLATE NOCASE order by customer collate nocase ASC")
    List<String> getAllUniqueCustomersLike(String value);

    /**
     * Only two columns are selected, so the returned lines carry just productNumber and
     * productDescription; the other fields keep their defaults.
     */
    @Query("SELECT distinct productNumber,productDescription from pricelistline order by productDescription COLLATE NOCASE ASC")
    List<PriceListLine> getAllUniqueProducts();

    @Query("SELECT * FROM pricelistline WHERE customer = :customer ORDER BY sequence")
    LiveData<List<PriceListLine>> getPriceListForCustomer(String customer);

    @Query("SELECT DISTINCT pricelistline.customerDescription FROM pricelistline where customer = :customer and customerDescription IS NOT NULL ORDER BY customerDescription")
    List<String> getCustomerDescription( String customer);


    @Query("SELECT * FROM pricelistline WHERE customer = :customer and productCode = :productCode limit 1")
    PriceListLine getProductForCustomer(String customer, String productCode);

    /**
     * Room turns the count into a boolean: a count of 0 gives false and any higher count gives
     * true.
     */
    @Query("SELECT count(*) FROM pricelistline WHERE customer = :customer")
    boolean getCustomerHasPricing(String customer);

    /**
     * A line matches by description, or by cross-reference code but only when it has no product
     * number (NULL or empty).
     */
    @Query("SELECT * FROM pricelistline WHERE customer = :customer and " +
            "((productDescription like :description) " +
            "OR (crossReferenceCode like :description and (productNumber is NULL or " +
            "productNumber = ''))) ORDER BY sequence")
    LiveData<List<PriceListLine>> getAllProductsForCustomerLike(String customer, String description);

    /**
     * Results are sorted cheapest first by the price read as a real number. NOCASE applies only to
     * the productDescription comparison.
     */
    @Query("SELECT * FROM pricelistline WHERE crossReferenceCode like :description OR productDescription like :description COLLATE NOCASE  ORDER BY cast(UnitPrice as real)")
    List<PriceListLine> getAllProductsLike(String description);

    @Query("SELECT * FROM pricelistline WHERE productNumber like :productNumber COLLATE NOCASE  ORDER BY cast(UnitPrice as real)")
    List<PriceListLine> getAllProductsByNumber(String productNumber);

    /**
     * REPLACE overwrites any existing row with the same customer and sequence instead of failing.
     */
    @Insert(onConflict=OnConflictStrategy.REPLACE)
    void insertAll(PriceListLine... priceListLines);

    @Insert(onConflict=OnConflictStrategy.REPLACE)
    void insertOrReplace(PriceListLine priceListLine);

    @Delete
    void delete(PriceListLine priceListLine);

    @Query("DELETE FROM pricelistline")
    void deleteAll();

    @Update
    void update(PriceListLine priceListLine);
}
