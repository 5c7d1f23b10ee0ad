/*
 * Stores a trip stop's circular geofence as a "pproGeofence" row and also acts as the Play
 * services Geofence for it. The region is built once in init from the constructor values and
 * cached in an ignored field. Subscription goes through GeofenceController, and getJSONObject
 * produces the payload sent to the server.
 */
package com.beltebex.driver.`object`

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverter

import com.google.android.gms.location.Geofence
import com.beltebex.driver.control.GeofenceController
import com.beltebex.driver.utility.SyncStatus

import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "pproGeofence")
class PProGeofence(
        var tripComp: String,
        var tripNumber: String,
        var stopNumber: Int,
        var lat: Double,
        var lng: Double,
        var radius: Float,
        var duration: Long,
        var shouldSendEvent: Boolean,
        // not sent to the server, only used locally
        var occupied: Boolean = false,
        var subscribed: Boolean = false,
        var syncStatus: SyncStatus = SyncStatus.STAGED,
        @PrimaryKey var geofenceRequestId: String =
                "${tripNumber}${GeofenceController.GEOFENCE_ID_DELIMITER}${stopNumber}"
) : Geofence {

    /**
     * SyncStatus is stored by its enum name. An unknown stored name makes enumValueOf throw
     * IllegalArgumentException.
     */
    class Converters {
        @TypeConverter
        fun toSyncStatus(value: String) = enumValueOf<SyncStatus>(value)
        @TypeConverter
        fun fromSyncStatus(value: SyncStatus) = value.name
    }

    @Ignore val GEOFENCE_ID_DELIMITER = ";"

    /**
     * This is built only in init, so changing lat, lng, radius or duration afterwards does not
     * change the registered region.
     */
    @Ignore val geofence: Geofence

    init {
        this.geofence = Geofence.Builder()
                .setRequestId(this.geofenceRequestId)
                .setCircularRegion(this.lat, this.lng, this.radius)
                .setExpirationDuration(if (this.duration == -1L) Geofence.NEVER_EXPIRE else this.duration)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                .build()
    }

    fun subscribeGeofence() {
        GeofenceController.SubscribeToGeofences(listOf(this))
    }

    /**
     * The callback runs after unsubscribing and before subscribing again, so it sees the geofence
     * unregistered.
     */
    fun resubscribeGeofence(callback: (() -> Unit)?) {
        GeofenceController.UnsubscribeGeofences(listOf(this.requestId))
        callback?.invoke()
        GeofenceController.SubscribeToGeofences(listOf(this))
    }

    /**
     * tripComp, duration and the local flags are left out. shouldSendEvent is sent under the key
     * "shouldTriggerEvent". If put throws, the partly filled object is still returned.
     */
    fun getJSONObject(): JSONObject {
        val geofenceJSON = JSONObject()

        try {
            geofenceJSON.put("trip", tripNumber)
            geofenceJSON.put("stopNumber", stopNumber)
            geofenceJSON.put("lat", lat)
            geofenceJSON.put("lng", lng)
            geofenceJSON.put("radius", radius)
            geofenceJSON.put("shouldTriggerEvent", shouldSendEvent)
        }
        catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }

        return geofenceJSON
    }

    /**
     * Uses the local ";" delimiter, so trip "T1" at stop 3 gives "T1;3".
     */
    override fun getRequestId(): String {
        return "${tripNumber}${GEOFENCE_ID_DELIMITER}${stopNumber}"
    }
}
