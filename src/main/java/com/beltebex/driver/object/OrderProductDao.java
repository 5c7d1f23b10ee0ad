package com.beltebex.driver.object;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Defines the CRUD operations for {@link OrderProduct}.
 */

@Dao
public interface OrderProductDao {

    @Insert
    void insertAll(OrderProduct... orderProducts);

    /**
     * Use this method when you want to always override the product.
     *
     * @param product The product to insert or replace.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(OrderProduct product);

    @Delete
    void delete(OrderProduct product);

    @Update
    void update(OrderProduct product);

    @Query("DELETE FROM OrderProduct")
    void deleteAll();

    @Query("SELECT * FROM orderproduct")
    LiveData<List<OrderProduct>> getAll();

    @Query("SELECT * FROM orderproduct WHERE product_number = (:number)")
    LiveData<List<OrderProduct>> getAllProductsByNumber(String number);

    @Query("SELECT * FROM orderproduct GROUP BY product_number")
    LiveData<List<OrderProduct>> getAllUniqueProducts();

    @Query("SELECT * FROM orderproduct WHERE product = (:product)")
    OrderProduct getProduct(String product);
}
