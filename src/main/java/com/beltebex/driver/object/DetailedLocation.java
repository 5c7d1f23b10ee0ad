package com.beltebex.driver.object;

import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recorded position of the truck (LocationController), sent with writeLocations and kept in
 * the saved data until sent. Date and time are taken when the location is recorded, in the DBC
 * format and time zone; the odometer is present only when read from the ELD.
 */
public class DetailedLocation
{
    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;
    private final long mOdometer;
    private final boolean mSpeedAvailable;
    private final double mSpeed;
    private final String mDate;
    private final String mTime;
    private boolean mProcessed;

    public DetailedLocation(double lat, double lng, String city, boolean speedAvailable, double speed)
    {
        this(lat, lng, city, -1, speedAvailable, speed);
    }

    public DetailedLocation(double lat, double lng, String city, long odometer, boolean speedAvailable, double speed)
    {
        mLatitude = lat;
        mLongitude = lng;
        mCity = city;
        mOdometer = odometer;
        mSpeedAvailable = speedAvailable;
        mSpeed = speed;

        Pair<String, String> timestamp = Utilities.getTimestamp();
        mDate = timestamp.first;
        mTime = timestamp.second;
    }

    public DetailedLocation(JSONObject location)
    {
        mLatitude = location.optDouble("latitude", 0);
        mLongitude = location.optDouble("longitude", 0);
        mCity = location.optString("city", "");
        mOdometer = location.optLong("odometer", -1);
        mSpeedAvailable = location.optBoolean("speedAvailable", false);
        mSpeed = location.optDouble("speed", 0);
        mDate = location.optString("date", "");
        mTime = location.optString("time", "");
    }

    public boolean isProcessed() {
        return mProcessed;
    }

    public void setProcessed(boolean processed) {
        mProcessed = processed;
    }

    public JSONObject getJSONObject()
    {
        JSONObject location = new JSONObject();

        try {
            location.put("latitude", mLatitude);
            location.put("longitude", mLongitude);
            location.put("city", mCity);
            if (mOdometer >= 0)
                location.put("odometer", mOdometer);
            location.put("speedAvailable", mSpeedAvailable);
            location.put("speed", mSpeed);
            location.put("date", mDate);
            location.put("time", mTime);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return location;
    }
}
