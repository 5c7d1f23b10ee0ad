/*
 * Room data access for CompanyInfo: insertOrReplace overwrites any row with the same company,
 * deleteAll empties the table, and getCompanyInfo returns null when no row matches.
 */
package com.beltebex.driver.object;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CompanyInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(CompanyInfo companyInfo);

    @Query("DELETE FROM companyinfo")
    void deleteAll();

    @Query("SELECT * FROM companyinfo WHERE company = :company")
    CompanyInfo getCompanyInfo(String company);
}
