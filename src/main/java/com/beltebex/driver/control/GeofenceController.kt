package com.beltebex.driver.control

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.beltebex.driver.StopActivity
import com.beltebex.driver.TripActivity
import com.beltebex.driver.backgroundservice.GeofenceBroadcastReceiver
import com.beltebex.driver.entity.GeofenceEntity
import com.beltebex.driver.`object`.PProGeofence
import com.beltebex.driver.`object`.PProGeofenceEvent
import com.beltebex.driver.`object`.Stop
import com.beltebex.driver.`object`.Trip
import com.beltebex.driver.utility.Constants
import com.beltebex.driver.utility.GeofenceEventDaoHelper
import com.beltebex.driver.utility.GeofenceNotificationHandler
import com.beltebex.driver.utility.GeofenceTransitionListener
import com.beltebex.driver.utility.SyncStatus
import com.beltebex.driver.utility.Utilities
import com.beltebex.driver.utility.extensions.getMissingElements

/**
 * Manager for handling geofences, their resulting events, and communication with the geofencing
 * services.
 */
object GeofenceController {

    private val applicationContext = SessionController.Instance.currentActivity.applicationContext
    private val geofencingClient = LocationServices.getGeofencingClient(applicationContext)
    private val geofenceNotificationHandler = GeofenceNotificationHandler()
    const val GEOFENCE_CHANNEL_ID = "Geofencing"
    val geofencesToSend = mutableListOf<Geofence>()
    val GEOFENCE_ID_DELIMITER = ";"
    var subscribedGeofences : MutableList<PProGeofence> = mutableListOf()
    var occupiedGeofences : MutableList<Geofence> = mutableListOf()
    var geofencePendingIntent: PendingIntent

    var onGeofenceTransitionListener: GeofenceTransitionListener? = null

    init {
        createNotificationChannel(applicationContext)
        subscribedGeofences.clear()
        occupiedGeofences.clear()

        val intent = Intent(applicationContext, GeofenceBroadcastReceiver::class.java)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            geofencePendingIntent = PendingIntent.getBroadcast(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        else
            geofencePendingIntent = PendingIntent.getBroadcast(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Takes in information for a stop's location and creates a PProGeofence that can be sent to GeofencingClient
     *
     * @param tripComp - trip company
     * @param tripNumber - trip number
     * @param stopNumber - stop number
     * @param lat - latitude
     * @param lng - longitude
     * @param radius - size of geofence in meters
     * @param duration - length geofence exists in milliseconds before expiration (-1 for never)
     */
    fun CreateGeofence(tripComp : String, tripNumber: String, stopNumber: Int, lat : Double, lng : Double, radius : Float, duration : Long) : PProGeofence
    {
        val geofence = PProGeofence(tripComp, tripNumber, stopNumber, lat, lng, radius, duration, true)
        Log.d("GeofenceController", "(CreateGeofence) Trip#$tripNumber, Stop #$stopNumber - $lat, $lng")
        return geofence
    }

    /**
     * Takes in trip to generate geofences for the active stops
     *
     * @param trip - Trip to make stop geofences
     */
    fun CreateGeofencesForTrip(trip : Trip) : MutableList<PProGeofence>
    {
        val geofences : MutableList<PProGeofence> = mutableListOf()

        for (stop in trip.stops) {

            if (stop.isFinished)
                continue

            val latString = stop.latitude
            val lngString = stop.longitude
            if (latString.isEmpty() || lngString.isEmpty())
                continue

            var radius = if (stop.geofencingRadius == 0) Constants.GEOFENCING.GEOFENCE_RADIUS else stop.geofencingRadius
            if (radius == 0)
                continue

            with (stop) {
                val geofence = CreateGeofence(trip.company, trip.tripNumber, stopNumber,
                    latString.toDouble(), lngString.toDouble(), radius.toFloat(), -1L)
                geofences.add(geofence)
            }
        }

        return geofences
    }

    fun RemoveGeofenceByKey(key: String)
    {
        val daoWrapper = SessionController.Instance.appDatabase.geofenceDao()
        val existingGeofence = daoWrapper.getGeofence(key)
        if (existingGeofence != null) {
            UnsubscribeGeofences(listOf(existingGeofence.requestId))
        }
    }

    /**
     * Subscribes to the geofence events and stores the subscribed geofences.
     *
     * @param geofencesToSubscribeTo - List object that will include geofence(s) to add
     * @param triggerEnter - whether an enter event is triggered if already inside a geofence
     */
    fun SubscribeToGeofences(geofencesToSubscribeTo: List<PProGeofence>, triggerEnter: Boolean = true)
    {

        val appDatabase = SessionController.Instance.appDatabase

        val geofencesToAdd = geofencesToSubscribeTo.getMissingElements(listOf())
        val geofencingRequest = GetGeofencingRequest(geofencesToAdd, triggerEnter)
        val addGeofencing = geofencingClient.addGeofences(geofencingRequest, geofencePendingIntent)

        addGeofencing.addOnSuccessListener {
            Log.d("Geofences", "Subscribed to geofences")
            subscribedGeofences.addAll(geofencesToAdd)
            geofencesToAdd.forEach {
                it.subscribed = true
            }
            val daoWrapper = appDatabase.geofenceDao()
            daoWrapper.insertAll(*geofencesToAdd.toTypedArray())
        }
        addGeofencing.addOnFailureListener {
            Toast.makeText(applicationContext, "Failed to add geofence(s).", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unsubscribes to the provided geofences.
     *
     * @param geofencesToUnsubscribe - List object that will include geofence(s) to remove
     * @return always true; the removal itself completes asynchronously
     */
    fun UnsubscribeGeofences(geofencesToUnsubscribe: List<String>) : Boolean
    {
        val appDatabase = SessionController.Instance.appDatabase

        val removeGeofencing = geofencingClient.removeGeofences(geofencesToUnsubscribe)
        removeGeofencing.addOnSuccessListener {
            Log.d("Geofences", "Removed geofences")
            val daoWrapper = appDatabase.geofenceDao()
            val geofencesToUpdate = daoWrapper.getGeofences(*geofencesToUnsubscribe.toTypedArray())
            geofencesToUpdate.forEach {
                it.subscribed = false
                it.occupied =  false
            }
            appDatabase.geofenceDao().updateAll(*geofencesToUpdate.toTypedArray())
        }
        removeGeofencing.addOnFailureListener { }

        return true
    }

    /**
     * Unsubscribes to all geofences and clears the stored geofences and geofence events.
     */
    fun UnsubscribeAllGeofences()
    {
        val appDatabase = SessionController.Instance.appDatabase

        val removeGeofencing = geofencingClient.removeGeofences(geofencePendingIntent)
        removeGeofencing.addOnSuccessListener {
            appDatabase.geofenceDao().deleteAll()
            appDatabase.geofenceEventDao().deleteAll()
        }
        removeGeofencing.addOnFailureListener { _ ->
            Toast.makeText(applicationContext, "Geofences failed to remove", Toast.LENGTH_SHORT).show()
        }
    }

    fun GetGeofencingRequest(geofences: List<PProGeofence>, triggerEnter: Boolean): GeofencingRequest
    {
        val builder = GeofencingRequest.Builder()
        if (triggerEnter)
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        builder.addGeofences(geofences.map({
            it.geofence
        }))
        return builder.build()
    }

    /**
     * Sets up channel for geofence notifications
     *
     * @param context - Application Context
     */
    @Synchronized
    private fun createNotificationChannel(context : Context)
    {
        // Create the NotificationChannel, but only on API 26 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(GEOFENCE_CHANNEL_ID, GEOFENCE_CHANNEL_ID, importance).apply {
                description = GEOFENCE_CHANNEL_ID
            }
            // Register the channel with the system
            val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)
            if (notificationManager?.getNotificationChannels()?.contains(channel) == false)
                notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Returns bool on if the inputted stop number is in the current list of geofences
     *
     * @param stopNumber - stop number to look for
     */
    fun IsStopInCurrentGeofences(stopNumber: String) : Boolean {

        for (geofence in occupiedGeofences) {
            val geofenceId = geofence.requestId
            val otherStopNumber = Utilities.getStopNumberFromGeofenceID(geofenceId)
            if (otherStopNumber == stopNumber)
                return true
        }

        return false
    }

    /**
     * Adds a listener for Geofence Transitions
     *
     * @param onGeofenceTransitionListener - the GeofenceTransitionListener to be called when a transition occurs
     */
    fun AddGeofenceTransitionListener(onGeofenceTransitionListener: GeofenceTransitionListener) {
        this.onGeofenceTransitionListener = onGeofenceTransitionListener
    }

    /**
     * Creates a GeofenceEvent from transaction then saves the event into the room database for later
     * send in a payload to the backend.
     *
     * @param geofence - the geofence that the transition event has taken place on
     * @param transaction - the transition event type that has occurred
     * @param isNextStop - if the stop associated with this transition is the next stop the driver must travel to
     * @param shouldNotify - whether the stored event should notify
     */
    fun HandleGeofenceEvent(geofence: PProGeofence, transaction: Int, isNextStop: Boolean, shouldNotify: Boolean) {

        geofence.occupied = transaction == Geofence.GEOFENCE_TRANSITION_ENTER || transaction == Geofence.GEOFENCE_TRANSITION_DWELL

        val appDatabase = SessionController.Instance.appDatabase

        appDatabase.geofenceDao().update(geofence)

        val event = PProGeofenceEvent(geofence.requestId, transaction, SyncStatus.STAGED, shouldNotify)
        appDatabase.geofenceEventDao().insert(event)

        val trip = SessionController.Instance.activeTrip
        val stop = trip.findStop(geofence.stopNumber)

        if (stop != null) {

            val context = SessionController.Instance.currentActivity.applicationContext

            when (transaction) {
                Geofence.GEOFENCE_TRANSITION_ENTER -> HandleGeofenceEnter(context, stop, isNextStop)
                Geofence.GEOFENCE_TRANSITION_EXIT -> HandleGeofenceExit(context, stop, isNextStop)
                else -> HandleGeofenceDwell()
            }

            checkRefreshIcon(stop)
        }
    }

    fun HandleGeofenceEnter(context: Context, stop: Stop, isNextStop: Boolean) {

        if (!stop.isDeparted && isNextStop) {

            var notificationText = "Entering ${stop.name}."

            if (Constants.GEOFENCING.GEOFENCE_AUTO_ARRIVE) {
                if (!stop.isArrived) {

                    stop.isArrived = true
                    notificationText += " The stop has been automatically arrived at."

                    checkRefreshButtonNames()
                }
            }

            // send notification
            geofenceNotificationHandler.sendNotification(context, notificationText)
        }
    }

    fun HandleGeofenceExit(context: Context, stop: Stop, isCurrentStop: Boolean) {

        if (!stop.isDeparted && isCurrentStop) {

            var notificationText = "Exiting ${stop.name}."

            if (Constants.GEOFENCING.GEOFENCE_AUTO_DEPART) {
                if (stop.isArrived && stop.isDocked && stop.isFinished) {

                    stop.isDeparted = true
                    notificationText += " The stop has been automatically departed from."

                    checkRefreshButtonNames()
                    checkRefreshIcon(stop)
                }
            }

            // send notification
            geofenceNotificationHandler.sendNotification(context, notificationText)
        }
    }

    fun HandleGeofenceDwell() {

        TODO("We currently don't use dwell for anything.")
    }

    fun checkRefreshButtonNames() {
        val currentActivity = SessionController.Instance.currentActivity
        if (currentActivity is StopActivity) {
            currentActivity.setButtonNames()
        }
    }

    fun checkRefreshIcon(stop: Stop) {

        try {
            val currentActivity = SessionController.Instance.currentActivity
            if (currentActivity is TripActivity) {

                val indexOfStop = SessionController.Instance.activeTrip.stops.indexOf(stop)
                currentActivity.refreshAdapterItem(indexOfStop)
            }
        }
        catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    fun addGeofenceToSend(geofence: PProGeofence)
    {
        geofencesToSend.add(geofence)
    }

    fun clearGeofencesToSend() {
        geofencesToSend.clear()
    }

    fun SendUnsyncedGeofenceEvents() =
        GeofenceEventDaoHelper.getStagedGeofenceEvents()
            .groupBy { it.tripComp }
            .forEach { (tripComp, events) ->
                GeofenceEntity().sendGeofenceEvents(tripComp, events)
        }
}
