/*
 * Holds a stop's name and address fields. They are read from a JSON object or left blank, and
 * save() writes them back under the same keys, so a saved object can be fed to the JSON
 * constructor again. Every field defaults to an empty string when its key is absent or unreadable,
 * so both constructors leave text rather than null in every field. getCityStateZip joins the
 * locality parts, and canNavigate checks that joined string plus the first address line.
 * Navigation strings come from a NavigationApp that is handed this stop.
 */
package com.beltebex.driver.object;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.utility.DefaultNavigationApp;
import com.beltebex.driver.utility.NavigationApp;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class EndStop implements IStop
{
    private String mName;
    private String mAddr1;
    private String mAddr2;
    private String mCity;
    private String mState;
    private String mZipCode;

    /**
     * Each key is read in its own try block, so one unreadable value blanks only that field and
     * the rest still load. The failure is printed and reported to Crashlytics.
     */
    public EndStop(JSONObject endStop)
    {
        try {
            if (endStop.has("name"))
                mName = endStop.getString("name");
            else
                mName = "";
        } catch (JSONException e) {
            mName = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (endStop.has("addr1"))
                mAddr1 = endStop.getString("addr1");
            else
                mAddr1 = "";
        } catch (JSONException e) {
            mAddr1 = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (endStop.has("addr2"))
                mAddr2 = endStop.getString("addr2");
            else
                mAddr2 = "";
        } catch (JSONException e) {
            mAddr2 = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (endStop.has("city"))
                mCity = endStop.getString("city");
            else
                mCity = "";
        } catch (JSONException e) {
            mCity = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (endStop.has("state"))
                mState = endStop.getString("state");
            else
                mState = "";
        } catch (JSONException e) {
            mState = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (endStop.has("zipcode"))
                mZipCode = endStop.getString("zipcode");
            else
                mZipCode = "";
        } catch (JSONException e) {
            mZipCode = "";
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public EndStop()
    {
        mName = "";
        mAddr1 = "";
        mAddr2 = "";
        mCity = "";
        mState = "";
        mZipCode = "";
    }

    public String getName() {
        return mName;
    }

    public String getAddr1()
    {
        return mAddr1;
    }

    public String getAddr2()
    {
        return mAddr2;
    }

    // "CITY, STATE ZIP" string; empty parts are skipped
    public String getCityStateZip()
    {
        // Each separator travels with the part before it, so missing parts can leave a trailing
        // one. City "Springfield", empty state and zip "12345" give "Springfield, 12345", while a
        // state "IL" alone gives "IL " with its trailing space.
        StringBuilder cszBuffer = new StringBuilder();

        if(mCity != null && !mCity.isEmpty())
            cszBuffer.append(mCity + ", ");

        if(mState != null && !mState.isEmpty())
            cszBuffer.append(mState + " ");

        if(mZipCode != null && !mZipCode.isEmpty())
            cszBuffer.append(mZipCode);

        return cszBuffer.toString();
    }

    public String getNavigationActivityString(NavigationApp navigationApp)
    {
        // A null app falls back to DefaultNavigationApp, so callers may pass null to get the
        // default format.
        if (navigationApp == null)
            navigationApp = new DefaultNavigationApp();

        return navigationApp.getNavigationString(this);
    }

    public boolean canNavigate()
    {
        // Needs the first address line and at least one of city, state or zip, since the joined
        // string is non-empty whenever any of those is. addr2 and name play no part.
        return !Utilities.isNullOrEmpty(mAddr1) &&
                !Utilities.isNullOrEmpty(getCityStateZip());
    }

    public JSONObject save()
    {
        JSONObject saveObject = new JSONObject();

        try {
            saveObject.put("name", mName);
            saveObject.put("addr1", mAddr1);
            saveObject.put("addr2", mAddr2);
            saveObject.put("city", mCity);
            saveObject.put("state", mState);
            saveObject.put("zipcode", mZipCode);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return saveObject;
    }
}
