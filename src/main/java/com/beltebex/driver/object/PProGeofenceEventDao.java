package com.beltebex.driver.object;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.beltebex.driver.utility.SyncStatus;

import java.util.List;

@Dao
public interface PProGeofenceEventDao {

    @Insert
    void insert(PProGeofenceEvent event);

    /**
     * Get all geofence events of a specific {@link SyncStatus}.
     *
     * @param status The {@link SyncStatus} of the requested events.
     * @return The geofence events of the specified status.
     */
    @Transaction
    @Query("SELECT tripComp, tripNumber, geofenceId, stopNumber, transitionType, shouldNotify FROM pprogeofenceevent LEFT JOIN pprogeofence ON pprogeofenceevent.geofenceId = pprogeofence.geofenceRequestId WHERE pprogeofenceevent.syncStatus = :status")
    List<GeofenceEventData> getGeofenceEventsByStatus(SyncStatus status);

    @Insert
    void insertAll(PProGeofenceEvent... events);

    /**
     * Updates an event.
     *
     * @param event The event to update.
     */
    @Update
    void update(PProGeofenceEvent event);

    @Delete
    void delete(PProGeofenceEvent event);

    @Query("DELETE FROM pprogeofenceevent")
    void deleteAll();

    @Query("DELETE FROM pprogeofenceevent WHERE pprogeofenceevent.syncStatus = :status")
    void deleteGeofenceEventsByStatus(SyncStatus status);
}
