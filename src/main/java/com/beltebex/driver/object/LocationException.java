/*
 * Records a start and end time for a driver, company and trip, with an optional next stop and a
 * processed flag. It can be built from values or from the JSON written by save(). replicate()
 * produces a separate JSON form, with the start moment as formatted date and time strings in
 * Constants.TIME_ZONE and the next stop reduced to its number. The JSON constructor looks up the
 * trip through TripController to rebuild the next stop.
 */
package com.beltebex.driver.object;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.utility.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationException
{
    /**
     * Key shared by the JSON constructor, replicate() and save(), so all three read or write the
     * company under one name.
     */
    public static String KEY_COMPANY = "company";

    private long mStartTime;
    private long mEndTime;
    private String mDriver;
    private String mCompany;
    private String mTripNumber;
    private Stop mNextStop;
    private boolean mProcessed;

    public LocationException(long startTime, long endTime,
                             String driver, String company, String tripNumber,
                             Stop nextStop)
    {
        mStartTime = startTime;
        mEndTime = endTime;
        mDriver = driver;
        mCompany = company;
        mTripNumber = tripNumber;
        mNextStop = nextStop;
        // New records start unprocessed; setProcessed changes the flag and save() keeps it.
        mProcessed = false;
    }

    public LocationException(JSONObject exception)
    {
        // A missing or unreadable time becomes 0 and a missing text field becomes an empty string.
        // Each key has its own try block, so one bad value does not stop the rest from loading.
        try {
            if (exception.has("startTime"))
                mStartTime = exception.getLong("startTime");
            else
                mStartTime = 0;
        } catch (JSONException e) {
            mStartTime = 0;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (exception.has("endTime"))
                mEndTime = exception.getLong("endTime");
            else
                mEndTime = 0;
        } catch (JSONException e) {
            mEndTime = 0;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (exception.has("driver"))
                mDriver = exception.getString("driver");
            else
                mDriver = "";
        } catch (JSONException e) {
            mDriver = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        mCompany = exception.optString(KEY_COMPANY, "");

        try {
            if (exception.has("trip"))
                mTripNumber = exception.getString("trip");
            else
                mTripNumber = "";
        } catch (JSONException e) {
            mTripNumber = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Relies on mTripNumber and mCompany already being read, since the trip passed to Stop is
        // looked up by both. A missing key leaves the next stop null, which matches save(): it
        // omits the key when there is no next stop.
        try {
            if (exception.has("nextStop"))
                mNextStop = new Stop(exception.getJSONObject("nextStop"), 1, TripController.SINGLETON.findTrip(mTripNumber, mCompany));
            else
                mNextStop = null;
        } catch (JSONException e) {
            mNextStop = null;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (exception.has("processed"))
                mProcessed = exception.getBoolean("processed");
            else
                mProcessed = false;
        } catch (JSONException e) {
            mProcessed = false;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public long getStartTime() {
        return mStartTime;
    }

    public boolean isProcessed() {
        return mProcessed;
    }

    public void setProcessed(boolean processed) {
        mProcessed = processed;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public JSONObject replicate()
    {
        JSONObject replicatedObject = new JSONObject();

        Date startDate = new Date(mStartTime);
        Date endDate = new Date(mEndTime);

        // Yields an eight-digit year-month-day string and a six-digit 24-hour hour-minute-second
        // string. Both formats are set to Constants.TIME_ZONE below, so the device's default zone
        // does not affect the output, and Locale.US keeps the digits Western regardless of device
        // locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        DateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.US);

        // TimeZone.getTimeZone returns GMT when it does not recognise the ID in
        // Constants.TIME_ZONE.
        TimeZone timeZone = TimeZone.getTimeZone(Constants.TIME_ZONE);
        dateFormat.setTimeZone(timeZone);
        timeFormat.setTimeZone(timeZone);

        try {
            // Only the start moment is sent; mEndTime appears in save() but not in this output.
            replicatedObject.put("startDate", dateFormat.format(startDate));
            replicatedObject.put("startTime", timeFormat.format(startDate));

            replicatedObject.put("timeZone", timeZone.getDisplayName(timeZone.inDaylightTime(startDate), TimeZone.SHORT));
            replicatedObject.put("timeZone", timeFormat.getTimeZone().getDisplayName());

            replicatedObject.put("driver", mDriver);
            replicatedObject.put(KEY_COMPANY, mCompany);

            replicatedObject.put("trip", mTripNumber);

            // A missing next stop is sent as -1, so the key is always present.
            if (mNextStop != null)
                replicatedObject.put("nextStop", mNextStop.getStopNumber());
            else
                replicatedObject.put("nextStop", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return replicatedObject;
    }

    public JSONObject save()
    {
        JSONObject saveObject = new JSONObject();

        try {
            // Keeps the raw millisecond times and the full next stop object, unlike replicate(),
            // so the JSON constructor can rebuild the record.
            saveObject.put("startTime", mStartTime);
            saveObject.put("endTime", mEndTime);
            saveObject.put("driver", mDriver);
            saveObject.put(KEY_COMPANY, mCompany);
            saveObject.put("trip", mTripNumber);
            saveObject.put("processed", mProcessed);
            if (mNextStop != null)
                saveObject.put("nextStop", mNextStop.save());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return saveObject;
    }
}
