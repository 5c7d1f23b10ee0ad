/*
 * Posts a notification that opens TripActivity with its parent stack rebuilt. sendNotification
 * builds the back-stack PendingIntent and passes it to buildNotification, which sets the icon,
 * text and alert defaults.
 */
package com.beltebex.driver.utility

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import androidx.core.app.NotificationCompat
import com.beltebex.driver.R
import com.beltebex.driver.TripActivity

class GeofenceNotificationHandler {
    private val TAG = this::class.java.name

    fun sendNotification(context: Context, msg: String) {
        Log.i(TAG, "sendNotification: $msg")
        val intent = Intent(context, TripActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addParentStack(TripActivity::class.java)
        stackBuilder.addNextIntent(intent)
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses and updates the same
        // PendingIntent.
        val notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, buildNotification(context, msg, notificationPendingIntent))
    }

    fun buildNotification(context: Context, msg: String, notificationPendingIntent: PendingIntent): Notification {
        // On Android 8 and later, the notification appears only if a channel with this id exists.
        // Auto-cancel removes it when tapped.
        val builder = NotificationCompat.Builder(context, "Geofencing")
            .setSmallIcon(R.drawable.ic_notify_driver_app)
            .setColor(Color.RED)
            .setContentTitle("Geofence")
            .setContentText(msg)
            .setContentIntent(notificationPendingIntent)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            .setChannelId("Geofencing")
            .setAutoCancel(true)
        return builder.build()
    }
}
