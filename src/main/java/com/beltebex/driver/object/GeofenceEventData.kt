/*
 * Immutable record of one geofence transition for a trip, turned into JSON for the batch request.
 * The JSON omits tripComp, which the request sends once at its top level; shouldNotify defaults to
 * false.
 */
package com.beltebex.driver.`object`

import org.json.JSONException
import org.json.JSONObject

data class GeofenceEventData(
    val tripComp: String,
    val tripNumber: String,
    val geofenceId: String,
    val stopNumber: Int,
    val transitionType: Int,
    val shouldNotify: Boolean = false
) {
    // convert geofence data to JSON object
    fun getJSONObject(): JSONObject {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("geofenceId", geofenceId)
            jsonObject.put("tripNumber", tripNumber)
            jsonObject.put("transitionType", transitionType)
            jsonObject.put("stopNumber", stopNumber)
            jsonObject.put("shouldNotify", shouldNotify)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject
    }
}
