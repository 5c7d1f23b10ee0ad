package com.beltebex.driver.`object`

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.beltebex.driver.utility.SyncStatus

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "pproGeofenceEvent")
class PProGeofenceEvent(
        val geofenceId: String,
        val transitionType: Int,
        val syncStatus: SyncStatus = SyncStatus.NONE,
        // not sent to the server, only used locally
        val shouldNotify: Boolean = false
) {
    /**
     * A value of 0 lets Room assign the next key on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0

    var createdAt: Long? = null

    init {
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    }

    /**
     * stopNumber is added only when given, so the default call sends just geofenceId and
     * transitionType.
     */
    fun getJSONObject(stopNumber: String? = null): JSONObject {
        val pProGeofenceEventJO = JSONObject()

        try {
            pProGeofenceEventJO.put("geofenceId", geofenceId)
            pProGeofenceEventJO.put("transitionType", transitionType)
            stopNumber?.let {
                pProGeofenceEventJO.put("stopNumber", stopNumber)
            }
        }
        catch (jsonException: JSONException){
            jsonException.printStackTrace()
        }
        return pProGeofenceEventJO
    }
}
