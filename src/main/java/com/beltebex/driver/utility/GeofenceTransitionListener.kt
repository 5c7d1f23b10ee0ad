/*
 * Declares callbacks that receive Geofence lists for enter, exit and dwell transitions.
 */
package com.beltebex.driver.utility

import com.google.android.gms.location.Geofence

interface GeofenceTransitionListener {
    fun onGeofenceEnter(geofences: List<Geofence>)
    fun onGeofenceExit(geofences: List<Geofence>)
    fun onGeofenceDwell(geofences: List<Geofence>)
}
