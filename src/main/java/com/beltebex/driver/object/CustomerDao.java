package com.beltebex.driver.object;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.beltebex.driver.utility.AsyncInsertDao;

import java.util.List;

@Dao
public interface CustomerDao extends AsyncInsertDao<Customer> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Customer customer);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(Customer customer);

    @Query("DELETE FROM customer")
    void deleteAll();

    @Query("SELECT * FROM customer WHERE code = :code")
    Customer getCustomer(String code);

    @Query("SELECT * FROM customer WHERE code LIKE '%' || :query || '%' OR name LIKE '%' || :query || '%' ORDER BY code")
    LiveData<List<Customer>> getAllLike(String query);

    @Query("SELECT * FROM customer WHERE code IN (:codes) AND (code LIKE '%' || :query || '%' OR name LIKE '%' || :query || '%') ORDER BY code")
    LiveData<List<Customer>> getAllInLike(List<String> codes, String query);
}
