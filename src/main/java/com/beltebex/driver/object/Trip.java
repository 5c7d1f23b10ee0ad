/*
 * Holds one trip read from a JSON object: its stops, end stop, start/finish and clock-in/out
 * timestamps, mileage and server-supplied settings. save() writes the same keys the constructor
 * reads, plus both snapshots, so a saved trip can be rebuilt with mode 1. A Clone snapshot of the
 * timestamps and mileage (mClone) is the baseline that replicate() compares against a fresh
 * snapshot; when they differ, both go into the payload and the fresh one waits in mNewClone until
 * updateClone() makes it the baseline. start() and finish() stamp the trip and trigger
 * replication, update() merges a server response into the stop list, and fixStopNumbers() with
 * fixExceededMaxStopNumber() renumber stops so they ascend and stay within
 * Constants.MAX_STOP_NUMBER.
 */
package com.beltebex.driver.object;

import android.util.Log;
import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.GeofenceController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trip {
    /**
     * Snapshot of the ten timestamp and mileage fields that replication tracks; it is an inner
     * (non-static) class so the no-argument constructor can read the enclosing trip's fields
     * directly.
     */
    private class Clone implements Comparable<Clone> {
        public String startDate;
        public String startTime;
        public String finishDate;
        public String finishTime;
        public String clockInDate;
        public String clockInTime;
        public String clockOutDate;
        public String clockOutTime;
        public int startingMileage;
        public int endingMileage;

        /**
         * Captures the trip's values at the moment of the call; later assignments to the trip's
         * fields do not change this snapshot.
         */
        public Clone() {
            startDate = mStartDate;
            startTime = mStartTime;
            finishDate = mFinishDate;
            finishTime = mFinishTime;
            clockInDate = mClockInDate;
            clockInTime = mClockInTime;
            clockOutDate = mClockOutDate;
            clockOutTime = mClockOutTime;
            startingMileage = mStartingMileage;
            endingMileage = mEndingMileage;
        }

        public Clone(Clone c) {
            this.startDate = c.startDate;
            this.startTime = c.startTime;
            this.finishDate = c.finishDate;
            this.finishTime = c.finishTime;
            this.clockInDate = c.clockInDate;
            this.clockInTime = c.clockInTime;
            this.clockOutDate = c.clockOutDate;
            this.clockOutTime = c.clockOutTime;
            this.startingMileage = c.startingMileage;
            this.endingMileage = c.endingMileage;
        }

        /**
         * Rebuilds a snapshot written by getReplicationAttributes(); each other key is read in its
         * own try so a missing or mistyped value falls back to "" or 0 and is reported to
         * Crashlytics without losing the remaining fields, while startDate goes through
         * Utilities.getStringFromJSON and gets whatever that helper returns.
         */
        public Clone(JSONObject clone) {
            startDate = Utilities.getStringFromJSON(Keys.START_DATE, clone);

            try {
                startTime = clone.getString("startTime");
            } catch (JSONException e) {
                startTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                finishDate = clone.getString(Keys.FINISH_DATE);
            } catch (JSONException e) {
                finishDate = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                finishTime = clone.getString(Keys.FINISH_TIME);
            } catch (JSONException e) {
                finishTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                clockInDate = clone.getString("clockInDate");
            } catch (JSONException e) {
                clockInDate = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                clockInTime = clone.getString("clockInTime");
            } catch (JSONException e) {
                clockInTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                clockOutDate = clone.getString("clockOutDate");
            } catch (JSONException e) {
                clockOutDate = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                clockOutTime = clone.getString("clockOutTime");
            } catch (JSONException e) {
                clockOutTime = "";
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                startingMileage = clone.getInt(Keys.STARTING_MILEAGE);
            } catch (JSONException e) {
                startingMileage = 0;
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                endingMileage = clone.getInt(Keys.ENDING_MILEAGE);
            } catch (JSONException e) {
                endingMileage = 0;
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        /**
         * Serves only as an equality test in replicate(): returns 0 when all ten fields match and
         * -1 otherwise, never a positive value.
         */
        @Override
        public int compareTo(Clone c) {
            if (
                    startDate.compareTo(c.startDate) == 0 &&
                            startTime.compareTo(c.startTime) == 0 &&
                            finishDate.compareTo(c.finishDate) == 0 &&
                            finishTime.compareTo(c.finishTime) == 0 &&
                            clockInDate.compareTo(c.clockInDate) == 0 &&
                            clockInTime.compareTo(c.clockInTime) == 0 &&
                            clockOutDate.compareTo(c.clockOutDate) == 0 &&
                            clockOutTime.compareTo(c.clockOutTime) == 0 &&
                            startingMileage == c.startingMileage &&
                            endingMileage == c.endingMileage
            ) {
                return 0;
            }

            return -1;
        }

        /**
         * Uses the same keys the JSON constructor reads, so the output round-trips through
         * Clone(JSONObject); it feeds both the replication payload and the "clone"/"newClone"
         * entries in save().
         */
        public JSONObject getReplicationAttributes() {
            JSONObject result = new JSONObject();

            try {
                result.put(Keys.START_DATE, startDate);
                result.put("startTime", startTime);
                result.put(Keys.FINISH_DATE, finishDate);
                result.put(Keys.FINISH_TIME, finishTime);
                result.put("clockInDate", clockInDate);
                result.put("clockInTime", clockInTime);
                result.put("clockOutDate", clockOutDate);
                result.put("clockOutTime", clockOutTime);
                result.put(Keys.STARTING_MILEAGE, startingMileage);
                result.put(Keys.ENDING_MILEAGE, endingMileage);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return result;
        }
    }

    /**
     * JSON key names shared by the constructor, save(), update() and Clone; other keys are written
     * inline at each use.
     */
    private class Keys {
        private static final String START_DATE = "startDate";
        private static final String FINISH_DATE = "finishDate";
        private static final String STARTING_MILEAGE = "startingMileage";
        private static final String ENDING_MILEAGE = "endingMileage";
        private static final String ALLOW_PARTIAL_QUANTITY = "allowPartialQuantity";
        private static final String ASK_FOR_2ND_TEMPERATURE = "askFor2ndTemperature";
        private static final String SECOND_TEMP_DESCRIPTION = "2ndTemperatureDescription";
        private static final String SERVER_TIME_ZONE = "serverTimeZone";
        private static final String FINISH_TIME = "finishTime";
        private static final String PROHIBIT_OUT_OF_ORDER_STOPS = "prohibitOutOfOrderStops";
        private static final String MIN_TEMPERATURE_INTERVAL = "minimumTemperatureIntervalMinutes";
        private static final String ENABLE_GEOCODE_UPDATES = "enableGeocodeUpdates";
        private static final String ENABLE_TRUCK_QC = "enableTruckQC";
        private static final String REQUIRE_POST_TRIP_DVIR = "requirePostTripDVIR";
    }

    /**
     * Stops in their current trip order; getStops() hands out this same list, so callers' changes
     * act on the trip directly.
     */
    private final List<Stop> mStops = new ArrayList<>();

    private String mCompany;
    private String mRoute;
    private String mTripNumber; // refr
    private String mPhone;
    private String mStartDate;
    private String mStartTime;
    private String mFinishDate;
    private String mFinishTime;

    private String mClockInDate;
    private String mClockInTime;
    private String mClockOutDate;
    private String mClockOutTime;

    private int mStartingMileage;
    private int mEndingMileage;
    private int mExpectedMileage;
    private double mTotalItems;
    private double mTotalWeight;
    private boolean mHasWeight;
    private String mComment;

    private String mTruck;
    private boolean mAllowPartialQuantity;
    private boolean mAskFor2ndTemperature;
    private String mSecondTempDescription;
    private String serverTimeZone;
    private String mDriver;
    private boolean prohibitOutOfOrderStops;
    private int minTempInterval;
    private boolean enableGeocodeUpdates;
    private EndStop mEndStop;
    /**
     * Baseline snapshot that replicate() compares against; it changes only through the constructor
     * or updateClone().
     */
    private Clone mClone;
    /**
     * Null until tempRecordedAtStop() runs; neither save() nor the constructor handles it, so a
     * rebuilt trip starts with no temperature interval restriction.
     */
    private Date lastTemperatureRecordedDate;
    private boolean mEnableTruckQC;
    /**
     * Latest differing snapshot produced by replicate(), held until updateClone() copies it into
     * mClone.
     */
    private Clone mNewClone;
    private boolean mRequirePostTripDVIR;

    /**
     * mode 0 takes both snapshots from the fields just read, while mode 1 restores them from the
     * "clone" and "newClone" entries that save() writes; any other mode only logs, leaving both
     * snapshots null. The same mode is passed on to each Stop.
     */
    public Trip(JSONObject trip, int mode) {
        mCompany = Utilities.getStringFromJSON("comp", trip, "0001");
        mRoute = Utilities.getStringFromJSON("route", trip);
        mTripNumber = Utilities.getStringFromJSON("refr", trip);
        mPhone = Utilities.getStringFromJSON("phone", trip);
        mStartDate = Utilities.getStringFromJSON(Keys.START_DATE, trip);
        mStartTime = Utilities.getStringFromJSON("startTime", trip);
        mFinishDate = Utilities.getStringFromJSON(Keys.FINISH_DATE, trip);
        mFinishTime = Utilities.getStringFromJSON(Keys.FINISH_TIME, trip);
        mClockInDate = Utilities.getStringFromJSON("clockInDate", trip);
        mClockInTime = Utilities.getStringFromJSON("clockInTime", trip);
        mClockOutDate = Utilities.getStringFromJSON("clockOutDate", trip);
        mClockOutTime = Utilities.getStringFromJSON("clockOutTime", trip);
        mStartingMileage = Utilities.getIntFromJSON(Keys.STARTING_MILEAGE, trip);
        mEndingMileage = Utilities.getIntFromJSON(Keys.ENDING_MILEAGE, trip);
        mExpectedMileage = Utilities.getIntFromJSON("expectedMileage", trip);
        mTotalItems = Utilities.getDoubleFromJSON("totalItems", trip);
        Pair<Double, Boolean> weight = Utilities.getDoubleBoolFromJSON("totalWeight", trip);
        mTotalWeight = weight.first;
        mHasWeight = weight.second;
        mComment = Utilities.getStringFromJSON("comment", trip);
        mTruck = Utilities.getStringFromJSON("truck", trip);
        mAllowPartialQuantity = Utilities.getBooleanFromJSON(Keys.ALLOW_PARTIAL_QUANTITY, trip);
        // optBoolean and optString give false and "" for a missing key without logging, unlike the
        // Utilities helpers used above.
        mAskFor2ndTemperature = trip.optBoolean(Keys.ASK_FOR_2ND_TEMPERATURE);
        mSecondTempDescription = trip.optString(Keys.SECOND_TEMP_DESCRIPTION);
        serverTimeZone = trip.optString(Keys.SERVER_TIME_ZONE, Constants.TIME_ZONE);

        // optString returns its fallback only when the key is absent, so an empty value stored
        // under the key would pass through; this check replaces it with the default.
        if (Utilities.isNullOrEmpty(serverTimeZone)) {
            serverTimeZone = Constants.TIME_ZONE;
        }

        mDriver = trip.optString("driver", "");
        prohibitOutOfOrderStops = trip.optBoolean(Keys.PROHIBIT_OUT_OF_ORDER_STOPS, Constants.PROHIBIT_OUT_OF_ORDER_STOPS);
        minTempInterval = Utilities.getIntFromJSON(Keys.MIN_TEMPERATURE_INTERVAL, trip, 0);
        enableGeocodeUpdates = Utilities.getBooleanFromJSON(Keys.ENABLE_GEOCODE_UPDATES, trip, false);
        mEnableTruckQC = Utilities.getBooleanFromJSON(Keys.ENABLE_TRUCK_QC, trip, false);

        // Each Stop receives this trip while construction is still under way: the fields above are
        // already set, but mEndStop, both snapshots and mRequirePostTripDVIR are not yet. An entry
        // that is not a JSON object is skipped and reported, so the list can be shorter than the
        // array.
        JSONArray jArr = Utilities.getArrayFromJSON("stops", trip);

        for (int i = 0; i < jArr.length(); i++) {
            try {
                Stop s = new Stop(jArr.getJSONObject(i), mode, this);
                mStops.add(s);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // After this block mEndStop is never null: a missing or unreadable "endStop" gives an
        // empty EndStop.
        try {
            if (trip.has("endStop")) {
                JSONObject jObj = trip.getJSONObject("endStop");
                mEndStop = new EndStop(jObj);
            } else {
                mEndStop = new EndStop();
            }
        } catch (JSONException e) {
            mEndStop = new EndStop();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (mode == 0) {
            mClone = new Clone();
            mNewClone = new Clone();
        } else if (mode == 1) {
            try {
                if (trip.has("clone")) {
                    JSONObject jObj = trip.getJSONObject("clone");
                    mClone = new Clone(jObj);
                } else {
                    mClone = new Clone();
                }
            } catch (JSONException e) {
                mClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
                if (trip.has("newClone")) {
                    JSONObject jObj = trip.getJSONObject("newClone");
                    mNewClone = new Clone(jObj);
                } else {
                    mNewClone = new Clone();
                }
            } catch (JSONException e) {
                mNewClone = new Clone();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            // invalid mode
            Log.e("Driver App", "Reached invalid mode in Trip");
        }

        // Read last, so Stop constructors that look at this trip see the default false for this
        // flag.
        mRequirePostTripDVIR = Utilities.getBooleanFromJSON(Keys.REQUIRE_POST_TRIP_DVIR, trip);
    }

    public String getTripNumber() {
        return mTripNumber;
    }

    public double getTotalItems() {
        return mTotalItems;
    }

    public boolean hasWeight() {
        return mHasWeight;
    }

    public double getTotalWeight() {
        return mTotalWeight;
    }

    public List<Stop> getStops() {
        return mStops;
    }

    /**
     * Returns the first stop carrying the given current number, or null when none does.
     */
    public Stop findStop(int number) {
        for (Stop stop : mStops) {
            if (stop.getStopNumber() == number) {
                return stop;
            }
        }

        return null;
    }

    public String getRoute() {
        return mRoute;
    }

    public EndStop getEndStop() {
        return mEndStop;
    }

    /**
     * Started means a start time string is present; the start date is not checked.
     */
    public boolean isStarted() {
        return !mStartTime.isEmpty();
    }

    public boolean isClockedIn() {
        return !mClockInTime.isEmpty();
    }

    public boolean isClockedOut() {
        return !mClockOutTime.isEmpty();
    }

    public String getCompany() {
        return mCompany;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getComment() {
        return mComment;
    }

    public int getExpectedMileage() {
        return mExpectedMileage;
    }

    public int getStartingMileage() {
        return mStartingMileage;
    }

    public String getTruck() {
        return mTruck;
    }

    public boolean isFinished() {
        return !mFinishTime.isEmpty();
    }

    public boolean isAllowPartialQuantity() {
        return mAllowPartialQuantity;
    }

    @Deprecated
    public boolean isAskFor2ndTemperature() {
        return mAskFor2ndTemperature;
    }

    @Deprecated
    public String getSecondTempDescription() {
        return mSecondTempDescription;
    }

    public void setStartingMileage(int miles) {
        mStartingMileage = miles;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }

    public boolean isProhibitOutOfOrderStops() {
        return prohibitOutOfOrderStops;
    }

    public boolean isGeocodeUpdatesEnabled() {
        return enableGeocodeUpdates;
    }

    public boolean isEnableTruckQC() {
        return mEnableTruckQC;
    }

    public boolean isRequirePostTripDVIR() {
        return mRequirePostTripDVIR;
    }

    public void setEnableTruckQC(boolean enableTruckQC) {
        mEnableTruckQC = enableTruckQC;
    }

    public void setRequirePostTripDVIR(boolean requirePostTripDVIR) {
        mRequirePostTripDVIR = requirePostTripDVIR;
    }

    public String getDriver() {
        return mDriver;
    }

    public void tempRecordedAtStop() {
        lastTemperatureRecordedDate = new Date();
    }

    /**
     * Returns true, allowing a new reading, when no interval is set, nothing has been recorded
     * yet, the clock shows no forward time since the last reading, or at least minTempInterval
     * whole minutes have passed. With an interval of 15, a reading 14 min 50 s ago truncates to 14
     * minutes and gives false; at 15 min 0 s it gives true.
     */
    public boolean minTempIntervalExceeded() {
        if (minTempInterval > 0 && lastTemperatureRecordedDate != null) {
            Date now = new Date();
            long timeDiff = now.getTime() - lastTemperatureRecordedDate.getTime();
            int minutes = (int) (timeDiff / 1000 / 60);

            if (minutes < minTempInterval && timeDiff > 0) {
                // do not allow another temperature to be recorded
                return false;
            }
        }

        return true;
    }

    /**
     * The start timestamp is set only on the first call, but each call still rebuilds geofences,
     * overwrites the starting mileage, sets the active trip and requests replication.
     */
    public void start(int miles) {
        if (!isStarted()) {
            Pair<String, String> timestamp = Utilities.getTimestamp();
            mStartDate = timestamp.first;
            mStartTime = timestamp.second;
        }

        // create global geofences for all destinations
        if (Constants.GEOFENCING.ENABLE_GEOFENCING) {
            // Geofences for the trip are built before all current ones are dropped; when the list
            // comes back empty, none stay subscribed.
            List<PProGeofence> tripGeofences = GeofenceController.INSTANCE.CreateGeofencesForTrip(this);
            GeofenceController.INSTANCE.UnsubscribeAllGeofences();

            if (!tripGeofences.isEmpty()) {
                GeofenceController.INSTANCE.SubscribeToGeofences(tripGeofences, true);
            }
        }

        // update start mileage with actual value
        mStartingMileage = miles;

        // update global trip variable
        SessionController.Instance.setActiveTrip(this);

        // replicate trip
        ReplicationController.Instance.replicationCheck();
    }

    /**
     * Overwrites the finish timestamp on every call, even for a finished trip, and clocks out
     * before replication so the clock-out time goes into the same replication check.
     */
    public void finish(int miles) {
        Pair<String, String> timestamp = Utilities.getTimestamp();
        mFinishDate = timestamp.first;
        mFinishTime = timestamp.second;

        mEndingMileage = miles;
        clockOut();

        // replicate trip
        ReplicationController.Instance.replicationCheck();
    }

    /**
     * Each call overwrites the clock-in time with the current timestamp.
     */
    public void clockIn() {
        Pair<String, String> timestamp = Utilities.getTimestamp();
        mClockInDate = timestamp.first;
        mClockInTime = timestamp.second;
    }

    public void clockOut() {
        Pair<String, String> timestamp = Utilities.getTimestamp();
        mClockOutDate = timestamp.first;
        mClockOutTime = timestamp.second;
    }

    /**
     * Renumbers the stops after the last arrived one so numbers increase along the list, skipping
     * any number that was an original stop number. Example: stops numbered 1 (arrived), 2
     * (arrived), 5, 3 with originals {1, 2, 3, 5}: stop 5 is above 2 and is kept, stop 3 is not
     * above 5, so it becomes 6, not being an original number.
     */
    public void fixStopNumbers() {
        // get set of original stop numbers
        Set<Integer> stopNumbers = new HashSet<>();
        for (Stop stop : mStops) {
            stopNumbers.add(stop.getOriginalStopNumber());
        }

        // With no stop arrived, the backward walk stops at index 0 anyway and that stop is then
        // checked by the first-stop branch.
        int idxLastArrived = mStops.size() - 1;
        if (idxLastArrived <= 0) {
            // one stop or none - nothing to reorder
            return;
        }

        // walk backwards to the last arrived stop (or the first stop)
        while (!mStops.get(idxLastArrived).isArrived() && idxLastArrived > 0) {
            --idxLastArrived;
        }

        // Reached only when the last stop in the list is arrived, since the walk otherwise ends on
        // a lower index.
        if (idxLastArrived >= mStops.size() - 1) {
            // last stop already arrived -> nothing to correct
            return;
        }

        // check stop number to be greater than the one before
        // check also if stop number was not previously used in original trip
        for (int i = idxLastArrived; i < mStops.size(); ++i) {
            // Numbers are checked in list order against the already corrected previous stop, so
            // one correction can push later ones upward.
            Stop stop = mStops.get(i);
            if (stop.isArrived()) {
                continue;
            }

            if (i == mStops.size() - 1) {
                // last stop
                Stop stopBefore = mStops.get(i - 1);
                if (stop.getStopNumber() <= stopBefore.getStopNumber()) {
                    // correct stop number
                    int num = stopBefore.getStopNumber() + 1;
                    while (stopNumbers.contains(num)) {
                        ++num;
                    }

                    stop.setStopNumber(num);
                }
            } else if (i == 0) {
                // first stop
                Stop stopAfter = mStops.get(i + 1);
                // The first stop is compared with the stop after it and, when not below it, gets
                // the lowest number from 1 upward that is not an original number; with originals
                // {1, 2, 4} that is 3.
                if (stop.getStopNumber() >= stopAfter.getStopNumber()) {
                    // correct stop number
                    int num = 1;
                    while (stopNumbers.contains(num)) {
                        ++num;
                    }

                    stop.setStopNumber(num);
                }
            } else {
                // stop in the middle
                Stop stopBefore = mStops.get(i - 1);
                if (stop.getStopNumber() <= stopBefore.getStopNumber()) {
                    // correct stop number
                    int num = stopBefore.getStopNumber() + 1;
                    while (stopNumbers.contains(num)) {
                        ++num;
                    }

                    stop.setStopNumber(num);
                }
            }
        }

        // check if maximum stop number has been exceeded for a candidate to be corrected
        for (Stop stop : mStops) {
            if (stop.getStopNumber() > Constants.MAX_STOP_NUMBER) {
                fixExceededMaxStopNumber(stopNumbers);
                break;
            }
        }
    }

    /**
     * Caps the last stop at MAX_STOP_NUMBER (or the highest lower number that is not an original
     * one), then walks backwards giving each earlier stop the highest free number below its
     * successor, stopping at the first pair already ascending. With a maximum of 99, originals
     * {99} and last numbers 98, 100: the last stop becomes 98, then the one before goes from 98 to
     * 97. Unlike fixStopNumbers(), arrived stops are renumbered here too.
     */
    public void fixExceededMaxStopNumber(Set<Integer> stopNumbers) {
        if (mStops.size() <= 0) {
            return;
        }

        // A single stop gets the lowest number from 1 upward that is not an original number.
        if (mStops.size() == 1) {
            int num = 1;
            while (stopNumbers.contains(num)) {
                ++num;
            }

            mStops.get(0).setStopNumber(num);
            return;
        }

        int idx = mStops.size() - 1;
        Stop stopLast = mStops.get(idx);
        Stop stopBeforeLast = mStops.get(idx - 1);

        if (stopLast.getStopNumber() > Constants.MAX_STOP_NUMBER) {
            // first, maximize stop number on the LAST stop
            int num = Constants.MAX_STOP_NUMBER;
            while (stopNumbers.contains(num)) {
                --num;
            }

            stopLast.setStopNumber(num);
        }

        // loop stops backwards
        int i = idx;
        // The condition is checked on the current pair after each step, so the walk ends as soon
        // as an earlier stop is already below its successor.
        while (stopBeforeLast.getStopNumber() >= stopLast.getStopNumber()) {
            // correct by decreasing each stop existing stop number
            int num = stopLast.getStopNumber() - 1;
            while (stopNumbers.contains(num)) {
                --num;
            }

            stopBeforeLast.setStopNumber(num);

            --i;
            // i reaching 0 means the pair at indices 0 and 1 has just been handled, so there is no
            // earlier stop to adjust.
            if (i <= 0) {
                // reached first stop
                break;
            }

            stopLast = mStops.get(i);
            stopBeforeLast = mStops.get(i - 1);
        }
    }

    /**
     * Returns true when there are no stops or none has arrived, false once the count reaches
     * MAX_STOP_NUMBER, and otherwise checks that the last arrived stop's number plus two per
     * non-arrived stop still fits. With a maximum of 99 and the last arrived stop at 90, four
     * stops not arrived give 98 and true, while five give 100 and false.
     */
    public boolean hasRoomToAddStop() {
        if (mStops.size() <= 0) {
            // no stops -> room available for creation
            return true;
        }

        if (mStops.size() >= Constants.MAX_STOP_NUMBER) {
            // max number of stops reached
            return false;
        }

        int idxLastArrived = -1;
        int numStopsNotArrived = 0;

        // Every non-arrived stop is counted, including any that lie before the last arrived one.
        for (int i = 0; i < mStops.size(); ++i) {
            Stop stop = mStops.get(i);
            if (stop.isArrived()) {
                idxLastArrived = i;
            } else {
                ++numStopsNotArrived;
            }
        }

        if (idxLastArrived <= -1) {
            // no stops arrived -> room available for creation
            return true;
        }

        if (idxLastArrived >= mStops.size()) {
            return false;
        }

        return mStops.get(idxLastArrived).getStopNumber() + numStopsNotArrived * 2 <= Constants.MAX_STOP_NUMBER;
    }

    /**
     * Flattens every stop's replicate() output into single stops, transactions, products, inOuts
     * and tasks arrays, then adds the trip's own changes; arrays that end up empty are left out,
     * so an unchanged trip with no stop changes yields only the trip number.
     */
    public JSONObject replicate() {
        Log.w("replicate", "trip");
        JSONObject cloneAttributes = new JSONObject();
        JSONArray stops = new JSONArray();
        JSONArray transactions = new JSONArray();
        JSONArray products = new JSONArray();
        JSONArray inOuts = new JSONArray();
        JSONArray tasks = new JSONArray();

        for (int i = 0; i < mStops.size(); i++) {
            Stop s = mStops.get(i);
            JSONObject stopJson = s.replicate();

            try {
                // A stop whose "stop" entry is null adds no stop row but can still add
                // transactions, products, inOuts and tasks.
                if (!stopJson.isNull("stop")) {
                    JSONObject stopWithId = stopJson.getJSONObject("stop");
                    stops = Utilities.concatJSON(stopWithId, stops);
                }

                // All four arrays are read before any is copied, so a stop missing one of them
                // adds none of its four; its stop row has already been added above.
                JSONArray stop_transactions = stopJson.getJSONArray("transactions");
                JSONArray stop_products = stopJson.getJSONArray("products");
                JSONArray stop_inouts = stopJson.getJSONArray("inOuts");
                JSONArray stop_tasks = stopJson.getJSONArray("tasks");

                for (int j = 0; j < stop_transactions.length(); j++) {
                    transactions.put(stop_transactions.get(j));
                }

                for (int j = 0; j < stop_products.length(); j++) {
                    products.put(stop_products.get(j));
                }

                for (int j = 0; j < stop_inouts.length(); j++) {
                    inOuts.put(stop_inouts.get(j));
                }

                for (int j = 0; j < stop_tasks.length(); j++) {
                    tasks.put(stop_tasks.get(j));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Fresh snapshot of the trip's current values, compared with the baseline from the last
        // accepted replication.
        Clone clone = new Clone();

        try {
            cloneAttributes.put("tripNumber", mTripNumber);

            // On a difference both versions are sent under "trip", and the fresh snapshot becomes
            // the pending one; mClone itself stays unchanged until updateClone(). With no
            // difference, mNewClone keeps its earlier value.
            if (clone.compareTo(mClone) != 0) {
                JSONObject cloneDetails = new JSONObject();
                cloneDetails.put("current", clone.getReplicationAttributes());
                cloneDetails.put("original", mClone.getReplicationAttributes());
                cloneAttributes.put("trip", cloneDetails);
                mNewClone = clone;
            }

            //don't send any empty tables
            if (stops.length() > 0) {
                cloneAttributes.put("stops", stops);
            }

            if (transactions.length() > 0) {
                cloneAttributes.put("transactions", transactions);
            }

            if (products.length() > 0) {
                cloneAttributes.put("products", products);
            }

            if (inOuts.length() > 0) {
                cloneAttributes.put("inOuts", inOuts);
            }

            if (tasks.length() > 0) {
                cloneAttributes.put("tasks", tasks);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return cloneAttributes;
    }

    /**
     * Applies the server response over the local trip, keeping each current value when its key is
     * absent. Without a "stops" array it returns early, but the finish, mileage and time zone
     * values read before that are already applied. The end stop is always replaced, by an empty
     * one when the response has none.
     */
    public void update(JSONObject resp, String tripInProgressClockInDate, String tripInProgressClockInTime) {
        JSONArray jArr;

        try {
            mFinishDate = resp.optString(Keys.FINISH_DATE, mFinishDate);
            mFinishTime = resp.optString(Keys.FINISH_TIME, mFinishTime);
            mStartingMileage = resp.optInt(Keys.STARTING_MILEAGE, mStartingMileage);
            mEndingMileage = resp.optInt(Keys.ENDING_MILEAGE, mEndingMileage);
            serverTimeZone = resp.optString(Keys.SERVER_TIME_ZONE, serverTimeZone);

            // Same empty-value replacement as in the constructor, since optString does not use its
            // fallback for a present but empty value.
            if (Utilities.isNullOrEmpty(serverTimeZone)) {
                serverTimeZone = Constants.TIME_ZONE;
            }

            jArr = resp.getJSONArray("stops");
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        try {
            if (resp.has("endStop")) {
                JSONObject jObj = resp.getJSONObject("endStop");
                mEndStop = new EndStop(jObj);
            } else {
                mEndStop = new EndStop();
            }
        } catch (JSONException e) {
            mEndStop = new EndStop();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Before the trip starts, the local stops are replaced wholesale by the server's, kept in
        // server order and built with mode 0.
        if (!isStarted()) {
            //trip hasn't started yet - replace all stops
            mStops.clear();

            for (int i = 0; i < jArr.length(); i++) {
                try {
                    Stop s = new Stop(jArr.getJSONObject(i), 0, this);
                    mStops.add(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } else {
            //trip in progress - keep stops that are or were in progress
            HashSet<Stop> finishedSet = new HashSet<>();
            HashSet<Integer> stopNumberSet = new HashSet<>();
            Iterator<Stop> iter = mStops.iterator();

            while (iter.hasNext()) {
                Stop s = iter.next();

                if (!s.isInProgress() && !s.wasInProgress(tripInProgressClockInDate, tripInProgressClockInTime)) {
                    iter.remove();
                } else {
                    finishedSet.add(s);
                    stopNumberSet.add(s.getStopNumber());
                }
            }

            for (int i = 0; i < jArr.length(); i++) {
                try {
                    Stop s = new Stop(jArr.getJSONObject(i), 0, this);

                    // A server stop is added only when it is not equal to a kept stop and does not
                    // share a number with one, so the kept local version takes precedence.
                    if (!finishedSet.contains(s) && !stopNumberSet.contains(s.getStopNumber())) {
                        mStops.add(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Only this branch sorts by stop number, because it mixes kept local stops with server
            // stops.
            Collections.sort(mStops, Stop.SortByStopNumber);
        }
    }

    /**
     * Makes the pending snapshot from replicate() the new baseline so the next replicate() reports
     * changes against it; each stop does the same through its own updateClone().
     */
    public void updateClone() {
        mClone = mNewClone;

        for (int i = 0; i < mStops.size(); i++) {
            Stop s = mStops.get(i);
            s.updateClone();
        }
    }

    /**
     * Replaces every stop that has the same number, not just the first; nothing changes when no
     * number matches.
     */
    public void updateStop(Stop stop) {
        for (int i = 0; i < mStops.size(); i++) {
            if (mStops.get(i).getStopNumber() == stop.getStopNumber()) {
                mStops.set(i, stop);
            }
        }
    }

    /**
     * Removes the first stop equal to the given one, by the stop's equals().
     */
    public void removeStop(Stop stop) {
        mStops.remove(stop);
    }

    /**
     * Writes every field the constructor reads plus both snapshots, so passing the result back
     * with mode 1 restores the trip; lastTemperatureRecordedDate is not written.
     */
    public JSONObject save() {
        JSONObject result = new JSONObject();

        try {
            result.put("comp", mCompany);
            result.put("refr", mTripNumber);
            result.put("route", mRoute);
            result.put("phone", mPhone);
            result.put("startDate", mStartDate);
            result.put("startTime", mStartTime);
            result.put("finishDate", mFinishDate);
            result.put("finishTime", mFinishTime);
            result.put("clockInDate", mClockInDate);
            result.put("clockInTime", mClockInTime);
            result.put("clockOutDate", mClockOutDate);
            result.put("clockOutTime", mClockOutTime);
            result.put("startingMileage", mStartingMileage);
            result.put("endingMileage", mEndingMileage);
            result.put("expectedMileage", mExpectedMileage);
            result.put("totalItems", mTotalItems);

            // A weight of zero or below is not written, so on reload the "totalWeight" key is
            // absent.
            if (mTotalWeight > 0) {
                result.put("totalWeight", mTotalWeight);
            }

            result.put("truck", mTruck);
            result.put("endStop", mEndStop.save());
            result.put("comment", mComment);
            result.put(Keys.ALLOW_PARTIAL_QUANTITY, mAllowPartialQuantity);
            result.put(Keys.ASK_FOR_2ND_TEMPERATURE, mAskFor2ndTemperature);
            result.put(Keys.SECOND_TEMP_DESCRIPTION, mSecondTempDescription);
            result.put(Keys.SERVER_TIME_ZONE, serverTimeZone);
            result.put("driver", mDriver);
            result.put(Keys.PROHIBIT_OUT_OF_ORDER_STOPS, prohibitOutOfOrderStops);
            result.put(Keys.MIN_TEMPERATURE_INTERVAL, minTempInterval);
            result.put(Keys.ENABLE_GEOCODE_UPDATES, enableGeocodeUpdates);
            result.put(Keys.ENABLE_TRUCK_QC, mEnableTruckQC);
            result.put(Keys.REQUIRE_POST_TRIP_DVIR, mRequirePostTripDVIR);
            result.put("clone", mClone.getReplicationAttributes());
            result.put("newClone", mNewClone.getReplicationAttributes());

            JSONArray stops = new JSONArray();
            // Iterates over a copy so a change to mStops during a stop's save() does not cause a
            // ConcurrentModificationException in this loop.
            List<Stop> stopsCopy = new ArrayList<>(mStops);
            for (Stop s : stopsCopy) {
                stops.put(s.save());
            }

            result.put("stops", stops);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return result;
    }
}
