package com.beltebex.driver.utility;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.GeofenceEventData;
import com.beltebex.driver.object.PProGeofenceEvent;
import com.beltebex.driver.object.PProGeofenceEventDao;

import java.util.List;

/**
 * GeofenceEventDaoHelper class
 *
 * Contains functions in this class may not directly correlate to single DAO functions.
 * Setting a timestamp on events before inserting.
 * Functions that query the database such as searching for staged events.
 */
public class GeofenceEventDaoHelper {

    public static void insertWithTimestamp(PProGeofenceEvent geofenceEvent) {
        geofenceEvent.setCreatedAt(System.currentTimeMillis());
        SessionController.Instance.getAppDatabase().geofenceEventDao().insert(geofenceEvent);
    }

    public static List<GeofenceEventData> getStagedGeofenceEvents() {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        PProGeofenceEventDao geofenceEventDao = db.geofenceEventDao();
        return geofenceEventDao.getGeofenceEventsByStatus(SyncStatus.STAGED);
    }

    public static void deleteStagedGeofenceEvents() {
        AppDatabase db = SessionController.Instance.getAppDatabase();
        PProGeofenceEventDao geofenceEventDao = db.geofenceEventDao();
        geofenceEventDao.deleteGeofenceEventsByStatus(SyncStatus.STAGED);
    }
}
