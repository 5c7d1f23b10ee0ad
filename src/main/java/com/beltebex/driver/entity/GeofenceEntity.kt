/*
 * Sends a trip's batch of geofence events to the server as a single processGeofenceEvents command
 * through the inherited sendRequest, and reacts to the reply. On a pass response the staged events
 * are cleared from both the controller and the stored DAO copy. On a fail response the location
 * controller's processed state is reset before the base failure handling runs.
 */
package com.beltebex.driver.entity

import com.beltebex.driver.backgroundservice.LocationController
import com.beltebex.driver.control.GeofenceController
import com.beltebex.driver.`object`.GeofenceEventData
import com.beltebex.driver.utility.GeofenceEventDaoHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GeofenceEntity : Entity() {
    companion object {
        val PROCESS_GEOFENCE_EVENTS = "processGeofenceEvents"
    }

    fun sendGeofenceEvents(tripComp: String, geofenceEvents: List<GeofenceEventData>) {

        val json = JSONObject()
        val jsonGeofenceEventArray = JSONArray()
        // Each event serializes itself, so an empty list still sends a request with an empty
        // array.
        for(geofenceEvent in geofenceEvents) {
            jsonGeofenceEventArray.put(geofenceEvent.getJSONObject())
        }

        try {
            json.put("command", PROCESS_GEOFENCE_EVENTS)
            json.put("tripComp", tripComp)
            json.put("geofenceEvents", jsonGeofenceEventArray)

            sendRequest(json)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    override fun handlePassResponse(response: JSONObject?) {
        // server accepted the events; clear the staged geofence events so this batch doesn't get re-sent
        GeofenceController.clearGeofencesToSend()
        GeofenceEventDaoHelper.deleteStagedGeofenceEvents()

    }

    override fun handleFailResponse(response: JSONObject?) {
        LocationController.INSTANCE?.resetProcessed()
        super.handleFailResponse(response)
    }
}
