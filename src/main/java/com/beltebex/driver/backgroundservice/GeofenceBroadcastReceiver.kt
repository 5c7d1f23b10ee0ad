package com.beltebex.driver.backgroundservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.beltebex.driver.control.GeofenceController
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.entity.GeofenceEntity
import com.beltebex.driver.`object`.PProGeofence
import com.beltebex.driver.`object`.Stop
import com.beltebex.driver.utility.AppDatabase
import com.beltebex.driver.utility.GeofenceEventDaoHelper

class GeofenceBroadcastReceiver : BroadcastReceiver() {
    private val TAG = javaClass.name

    /**
     * Receives the Geofencing transition events
     *      1.  Check for errors
     *      2.  If there are Geofencing transitions
     *          i.  Get the current stop, which is the first stop that hasn't been marked "isDeparted"
     *                  returning if there are no more stops to be departed
     *          ii. Find each geofence transitioned and check if it matches the current Stop
     *          iii.Run each geofence transitioned through the geofence triggers
     *      3.  Check for persisted Geofence events and send them to the Server, grouped by trip
     */
    override fun onReceive(context: Context, intent: Intent) {
        val appDatabase: AppDatabase = SessionController.Instance.appDatabase

        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (geofencingEvent.hasError()) {

            val errorMessage = GeofenceStatusCodes.getStatusCodeString(geofencingEvent.errorCode)
            Log.d(TAG, "GeofencingEvent error: $errorMessage")
            return
        }
        val geofenceTransition = geofencingEvent.geofenceTransition

        if (geofenceTransition == -1)
            return

        val triggeringGeofences = geofencingEvent.triggeringGeofences


        //Find the current stop, the first one not yet departed
        val activeTrip = SessionController.Instance.activeTrip
        var currentStop: Stop? = null
        for (stop in activeTrip.stops) {
            if (!stop.isDeparted)
            {
                currentStop = stop
                break
            }
        }
        if (currentStop == null)
            return

        for (geofencingEventTriggered in triggeringGeofences) {
            val geofence: PProGeofence? = appDatabase.geofenceDao().getGeofence(geofencingEventTriggered.requestId)
            if (geofence != null) {
                val arrivalStopEvent = currentStop.stopNumber == geofence.stopNumber
                GeofenceController.HandleGeofenceEvent(  geofence
                                                        , geofenceTransition
                                                        , arrivalStopEvent
                                                        , arrivalStopEvent)
            }
        }

        // Send any Geofence Events that are remaining
        var stagedGeofenceEvents = GeofenceEventDaoHelper.getStagedGeofenceEvents()
        var geofenceGroups = stagedGeofenceEvents.groupBy { it.tripComp }
        for (geofenceGroup in geofenceGroups) {
            GeofenceEntity().sendGeofenceEvents(geofenceGroup.key, geofenceGroup.value)
        }

    }
}
