/*
 * Room data-access interface for Credit rows: plain lists and getCredit for synchronous callers,
 * LiveData for observers, and bulk status updates and deletes. Status is matched by integer code
 * (0 OPEN, 1 SUBMITTED, 2 PROCESSING, 3 PROCESSED), so these literals must track Credit.Status.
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
public interface CreditDao
{
    @Query("DELETE FROM Credit WHERE key = :key")
    void delete(String key);
    @Query("DELETE FROM Credit")
    void deleteAll();

    /**
     * Removes credits whose key appears in no CreditLine.credit_key, that is, credits without
     * lines.
     */
    @Query("DELETE FROM Credit WHERE key NOT IN (SELECT DISTINCT credit_key FROM CreditLine)")
    void deleteAllWithNoLines();

    @Query("DELETE FROM Credit WHERE status=0")
    void deleteAllOpen();

    @Query("DELETE FROM Credit WHERE status=3")
    void deleteAllProcessed();

    @Query("SELECT * FROM Credit")
    LiveData<List<Credit>> getAll();

    @Query("SELECT * FROM Credit")
    List<Credit> getAllNotAsync();

    @Query("SELECT * FROM Credit WHERE driver = :driver")
    List<Credit> getAllForDriverNotAsync(String driver);

    @Query("SELECT * FROM Credit WHERE status = 0")
    List<Credit> getAllOpenNotAsync();

    @Query("SELECT * FROM Credit WHERE status != 3")
    List<Credit> getAllNotProcessedNotAsync();

    @Query("SELECT * FROM Credit WHERE driver = :driver")
    LiveData<List<Credit>> getAllForDriver(String driver);

    @Query("SELECT * FROM Credit WHERE driver = :driver AND customer = :customer")
    LiveData<List<Credit>> getAllForDriverAndCust(String driver, String customer);

    @Query("SELECT * FROM Credit WHERE status != 3")
    LiveData<List<Credit>> getAllNotProcessed();

    /**
     * Returns null when no row has the key; GenerateKey and the update helpers in Credit rely on
     * that.
     */
    @Query("SELECT * FROM Credit WHERE key = :key")
    Credit getCredit(String key);


    /**
     * Rows whose key already exists are skipped silently, leaving the stored row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(Credit... credits);

    @Insert(onConflict=OnConflictStrategy.REPLACE)
    void insertOrReplace(Credit credit);

    @Update
    void update(Credit credit);

    @Delete
    void delete(Credit credit);

    @Query("UPDATE Credit SET status=1 WHERE key = :key")
    void markSubmitted(String key);

    @Query("UPDATE Credit SET status=3 WHERE key = :key")
    void markProcessed(String key);

    @Query("SELECT * FROM Credit WHERE status=1")
    List<Credit> getAllSubmittedNotAsync();

    @Query("UPDATE Credit SET status=1 WHERE status=2")
    void updateProcessingToSubmitted();

    /**
     * Renames only the Credit row; CreditLine rows keep their credit_key, so callers store lines
     * under the new key themselves.
     */
    @Query("UPDATE Credit SET key = :newKey WHERE key = :oldKey")
    void updatePrimaryKey(String oldKey, String newKey);

}
