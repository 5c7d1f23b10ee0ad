/*
 * Room access to the Report table: inserting a row with an existing type and reference number
 * replaces it, and getReportFor returns that single row or null.
 */
package com.beltebex.driver.utility.report;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ReportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Report... reports);

    @Query("SELECT * FROM report WHERE type = :type AND reference_number = :referenceNumber")
    Report getReportFor(Report.Type type, String referenceNumber);

    @Query("SELECT * FROM report")
    List<Report> getAll();

    @Query("DELETE FROM report")
    void deleteAll();
}
