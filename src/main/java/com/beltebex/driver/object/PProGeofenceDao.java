package com.beltebex.driver.object;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Defines the CRUD operations for {@link PProGeofence}.
 */
@Dao
public interface PProGeofenceDao {

    /**
     * Insert a new geofence into the database, aborting if a conflict is detected.
     *
     * @param geofence The geofence to insert.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(PProGeofence geofence);

    /**
     * Insert new geofence(s) into the database, ignoring the request if a conflict is detected.
     *
     * @param geofences The geofences to insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(PProGeofence... geofences);

    /**
     * Updates geofence values.
     *
     * @param geofences The geofences to update.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(PProGeofence... geofences);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(PProGeofence... geofences);

    /**
     * Delete a geofence from the database.
     *
     * @param geofence The geofence to delete.
     */
    @Delete
    void deleteGeofence(PProGeofence geofence);

    /**
     * Delete all {@link PProGeofence}s in the database.
     */
    @Query("DELETE FROM pprogeofence")
    void deleteAll();

    @Query("DELETE FROM pprogeofence WHERE trip_id = :tripId AND stop_order = :stopOrder")
    void deleteGeofence(String tripId, String stopOrder);

    @Query("DELETE FROM pprogeofence WHERE trip_id = :tripId")
    void deleteGeofencesForTrip(String tripId);

    /**
     * Get the geofence with the specified {@code geofenceId}.
     *
     * @param geofenceId The geofence's id.
     * @return The geofence with {@code geofenceId}.
     */
    @Query("SELECT * FROM pprogeofence WHERE geofence_id = :geofenceId LIMIT 1")
    PProGeofence getGeofence(String geofenceId);

    @Query("SELECT * FROM pprogeofence WHERE id = :id LIMIT 1")
    PProGeofence getGeofence(int id);

    /**
     * Get all stored geofences.
     *
     * @return The geofences.
     */
    @Query("SELECT * FROM pprogeofence")
    List<PProGeofence> getGeofences();

    /**
     * Get the stored geofences with the given ids.
     *
     * @return The geofences.
     */
    @Query("SELECT * FROM pprogeofence WHERE (trip_id || '-' || stop_order) IN (:geofenceIds)")
    List<PProGeofence> getGeofences(String... geofenceIds);

    @Query("SELECT * FROM pprogeofence WHERE trip_id = :tripId AND stop_order = :stopOrder")
    List<PProGeofence> getGeofencesForStop(String tripId, String stopOrder);

    /**
     * Get all geofences that are being monitored by Google's location services.
     *
     * @return The geofences.
     */
    @Query("SELECT * FROM pprogeofence WHERE geofence_subscribed = 1")
    List<PProGeofence> getSubscribedGeofences();

    /**
     * Get all geofences that are being occupied by the device as interpreted by itself.
     *
     * @return The geofences.
     */
    @Query("SELECT * FROM pprogeofence WHERE geofence_occupied_local = 1")
    List<PProGeofence> getOccupiedGeofences();

}
