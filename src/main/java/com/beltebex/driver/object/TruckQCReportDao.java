/*
 * Declares the storage operations for TruckQCReport: LiveData-wrapped queries that observers can
 * watch, List queries that return directly to the calling thread, and insert, update and delete
 * calls. TruckQCReport uses getSubmittedTruckQCReports to find reports to resend and update to
 * store the SUBMITTED status before sending.
 */
package com.beltebex.driver.object;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TruckQCReportDao {
    LiveData<List<TruckQCReport>> getAll();

    LiveData<List<TruckQCReport>> getAllForCab(String cabCode);

    List<TruckQCReport> getAllNotAsync();

    TruckQCReport getTruckQCReport(String report);

    /**
     * isAscending picks the trip order direction, while completion-date order has a separate
     * method for each direction.
     */
    LiveData<List<TruckQCReport>> getAllForCabOrderByTrip(String cabCode, boolean isAscending);

    LiveData<List<TruckQCReport>> getAllForCabOrderByCompletionDateDesc(String cabCode);

    LiveData<List<TruckQCReport>> getAllForCabOrderByCompletionDateAsc(String cabCode);

    List<TruckQCReport> getSubmittedTruckQCReports();

    List<TruckQCReport> getCompletedTruckQCReportsForType(String company, TruckQCReport.TruckQCType type);

    void updatePrimaryKey(String oldKey, String newKey);

    void deleteAllProcessed();

    void deleteAll();

    void deleteAllProcessedAndOpen();

    void deleteOpenTruckQCReports();

    void insert(TruckQCReport truckQCReport);

    void update(TruckQCReport truckQCReport);

    void delete(TruckQCReport truckQCReport);

    void insertAll(TruckQCReport... truckQCReports);
}
