/*
 * Keeps the app's in-memory list of trips in a single enum instance and turns server data, saved
 * preferences and saved instance state into Trip objects. populateTripsArray, restore and
 * restoreState each rebuild the list from JSON, while receiveUpdates merges a server response with
 * trips already in progress. After a full rebuild through populateTripsArray, findAndSetActiveTrip
 * picks the first started and unfinished trip and hands it to SessionController. When geofencing
 * is on, it also swaps the subscribed geofences to that trip. Every method that reads or changes
 * the list directly is synchronized on the enum instance, but getTrips hands out the live list,
 * which callers then use outside that lock.
 */
package com.beltebex.driver.control;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.entity.TripEntity;
import com.beltebex.driver.object.PProGeofence;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum TripController
{
    /**
     * The only instance; every caller shares its trip list.
     */
    SINGLETON;

    /**
     * Replaced wholesale by populateTripsArray, restoreState and receiveUpdates, and changed in
     * place by updateTrip.
     */
    private final ArrayList<Trip> mTrips = new ArrayList<>();

    public void retrieveTrips(String driver)
    {
        // Any value returned by getTrips is ignored, so this method never changes mTrips itself.
        new TripEntity().getTrips(driver);
    }

    /**
     * Each Trip is built with the given state; restore passes 1. An element that fails to parse is
     * recorded to Crashlytics and skipped, so the rest still load. An empty array leaves the list
     * empty.
     */
    public synchronized void populateTripsArray(JSONArray tripsList, int state, boolean refreshActivity)
    {
        // Clearing first means trips absent from the new array are dropped rather than kept.
        mTrips.clear();

        for(int i = 0; i < tripsList.length(); i++)
        {
            try
            {
                Trip newTrip = new Trip(tripsList.getJSONObject(i), state);
                mTrips.add(newTrip);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Must run after the loop, since it searches the newly built list for the active trip.
        findAndSetActiveTrip();

        // No refresh happens when no activity is current or the caller passes false.
        BaseActivity a = SessionController.Instance.getCurrentActivity();
        if(a != null && refreshActivity)
        {
            a.refreshActivity();
        }
    }

    /**
     * Searches in list order. If no trip matches, the active trip in SessionController is left as
     * it was, and the driver and timezone check below still runs on that earlier trip.
     */
    private synchronized void findAndSetActiveTrip()
    {
        for(Trip t : mTrips)
        {
            if(t.isStarted() && !t.isFinished())
            {
                SessionController.Instance.setActiveTrip(t);
                //Make sure geofences are created, subscribed for current trip but everything else is cleared since
                //only ONE trip is active at a time
                if(Constants.GEOFENCING.ENABLE_GEOFENCING)
                {
                    // Fences are created before everything is unsubscribed and are subscribed only
                    // if the trip produced some. With none, no fences stay subscribed.
                    List<PProGeofence> createdFences = GeofenceController.INSTANCE.CreateGeofencesForTrip(t);
                    GeofenceController.INSTANCE.UnsubscribeAllGeofences();
                    if(!createdFences.isEmpty())
                        GeofenceController.INSTANCE.SubscribeToGeofences(createdFences, true);
                }
                // Stops at the first match, so at most one trip becomes active even if several are
                // in progress.
                break;
            }
        }

        Trip activeTrip = SessionController.Instance.getActiveTrip();

        //activeTrip might be null
        if(activeTrip != null)
        {
            //Set the timezone here...
            String driver = activeTrip.getDriver();
            String sessionDriver = SessionController.Instance.getDriver();
            // The timezone is taken when either driver value is null or empty, or when the two
            // match ignoring case, e.g. "ab12" and "AB12". Any other mismatch clears the active
            // trip instead.
            if(Utilities.isNullOrEmpty(driver) || Utilities.isNullOrEmpty(sessionDriver) || driver.equalsIgnoreCase(sessionDriver))
            {
                Constants.TIME_ZONE = activeTrip.getServerTimeZone();
            }
            else
            {
                //if active trip belongs to different driver, set to null
                SessionController.Instance.setActiveTrip(null);
            }

        }



    }

    /**
     * Returns the list itself, not a copy, so a caller's changes affect this controller directly.
     */
    public synchronized ArrayList<Trip> getTrips()
    {
        return mTrips;
    }

    /**
     * Matches on trip number alone, ignoring case, and returns the first match or null. It is
     * reached through the public overload when the company is empty.
     */
    private synchronized Trip findTrip(String tripNumber)
    {
        Trip foundTrip = null;
        for(Trip thisTrip : mTrips)
        {
            if(thisTrip.getTripNumber().equalsIgnoreCase(tripNumber))
            {
                foundTrip = thisTrip;
                break;
            }
        }
        return foundTrip;
    }

    /**
     * Matches on both the number and the company of the given trip.
     */
    public synchronized Trip findTrip(Trip thisTrip)
    {
        return findTrip(thisTrip.getTripNumber(), thisTrip.getCompany());
    }

    /**
     * Returns the first stop of the active trip that is neither arrived nor departed; for stops
     * [departed, arrived, untouched] it returns the third. Returns null when no trip is active or
     * when every stop is arrived or departed.
     */
    public synchronized Stop findNextStop()
    {
        Trip activeTrip = SessionController.Instance.getActiveTrip();

        if(activeTrip == null)
        {
            return null;
        }

        List<Stop> stopList = activeTrip.getStops();

        Stop nextStop = null;
        for(int i = 0; i < stopList.size(); i++)
        {
            Stop current = stopList.get(i);

            //find first stop that is neither arrived nor departed
            if(!current.isArrived() && !current.isDeparted())
            {
                //make sure again i is a valid index
                if(i <= stopList.size() - 1)
                    nextStop = stopList.get(i);

                break;
            }
        }

        return nextStop;
    }

    /**
     * With a null or empty company, only the number is matched; otherwise both fields must match,
     * ignoring case.
     */
    public synchronized Trip findTrip(String tripNumber, String tripCompany)
    {
        if(Utilities.isNullOrEmpty(tripCompany))
        {
            return findTrip(tripNumber);
        }

        Trip foundTrip = null;
        for(Trip thisTrip : mTrips)
        {
            if(thisTrip.getTripNumber().equalsIgnoreCase(tripNumber) && thisTrip.getCompany().equalsIgnoreCase(tripCompany))
            {
                foundTrip = thisTrip;
                break;
            }
        }
        return foundTrip;
    }

    /**
     * Returns an empty object, not null, when no trip is active.
     */
    public synchronized JSONObject replicate()
    {
        JSONObject jsonActiveTrip = new JSONObject();
        Trip activeTrip = SessionController.Instance.getActiveTrip();
        if(activeTrip != null)
        {
            jsonActiveTrip = activeTrip.replicate();
        }

        return jsonActiveTrip;
    }

    /**
     * Produces one {"tripNumber": ..., "changes": ...} entry for every trip in the list, not just
     * the active one.
     */
    public synchronized JSONArray replicateMulti() throws JSONException
    {
        JSONArray jsonArray = new JSONArray();

        for(Trip trip : mTrips)
        {
            JSONObject obj = new JSONObject();
            obj.put("tripNumber", trip.getTripNumber());
            JSONObject changes = trip.replicate();

            obj.put("changes", changes);

            jsonArray.put(obj);
        }

        return jsonArray;
    }

    /**
     * Trips in progress keep their local object; all others, including ones unknown locally, are
     * rebuilt from the response with state 0. Local trips absent from the response are dropped. A
     * null array leaves the list untouched.
     */
    public synchronized void receiveUpdates(JSONArray trips, String requestDate, String requestTime)
    {
        //updates trip array

        if(trips != null)
        {
            ArrayList<Trip> updatedTrips = new ArrayList<>();
            // Read once before the loop, so every trip in this response is judged against the same
            // replication state.
            boolean queuedReplicationsPending = ReplicationController.Instance.hasQueuedReplication();
            boolean isReplicatingOldTrip = ReplicationController.Instance.isReplicatingOld();
            String currentTrip = SessionController.Instance.getCurrentTripReplicating();
            for(int i = 0; i < trips.length(); i++)
            {
                JSONObject newtripObj = trips.optJSONObject(i);
                // The "refr" field is matched by indexOfTrip with an exact, case-sensitive
                // compare.
                String tripNumber = newtripObj.optString("refr");

                Trip trip;
                int tripIndex = indexOfTrip(tripNumber);

                // Only a trip that is both started and unfinished keeps its local object.
                if (tripIndex >= 0 && mTrips.get(tripIndex).isStarted() && !mTrips.get(tripIndex).isFinished())
                {
                    trip = mTrips.get(tripIndex);
                    updatedTrips.add(trip);
                    String tripNo = trip.getTripNumber();

                    //Only apply the response when no other replication is queued, and when replicating
                    //an old trip only if it is the trip currently being replicated
                    if(!queuedReplicationsPending && (!isReplicatingOldTrip || tripNo.equals(currentTrip)))
                        trip.update(newtripObj, requestDate, requestTime);
                    else {
                        DriverApp.log_d("Ignoring submitTripChanges trip data in response because another replication is currently queued up");
                    }
                }
                else
                {
                    // A finished or not-yet-started local trip is replaced by a fresh object here.
                    trip = new Trip(newtripObj, 0);
                    updatedTrips.add(trip);
                }

                //always update the clone so we have latest version of trip
                trip.updateClone();
            }
            //bulk update
            mTrips.clear();
            // The list afterwards follows the order of the response.
            mTrips.addAll(updatedTrips);
        }
    }

    /**
     * Writes {"trips": [...]} under "driver_trips", the shape restore reads back. The caller must
     * still apply or commit the editor.
     */
    public synchronized void save(SharedPreferences.Editor editor)
    {
        JSONObject container = new JSONObject();
        JSONArray trips = new JSONArray();
        for(Trip t : mTrips)
        {
            trips.put(t.save());
        }

        try
        {
            container.put("trips", trips);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        editor.putString("driver_trips", container.toString());

    }

    public synchronized void restore(SharedPreferences preferences, boolean refreshActivity)
    {
        // A missing key leaves the current list unchanged.
        String trips = preferences.getString("driver_trips", null);

        if(trips != null)
        {
            try
            {
                JSONObject container = new JSONObject(trips);
                JSONArray jsonTrips = container.getJSONArray("trips");
                // Going through populateTripsArray also reruns the active-trip search and the
                // optional activity refresh.
                populateTripsArray(jsonTrips, 1, refreshActivity);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * tripNumber must be numeric; otherwise Integer.valueOf throws NumberFormatException.
     */
    public synchronized int getTripIndex(String tripNumber)
    {
        return getTripIndex(Integer.valueOf(tripNumber));
    }

    public synchronized int getTripIndex(Integer tripNumber)
    {
        int tripIndex = -1;
        for(int i = 0; i < mTrips.size(); i++)
        {
            // Compares numerically, so "0042" matches "42", unlike indexOfTrip. A trip whose
            // number is not numeric makes this throw.
            if(Integer.parseInt(mTrips.get(i).getTripNumber()) == (tripNumber))
            {
                tripIndex = i;
                break;
            }
        }
        return tripIndex;
    }

    /**
     * A trip with no numeric match in the list is not added; the call then does nothing.
     */
    public synchronized void updateTrip(Trip mTrip)
    {
        int tripIndex = getTripIndex(mTrip.getTripNumber());
        if (tripIndex != -1)
        {
            mTrips.set(tripIndex, mTrip);
        }
    }

    /**
     * Returns -1 when nothing matches.
     */
    private synchronized int indexOfTrip(String tripNumber)
    {
        int returnVal = -1;
        for(int i=0; i<mTrips.size(); i++)
        {
            if(mTrips.get(i).getTripNumber().compareTo(tripNumber) == 0)
            {
                returnVal = i;
                break;
            }
        }
        return returnVal;
    }

    public void saveState(Bundle outState)
    {
        // The key is the simple class name, the same key restoreState(Bundle) looks for.
        outState.putString(getClass().getSimpleName(), getJsonString());
    }

    public void restoreState(Bundle savedInstanceState)
    {
        if(savedInstanceState.containsKey(getClass().getSimpleName()))
        {
            restoreState(savedInstanceState.getString(getClass().getSimpleName()));
        }
    }

    /**
     * Expects the bare array from getJsonString, not the container that save writes. If the string
     * fails to parse, the list is not cleared. A bad element stops the loop but keeps the trips
     * parsed before it. No active trip is chosen here.
     */
    public synchronized void restoreState(String json)
    {
        try
        {
            JSONArray jsonArr = new JSONArray(json);
            mTrips.clear();
            for(int i = 0; i < jsonArr.length(); i++)
            {
                Trip newTrip = new Trip(jsonArr.getJSONObject(i), 1);
                mTrips.add(newTrip);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Holds the same per-trip data as save, without the "trips" container.
     */
    public synchronized String getJsonString()
    {
        JSONArray arr = new JSONArray();
        for(Trip t : mTrips)
        {
            arr.put(t.save());
        }

        return arr.toString();
    }
}
