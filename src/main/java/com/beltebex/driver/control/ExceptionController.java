package com.beltebex.driver.control;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.entity.LocationExceptionEntity;
import com.beltebex.driver.entity.SkipStopExceptionEntity;
import com.beltebex.driver.object.LocationException;
import com.beltebex.driver.object.SkipStopException;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Trip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ExceptionController {

    Instance;

    private class Keys {
        private static final String locationExceptions="locationExceptions";
        private static final String skippedStopExceptions="skippedStopExceptions";
    }

    private List<LocationException> mUnsentLocationExceptions = new CopyOnWriteArrayList<>();

    private List<SkipStopException> mUnsentSkipStopExceptions = new CopyOnWriteArrayList<>();

    private long mLocationExceptionStartTime;
    private long mLocationExceptionLastReported;
    private boolean mLocationExceptionStarted;

    public void sendExceptions() {
        JSONArray mLocationExceptions = new JSONArray();

        for(LocationException exception : getUnsentLocationExceptions())
        {
            if(!exception.isProcessed())
            {
                mLocationExceptions.put(exception.replicate());
                exception.setProcessed(true);
            }
        }

        if(mLocationExceptions.length() > 0 )
        {
            LocationExceptionEntity locationException = new LocationExceptionEntity();
            locationException.sendException(mLocationExceptions);

            setLocationExceptionLastReported(System.currentTimeMillis());
        }

        JSONArray mSkippedStopExceptions = new JSONArray();

        for(SkipStopException exception : getUnsentSkipStopExceptions())
        {
            if(!exception.isProcessed())
            {
                mSkippedStopExceptions.put(exception.replicate());
                exception.setProcessed(true);
            }
        }

        if(mSkippedStopExceptions.length() > 0 )
        {
            SkipStopExceptionEntity locationException = new SkipStopExceptionEntity();
            locationException.sendException(mSkippedStopExceptions);
        }
    }

    public void restore(SharedPreferences state) {
        getUnsentLocationExceptions().clear();
        getUnsentSkipStopExceptions().clear();

        try {

            String locationExceptionString = state.getString(Keys.locationExceptions,"");
            JSONArray locationExceptions = new JSONObject(locationExceptionString).getJSONArray(Keys.locationExceptions);
            for (int j = 0; j < locationExceptions.length(); j++) {
                LocationException locationException = new LocationException(locationExceptions.getJSONObject(j));
                getUnsentLocationExceptions().add(locationException);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            String skippedStopExceptionsString = state.getString(Keys.skippedStopExceptions,"");
            JSONArray skippedStopExceptions = new JSONObject(skippedStopExceptionsString).getJSONArray(Keys.skippedStopExceptions);
            for (int j = 0; j < skippedStopExceptions.length(); j++) {
                SkipStopException skipStopException = new SkipStopException(skippedStopExceptions.getJSONObject(j));
                getUnsentSkipStopExceptions().add(skipStopException);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void save(SharedPreferences.Editor editor) {
        JSONObject state = new JSONObject();

        JSONArray locationExceptions = new JSONArray();
        JSONArray skippedStopExceptions = new JSONArray();

        for (LocationException e : getUnsentLocationExceptions()) {
            locationExceptions.put(e.save());
        }
        try {
            state.put(Keys.locationExceptions, locationExceptions);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        editor.putString(Keys.locationExceptions, state.toString());

        JSONObject skippedStops = new JSONObject();

        for (SkipStopException e : getUnsentSkipStopExceptions()) {
            skippedStopExceptions.put(e.save());
        }
        try {
            skippedStops.put(Keys.skippedStopExceptions, skippedStopExceptions);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        editor.putString(Keys.skippedStopExceptions, skippedStops.toString());
    }

    public void saveState(Bundle savedState) {
        savedState.putString(getClass().getSimpleName(), this.getJsonString());
    }

    public void restoreState(Bundle savedState) {
        if (savedState.containsKey(getClass().getSimpleName())) {
            restoreState(savedState.getString(getClass().getSimpleName()));
        }
    }

    public void restoreState(String savedStateString) {
        JSONObject savedState = null;
        try {
            savedState = new JSONObject(savedStateString);
        } catch (JSONException e) {
            DriverApp.log_d("Unable to restore " + getClass().getSimpleName() + " data from saved state");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        if(savedState.has(Keys.locationExceptions)) {
            try {

                JSONArray locationExceptions = new JSONArray(savedState.getString(Keys.locationExceptions));
                getUnsentLocationExceptions().clear();
                for (int j = 0; j < locationExceptions.length(); j++) {
                    LocationException locationException = new LocationException(locationExceptions.getJSONObject(j));
                    getUnsentLocationExceptions().add(locationException);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        if(savedState.has(Keys.skippedStopExceptions))
        {
            try {
                JSONArray skippedStopExceptions = new JSONArray(savedState.getString(Keys.skippedStopExceptions));
                getUnsentSkipStopExceptions().clear();
                for (int j = 0; j < skippedStopExceptions.length(); j++) {
                    SkipStopException skipStopException = new SkipStopException(skippedStopExceptions.getJSONObject(j));
                    getUnsentSkipStopExceptions().add(skipStopException);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public String getJsonString() {
        JSONObject state = new JSONObject();

        JSONArray locationExceptions = new JSONArray();
        JSONArray skippedStopExceptions = new JSONArray();

        for (LocationException e : getUnsentLocationExceptions()) {
            locationExceptions.put(e.save());
        }
        try {
            state.put(Keys.locationExceptions, locationExceptions);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        for (SkipStopException e : getUnsentSkipStopExceptions()) {
            skippedStopExceptions.put(e.save());
        }
        try {
            state.put(Keys.skippedStopExceptions, skippedStopExceptions);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return state.toString();
    }

    public List<LocationException> getUnsentLocationExceptions() {
        return mUnsentLocationExceptions;
    }

    public void setUnsentLocationExceptions(List<LocationException> unsentLocationExceptions) {
        this.mUnsentLocationExceptions = unsentLocationExceptions;
    }

    public List<SkipStopException> getUnsentSkipStopExceptions() {
        return mUnsentSkipStopExceptions;
    }

    public void setUnsentSkipStopExceptions(List<SkipStopException> unsentSkipStopExceptions) {
        this.mUnsentSkipStopExceptions = unsentSkipStopExceptions;
    }

    public long getLocationExceptionLastReported() {
        return mLocationExceptionLastReported;
    }

    public void setLocationExceptionLastReported(long locationExceptionLastReported) {
        this.mLocationExceptionLastReported = locationExceptionLastReported;
    }

    public void setLocationExceptionStartTime(long time)
    {
        mLocationExceptionStartTime = time;
    }
    public long getLocationExceptionStartTime(){
        return mLocationExceptionStartTime;
    }

    public boolean isLocationExceptionStarted(){
        return mLocationExceptionStarted;
    }
    public void setLocationExceptionStarted(boolean value){
        mLocationExceptionStarted = value;
    }

    public void addLocationException(String pDriverID, Trip pTrip, Stop pStop)
    {
        mUnsentLocationExceptions.add(new LocationException(
                mLocationExceptionStartTime,
                System.currentTimeMillis(),
                pDriverID,
                pTrip.getCompany(),
                pTrip.getTripNumber(),
                pStop
        ));
    }

}
