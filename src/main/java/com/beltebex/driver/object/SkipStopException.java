package com.beltebex.driver.object;

import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A driver exception raised when stops are worked out of order: either the stop order was changed
 * by drag and drop (old and new order, TripActivity) or a stop was skipped by arriving at a later
 * one (StopActivity). Stops are recorded as {stopNumber, name} at the time of the exception.
 * ExceptionController sends unprocessed ones and keeps them in the saved data until sent.
 */
public class SkipStopException
{
    public static String KEY_COMPANY = "company";

    private long mTime;
    private String mDriver;
    private String mCompany;
    private String mTripNumber;
    private JSONArray mOldStopOrder;
    private JSONArray mNewStopOrder;
    private JSONObject mSkippedStop;
    private boolean mProcessed;

    public SkipStopException(String driver, Trip trip, List<Stop> oldStopOrder, List<Stop> newStopOrder, boolean processed)
    {
        this(driver, trip, processed);
        mOldStopOrder = new JSONArray();
        for (Stop stop : oldStopOrder)
            mOldStopOrder.put(stopEntry(stop));
        mNewStopOrder = new JSONArray();
        for (Stop stop : newStopOrder)
            mNewStopOrder.put(stopEntry(stop));
    }

    public SkipStopException(String driver, Trip trip, Stop skippedStop, boolean processed)
    {
        this(driver, trip, processed);
        mSkippedStop = stopEntry(skippedStop);
    }

    private SkipStopException(String driver, Trip trip, boolean processed)
    {
        mTime = System.currentTimeMillis();
        mDriver = driver;
        mCompany = trip.getCompany();
        mTripNumber = trip.getTripNumber();
        mProcessed = processed;
    }

    public SkipStopException(JSONObject exception)
    {
        mTime = exception.optLong("time", 0);
        mDriver = exception.optString("driver", "");
        mCompany = exception.optString(KEY_COMPANY, "");
        mTripNumber = exception.optString("trip", "");
        mOldStopOrder = exception.optJSONArray("oldStopOrder");
        mNewStopOrder = exception.optJSONArray("newStopOrder");
        mSkippedStop = exception.optJSONObject("skippedStop");
        mProcessed = exception.optBoolean("processed", false);
    }

    private static JSONObject stopEntry(Stop stop)
    {
        JSONObject entry = new JSONObject();
        try {
            entry.put("stopNumber", stop.getStopNumber());
            entry.put("name", stop.getName());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return entry;
    }

    public boolean isProcessed() {
        return mProcessed;
    }

    public void setProcessed(boolean processed) {
        mProcessed = processed;
    }

    public JSONObject replicate()
    {
        JSONObject replicatedObject = new JSONObject();

        Date date = new Date(mTime);
        TimeZone timeZone = TimeZone.getTimeZone(Constants.TIME_ZONE);
        Pair<String, String> dateTime = Utilities.getDateTime(date, timeZone);

        try {
            replicatedObject.put("date", dateTime.first);
            replicatedObject.put("time", dateTime.second);
            replicatedObject.put("timeZone", timeZone.getDisplayName(timeZone.inDaylightTime(date), TimeZone.SHORT));
            replicatedObject.put("driver", mDriver);
            replicatedObject.put(KEY_COMPANY, mCompany);
            replicatedObject.put("trip", mTripNumber);
            putStops(replicatedObject);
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
            saveObject.put("time", mTime);
            saveObject.put("driver", mDriver);
            saveObject.put(KEY_COMPANY, mCompany);
            saveObject.put("trip", mTripNumber);
            saveObject.put("processed", mProcessed);
            putStops(saveObject);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return saveObject;
    }

    private void putStops(JSONObject object) throws JSONException
    {
        if (mOldStopOrder != null)
            object.put("oldStopOrder", mOldStopOrder);
        if (mNewStopOrder != null)
            object.put("newStopOrder", mNewStopOrder);
        if (mSkippedStop != null)
            object.put("skippedStop", mSkippedStop);
    }
}
