/*
 * Drives periodic sync of trip changes to the server and persists app data for offline recovery. A
 * HandlerThread runs replicationCheck after Constants.REPLICATION_INTERVAL. Each replicate call
 * re-posts that timer, and it either runs doReplication or queues the request while a sync is
 * still in flight. doReplication saves every controller's state to the savedData preferences, then
 * pushes pending side data and hands a submitTripChanges payload to ReplicationEntity;
 * doneReplicating clears the in-flight flags afterwards. A JSON array of trip numbers in default
 * preferences, plus a wasOnline flag, lets startReplicating and replicationCheck switch to an
 * older trip that still needs syncing.
 */
package com.beltebex.driver.control;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.entity.ReplicationEntity;
import com.beltebex.driver.object.Credit;
import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ReplicationController {
    Instance;

    public static class Keys {
        public static final String SAVED_DATA = "savedData";
        public static final String REPLICATION_STARTED = "replicationStarted";
        public static final String LAST_REPLICATE_FAILED = "lastReplicateFailed";
        public static final String TRIPS_NEEDING_REPLICATION = "tripsNeedingReplication";
        public static final String ACTIVE_TRIP_NUMBER = "activeTrip";
        public static final String ACTIVE_TRIP_COMPANY = "activeTripCompany";
    }

    /**
     * True while the active trip was switched to a saved or earlier trip for syncing. It adds
     * isReplicatingOld to the payload and makes doneReplicating re-pick the active trip.
     */
    private boolean mIsReplicatingOld;
    /**
     * Set just before a payload is handed to ReplicationEntity and cleared in doneReplicating;
     * while it is true, non-logout replicate calls are only queued.
     */
    private boolean mIsReplicating;
    private boolean mLastReplicateFailed;
    private boolean mQueuedReplicate;
    /**
     * -1 means no replication has finished since the enum was created; doneReplicating relies on
     * this to detect a failed first sync of an old trip.
     */
    private long lastReplicateTime = -1;

    private Runnable replicateRunnable;
    private Handler replicationHandler;
    private boolean replicationScheduled;

    public void startReplicating() {
        mIsReplicating = false;
        mLastReplicateFailed = false;
        // Scheduling comes first, so the timer runs even if the saved-data checks below throw or
        // find nothing.
        scheduleReplication();
        final Activity currentActivity = SessionController.Instance.getCurrentActivity();
        if(!DriverApp.INSTANCE.isOnline() && currentActivity != null){
            currentActivity.runOnUiThread(() -> Toast.makeText(currentActivity, "No network connection. Restored from memory.", Toast.LENGTH_LONG).show());
        }

        String activeTripNumber = null, activeTripCompany = null;
        SharedPreferences saveDataPreferences = null;
        if(currentActivity != null) {
            try {
                saveDataPreferences = currentActivity.getSharedPreferences(Keys.SAVED_DATA, Context.MODE_PRIVATE);
                activeTripNumber = saveDataPreferences.getString(Keys.ACTIVE_TRIP_NUMBER, "");
                activeTripCompany = saveDataPreferences.getString(Keys.ACTIVE_TRIP_COMPANY, "");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                clear();
            }

        }
        // The default of true means a missing flag counts as fresh data. save() writes false and
        // clear() writes true, so restoring happens only after a save that no clear has followed.
        boolean oldData = saveDataPreferences != null && !saveDataPreferences.getBoolean("wasOnline", true);
        if(oldData && !Utilities.isNullOrEmpty(activeTripNumber)) {

            // A trip was still active when we saved data, so restore with old trips
            restore(false);
            Trip current = TripController.SINGLETON.findTrip(activeTripNumber, activeTripCompany);
            if(current != null) {
                mIsReplicatingOld = true;
                SessionController.Instance.setActiveTrip(current);
                replicationCheck();
            } else {
                // The saved active trip number no longer matches a restored trip, so fresh trips
                // are fetched instead.
                TripController.SINGLETON.retrieveTrips(SessionController.Instance.getEmployee());
            }

        } else {
            // Start normal operations and retrieve trips
            TripController.SINGLETON.retrieveTrips(SessionController.Instance.getEmployee());
        }
    }

    private void scheduleReplication() {
        DriverApp.log_d("Scheduling replication every " + (Constants.REPLICATION_INTERVAL / 1000) + " seconds");
        // One HandlerThread is created and reused for the enum's lifetime; later calls only
        // replace the runnable.
        if(replicationHandler == null) {
            HandlerThread handlerThread = new HandlerThread(this.getClass().getSimpleName());
            handlerThread.start();
            replicationHandler = new Handler(handlerThread.getLooper());
        }
        // Removing the old runnable first keeps at most one replication posted at a time.
        cancelScheduledReplication();
        // The runnable posts nothing itself. The next run is re-posted by replicate() while
        // replicationScheduled is true, so each run schedules the one after it.
        replicateRunnable = () -> {
            DriverApp.log_d("Background replication run");
            replicationCheck();
        };
        replicationHandler.postDelayed(replicateRunnable, Constants.REPLICATION_INTERVAL);
        replicationScheduled = true;
    }

    public void stopReplicating() {
        // Only pending callbacks are removed; the handler thread keeps running and is reused by
        // the next scheduleReplication.
        cancelScheduledReplication();
        replicationScheduled = false;
        mQueuedReplicate = false;
    }

    private void cancelScheduledReplication() {
        if(replicationHandler != null && replicateRunnable != null) {
            DriverApp.log_d("Stopping all scheduled replication");
            replicationHandler.removeCallbacks(replicateRunnable);
        }
    }

    public void replicationCheck() {
        replicationCheck(false);
    }

    /**
     * Before replicating, this may swap the active trip to the oldest stored trip. For example,
     * with stored ["1042","1050"] and active trip 1050, trip 1042 becomes active and is flagged as
     * old. When the first entry equals the active trip, nothing changes.
     */
    public void replicationCheck(boolean loggingOut) {
        if(!Constants.DEMO_MODE) {
            // Check for any trips needing replication
            BaseActivity currentActivity = SessionController.Instance.getCurrentActivity();

            JSONArray tripsNeedingReplication = new JSONArray();
            if (currentActivity != null) {
                SharedPreferences defaultPreferences =
                        PreferenceManager.getDefaultSharedPreferences(currentActivity);

                try {
                    tripsNeedingReplication =
                            new JSONArray(defaultPreferences.getString(Keys.TRIPS_NEEDING_REPLICATION, "[]"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Only index 0 is checked, so one earlier trip is synced per pass; the list is drained
            // as removeTripFromSavedData drops entries.
            if (tripsNeedingReplication.length() > 0) {
                String activeTripNum = SessionController.Instance.getActiveTrip() != null ?
                        SessionController.Instance.getActiveTrip().getTripNumber() : null;
                String tripNum = tripsNeedingReplication.optString(0, "");

                if (!Utilities.isNullOrEmpty(tripNum) && !tripNum.equals(activeTripNum)) {
                    // A null company is passed because the stored list holds trip numbers only.
                    Trip current = TripController.SINGLETON.findTrip(tripNum, null);
                    if (current != null) {
                        mIsReplicatingOld = true;
                        SessionController.Instance.setActiveTrip(current);
                    }
                }
            }
        }

        replicate(loggingOut);
    }

    public synchronized void replicate(final boolean loggingOut) {
        // In demo mode nothing is sent and the timer is not re-posted; only a finished active trip
        // is cleared.
        if(Constants.DEMO_MODE) {
            Trip active = SessionController.Instance.getActiveTrip();
            // Is the active trip finished?
            if(active != null && active.isFinished()) {
                SessionController.Instance.setActiveTrip(null);
            }

            return;
        }
        // Reset the timer to run in set interval again
        if(replicationScheduled) {
            // Each request restarts the full interval, so a manual sync pushes the next background
            // run a whole interval later.
            DriverApp.log_d("Resetting replication timer to " + (Constants.REPLICATION_INTERVAL / 1000) + " seconds");
            replicationHandler.removeCallbacks(replicateRunnable);
            replicationHandler.postDelayed(replicateRunnable, Constants.REPLICATION_INTERVAL);
        }
        // Don't flag this as a queued replicate if we're doing a final replicate to exit delivery
        if(loggingOut || !mIsReplicating) {
            doReplication(loggingOut);
        } else {
            DriverApp.log_d("Replication queued");
            mQueuedReplicate = true;
        }
    }

    private void doReplication(boolean loggingOut) {
        // This run covers any earlier queued request, so the queue flag is cleared first.
        mQueuedReplicate = false;

        // Save all of our persisted data before sending to server
        try{
            // Data is saved before any network work, so the local copy is complete even if sending
            // fails or the app is killed mid-sync.
            save();
        }catch(Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if(DriverApp.INSTANCE.isOnline()) {
            Trip active = SessionController.Instance.getActiveTrip();
            try{
                if(LocationController.INSTANCE != null){
                    LocationController.INSTANCE.sendLocations();
                }
                if(Constants.ENABLE_CAMERA) {
                    PhotoController.Instance.sendPhotos();
                }
                ExceptionController.Instance.sendExceptions();
                ProductScanController.Instance.sendScans();
                TruckQCController.Instance.SendReports();
                if(Constants.ENABLE_CREDITS) {
                    Credit.syncSubmittedCredits();
                }
                if (Constants.ENABLE_ORDERING) {
                    SalesOrder.syncSubmittedSalesOrders();
                }
            }catch(NullPointerException npe) {
                npe.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(npe);
            }

            JSONObject data = new JSONObject();
            String tripNumber = (active != null) ? active.getTripNumber() : "";
            // With no active trip, an empty trip number and a fixed default company code are sent.
            String tripCompany = (active != null) ? active.getCompany() : "0001";
            try {
                Pair<String, String> timestamp = Utilities.getTimestamp();
                String date = timestamp.first;
                String time = timestamp.second;
                data.put("command", "submitTripChanges");
                data.put("requestDate", date);
                data.put("requestTime", time);
                data.put("driver", SessionController.Instance.getEmployee());
                data.put("company", tripCompany);
                data.put("tripNumber", tripNumber);
                data.put("changes", TripController.SINGLETON.replicate());
                data.put("messages", MessageController.Instance.replicate());
                data.put("LC_CLIENT", "core");
                if(loggingOut) {
                    data.put("loggingOut", true);
                }
                if(mQueuedReplicate) {
                    data.put("queuedReplicate", true);
                }
                // Tell the server if this is a replicate on an old trip (restored from memory)
                if(mIsReplicatingOld) {
                    data.put("isReplicatingOld", true);
                }
                // These flags are set before the entity call, so replicate calls that arrive while
                // the request is out are queued instead of starting a second sync.
                SessionController.Instance.setCurrentTripReplicating(tripNumber);
                mIsReplicating = true;
                ReplicationEntity replicationEntity = new ReplicationEntity();
                replicationEntity.replicate(data, loggingOut);
            } catch (JSONException e) {
                // The in-flight flag is reset when the payload cannot be built; otherwise every
                // later non-logout request would only be queued.
                mIsReplicating = false;
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {

            if (loggingOut) {
                DriverApp.log_w("Offline mode... Logging out and saving information");
            } else {
                DriverApp.log_w("Delivery data sync failed. Offline mode... Saving information locally.");
            }

            // Being offline is recorded as a failed run, so the flags are reset and a logout still
            // completes the delivery exit.
            doneReplicating(true, loggingOut);
            BaseActivity baseActivity = SessionController.Instance.getCurrentActivity();
            if(baseActivity != null) {
                baseActivity.runOnUiThread(() -> Toast.makeText(SessionController.Instance.getCurrentActivity(), "You are offline, changes are being saved locally only. Please ensure online sync is successful before closing the app to avoid data loss.", Toast.LENGTH_LONG).show());
                baseActivity.refreshActivity();
            }
        }
    }

    /**
     * This is called directly on the offline path and is public so the outcome of a sent request
     * can be reported. It re-picks the active trip, resets every in-flight flag and stamps the
     * completion time.
     */
    public void doneReplicating(boolean replicateFailed, boolean loggingOut) {
        // Is the active trip finished?
        Trip active = SessionController.Instance.getActiveTrip();
        // After a finished trip or an old-trip sync, the first started but unfinished trip in
        // TripController's order becomes active, or none if there isn't one.
        if((active != null && active.isFinished()) || mIsReplicatingOld) {
            SessionController.Instance.setActiveTrip(null);
            // Try to find another active trip if there is one
            for(Trip trip : TripController.SINGLETON.getTrips()) {
                if(trip.isStarted() && !trip.isFinished()) {
                    SessionController.Instance.setActiveTrip(trip);
                    break;
                }
            }
        }
        // This must run before lastReplicateTime is set below. It fires only when an old-trip sync
        // fails before any sync has completed, and it drops the restored state in favour of trips
        // from the server.
        if(mIsReplicatingOld && replicateFailed && lastReplicateTime == -1) {
            SessionController.Instance.setActiveTrip(null);
            TripController.SINGLETON.retrieveTrips(SessionController.Instance.getEmployee());
        }

        mLastReplicateFailed = replicateFailed;
        mIsReplicatingOld = false;
        mQueuedReplicate = false;
        mIsReplicating = false;
        lastReplicateTime = System.currentTimeMillis();

        // Update constants time zone from the active trip after replication completes
        Trip currentActiveTrip = SessionController.Instance.getActiveTrip();
        if(currentActiveTrip != null) {
            // The time zone follows whichever trip is active after the re-pick above.
            Constants.TIME_ZONE = currentActiveTrip.getServerTimeZone();
        }

        if(loggingOut) {
            DriverApp.INSTANCE.deliveryExitComplete();
        }
    }

    // Save
    public void saveState(Bundle outState) {
        // The Bundle key is the enum's simple class name, and restoreState reads the same key.
        outState.putString(getClass().getSimpleName(), getJsonString());
    }

    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState.containsKey(getClass().getSimpleName())) {
            restoreState(savedInstanceState.getString(getClass().getSimpleName()));
        }
    }

    public void restoreState(String jsonData) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }


        // Resume background replication
        if(jsonObject.has(Keys.REPLICATION_STARTED)) {
            try {
                // A timer that was running when state was saved is started again. A missing key
                // leaves the field unchanged.
                replicationScheduled = jsonObject.getBoolean(Keys.REPLICATION_STARTED);
                if(replicationScheduled) {
                    scheduleReplication();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        if(jsonObject.has(Keys.LAST_REPLICATE_FAILED)) {
            try {
                mLastReplicateFailed = jsonObject.getBoolean(Keys.LAST_REPLICATE_FAILED);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keys.REPLICATION_STARTED, replicationScheduled);
            jsonObject.put(Keys.LAST_REPLICATE_FAILED, mLastReplicateFailed);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return jsonObject.toString();
    }

    // Save
    public void save() {
        JSONArray tripsNeedingReplication;

        try{
            SharedPreferences defaultPreferences =
                    PreferenceManager.getDefaultSharedPreferences(SessionController.Instance.getCurrentActivity());
            tripsNeedingReplication =
                    new JSONArray(defaultPreferences.getString(Keys.TRIPS_NEEDING_REPLICATION, "[]"));
        }catch (Exception e) {
            // An unreadable or missing list is treated as empty, so the active trip will be added
            // as the only entry.
            tripsNeedingReplication = new JSONArray();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        SharedPreferences.Editor saved;
        try {
            saved = SessionController.Instance.getCurrentActivity()
                    .getSharedPreferences(Keys.SAVED_DATA, Context.MODE_PRIVATE)
                    .edit();
        }catch (NullPointerException npe) {
            npe.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(npe);
            return;
        }
        TripController.SINGLETON.save(saved);
        if(LocationController.INSTANCE != null){
            LocationController.INSTANCE.saveLocations(saved);
        }
        PhotoController.Instance.savePhotos(saved);
        InvoiceController.Instance.save(saved);
        MessageController.Instance.save(saved);
        SessionController.Instance.save(saved);
        ExceptionController.Instance.save(saved);
        TruckQCController.Instance.save(saved);
        // This marks the saved data as offline-only; startReplicating reads it to decide whether
        // to restore from memory.
        saved.putBoolean("wasOnline", false);
        if(SessionController.Instance.getActiveTrip() != null &&
                !containsTrip(tripsNeedingReplication, SessionController.Instance.getActiveTrip().getTripNumber())) {
            DriverApp.log_d("Saving app data offline, Active Trip #" + SessionController.Instance.getActiveTrip().getTripNumber());
            SharedPreferences.Editor defaultPreferences;
            try{
                defaultPreferences =
                        PreferenceManager.getDefaultSharedPreferences(SessionController.Instance.getCurrentActivity()).edit();
            }catch(Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                // This return also skips saved.commit() below, so none of the state gathered into
                // saved is persisted on this path.
                return;
            }
            tripsNeedingReplication.put(SessionController.Instance.getActiveTrip().getTripNumber());
            defaultPreferences.putString(Keys.TRIPS_NEEDING_REPLICATION, tripsNeedingReplication.toString());
            // commit writes synchronously, so the list is on disk before the savedData editor is
            // committed.
            defaultPreferences.commit();
        }
        if(SessionController.Instance.getActiveTrip() != null) {
            // These literal keys match Keys.ACTIVE_TRIP_NUMBER and Keys.ACTIVE_TRIP_COMPANY, which
            // startReplicating reads back.
            saved.putString("activeTrip", SessionController.Instance.getActiveTrip().getTripNumber());
            saved.putString("activeTripCompany", SessionController.Instance.getActiveTrip().getCompany());
        } else {
            saved.putString("activeTrip", "");
            saved.putString("activeTripCompany", "");
        }
        saved.commit();
    }

    private static boolean containsTrip(JSONArray trips, String tripNumber) {
        for(int i = 0; i < trips.length(); i++) {
            // This is an exact string match; entries that aren't strings fall back to "" and never
            // match a real trip number.
            if(trips.optString(i, "").equals(tripNumber)) {
                return true;
            }
        }
        return false;
    }

    // Clear saved offline trip data
    public void clear() {
        DriverApp.log_d("Clearing saved offline trip data");
        SharedPreferences.Editor saved;
        try {
            saved = SessionController.Instance.getCurrentActivity().getSharedPreferences(Keys.SAVED_DATA, Context.MODE_PRIVATE).edit();
        }catch (NullPointerException npe) {
            npe.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(npe);
            return;
        }
        // Resetting wasOnline to true after wiping stops the next startReplicating from restoring
        // stale data.
        saved.clear();
        saved.putBoolean("wasOnline", true);
        saved.putString("activeTrip", "");
        saved.putString("activeTripCompany", "");
        saved.commit();
        //Clear trips needing replication data
        SharedPreferences.Editor allDataPrefs;
        try{
            allDataPrefs =
                    PreferenceManager.getDefaultSharedPreferences(SessionController.Instance.getCurrentActivity()).edit();
        }catch(NullPointerException e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }
        // The list is emptied, so replicationCheck will not switch to an earlier trip.
        allDataPrefs.putString(Keys.TRIPS_NEEDING_REPLICATION, "[]");
        allDataPrefs.commit();
    }

    // Clear a single trip from saved data
    public void removeTripFromSavedData(String tripNumber) {
        try {
            // Only numeric trip numbers are accepted; for example "A12", or null, is rejected with
            // nothing removed.
            Integer.parseInt(tripNumber);
        } catch(NumberFormatException npe) {
            npe.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(npe);
            DriverApp.log_d("Invalid trip number when trying to remove trip from saved data.");
            return;
        }
        DriverApp.log_d("Removing trip " + tripNumber + " from saved data");
        JSONArray newSavedData = new JSONArray();
        JSONArray tripsNeedingReplication;

        try {
            SharedPreferences savedPrefs = PreferenceManager.getDefaultSharedPreferences(SessionController.Instance.getCurrentActivity());
            tripsNeedingReplication =
                    new JSONArray(savedPrefs.getString(Keys.TRIPS_NEEDING_REPLICATION, "[]"));
        } catch (JSONException | NullPointerException e) {
            tripsNeedingReplication = new JSONArray();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        SharedPreferences.Editor allDataPrefs;

        try{
            allDataPrefs = PreferenceManager.getDefaultSharedPreferences(SessionController.Instance.getCurrentActivity()).edit();
        }catch(NullPointerException npe){
            npe.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(npe);
            return;
        }

        // The array is rebuilt without the given number, so duplicate entries of it are all
        // removed.
        for(int i = 0; i < tripsNeedingReplication.length(); i++) {
            String trip = tripsNeedingReplication.optString(i, null);

            if(trip != null && !tripNumber.equals(trip)) {
                newSavedData.put(trip);
            }
        }
        allDataPrefs.putString(Keys.TRIPS_NEEDING_REPLICATION, newSavedData.toString());
        allDataPrefs.commit();
        // If no trips are left to replicate, just clear the saved data log
        if(newSavedData.length() == 0)
            clear();
    }

    public void restore(boolean showResults) {
        // Unlike save and clear, this has no null guard, so a current activity is required.
        SharedPreferences saved = SessionController.Instance.getCurrentActivity()
                .getSharedPreferences(Keys.SAVED_DATA, Context.MODE_PRIVATE);
        // Session state is restored before the other controllers, and trips are restored before
        // the location, photo and message controllers.
        SessionController.Instance.restore(saved);
        ProductScanController.Instance.restore(saved);
        TripController.SINGLETON.restore(saved, showResults);
        if(LocationController.INSTANCE != null){
            LocationController.INSTANCE.restore(saved);
        }
        PhotoController.Instance.restore(saved);
        MessageController.Instance.restore(saved);
        InvoiceController.Instance.restore(saved);
        ExceptionController.Instance.restore(saved);
        TruckQCController.Instance.restore(saved);
    }

    // Getters
    public boolean isReplicatingOld() {
        return mIsReplicatingOld;
    }
    public boolean isReplicationStarted() {
        return replicationScheduled;
    }
    public boolean getLastReplicateFailed() {
        return mLastReplicateFailed;
    }
    public boolean hasQueuedReplication() {
        return mQueuedReplicate;
    }
    public void setQueuedReplicate(boolean isQueued) { mQueuedReplicate = isQueued; }
    public boolean isReplicating() {
        // Syncing an old trip counts as replicating even between requests, until doneReplicating
        // clears it.
        return mIsReplicating || mIsReplicatingOld; }
    public long getLastReplicateTime() {
        return lastReplicateTime;
    }
}
