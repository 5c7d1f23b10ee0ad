/*
 * Declares the Room queries over the truckqcparameter table, where rows whose qc_number is
 * BASEPARM are selected apart from rows tied to a report through its mQCNumber. Methods returning
 * LiveData are observed by callers, while the NotAsync ones return their results directly on the
 * calling thread.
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
public interface TruckQCParameterDao {

    /**
     * REPLACE means a row with the same company, qc_number and code replaces the stored one, so
     * this insert also works as an update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TruckQCParameter truckQCParameter);

    /**
     * No conflict strategy, so the default abort applies and one duplicate key fails the whole
     * call.
     */
    @Insert
    void insertAll(TruckQCParameter... truckQCParameters);

    @Delete
    void delete(TruckQCParameter truckQCParameter);

    @Update
    void update(TruckQCParameter truckQCParameter);

    @Query("DELETE FROM truckqcparameter WHERE qc_number = \"BASEPARM\"")
    void deleteAllBaseParameters();

    @Query("DELETE FROM truckqcparameter")
    void deleteAll();

    /**
     * Removes the parameters of every report whose mStatus is not 1; BASEPARM rows and rows tied
     * to no report row are kept.
     */
    @Query("DELETE FROM TruckQCParameter WHERE TRUCKQCPARAMETER.qc_number IN (SELECT truckqcreport.mQCNumber FROM truckqcreport WHERE truckqcreport.mStatus != 1)")
    void deleteAllProcessedAndOpen();

    /**
     * Narrower than the delete above: only the parameters of reports whose mStatus is 2.
     */
    @Query("DELETE FROM TruckQCParameter WHERE TRUCKQCPARAMETER.qc_number IN (SELECT truckqcreport.mQCNumber FROM truckqcreport WHERE truckqcreport.mStatus = 2)")
    void deleteAllProcessed();

    /**
     * Moves every parameter row of one report to a new qc_number; the new value must not collide
     * with rows already stored under it for the same company and code.
     */
    @Query("UPDATE truckqcparameter SET qc_number = (:newKey) WHERE qc_number = (:oldKey)")
    void updatePrimaryKey(String oldKey, String newKey);

    @Query("SELECT * FROM truckqcparameter")
    LiveData<List<TruckQCParameter>> getAll();

    /**
     * Ordered by sequenceNumber so callers get parameters in sequence; the LiveData form emits
     * again after the table changes.
     */
    @Query("SELECT * FROM truckqcparameter WHERE qc_number = (:qcNumber) ORDER BY sequenceNumber")
    LiveData<List<TruckQCParameter>> getAllForReport(String qcNumber);

    @Query("SELECT * FROM truckqcparameter WHERE qc_number = (:qcNumber) ORDER BY sequenceNumber")
    List<TruckQCParameter> getAllForReportNotAsync(String qcNumber);

    @Query("SELECT * FROM truckqcparameter")
    List<TruckQCParameter> getAllNotAsync();

    @Query("SELECT * FROM truckqcparameter WHERE type = (:type)")
    List<TruckQCParameter> getParametersForTypeNotAsync(String type);

    @Query("SELECT * FROM truckqcparameter WHERE type = (:type) AND qc_number = \"BASEPARM\"")
    List<TruckQCParameter> getBaseParametersForType(String type);

    @Query("SELECT * FROM truckqcparameter WHERE company = (:company) AND type = (:type) AND qc_number = \"BASEPARM\"")
    List<TruckQCParameter> getBaseParameters(String company, String type);

    /**
     * When several rows share a code, Room returns the first row of the result; with no match it
     * returns null.
     */
    @Query("SELECT * FROM truckqcparameter WHERE code = (:code)")
    TruckQCParameter getParameterForCodeNotAsync(String code);
}
