/*
 * Holds the driver app's process-wide session as a single enum instance: login identity, the
 * current activity, the active trip, stop and transaction, and per-company reason codes and
 * miscellaneous stop types. Server JSON enters through the populate methods. Reason codes stay as
 * the raw JSONObject and are parsed into ReasonCode objects on every lookup. Misc stops are parsed
 * once into a list, with a parallel description list for pickers. Orders and customers are written
 * to the AppDatabase reached through the current activity, and price lists are downloaded through
 * that activity, so setCurrentActivity must run before those calls. Session state round-trips as a
 * JSON string, either through a Bundle (saveState/restoreState) or through SharedPreferences
 * (save/restore); restoring the active trip needs TripController's trips loaded first.
 */
package com.beltebex.driver.control;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.BaseActivity;
import com.beltebex.driver.object.Address;
import com.beltebex.driver.object.Customer;
import com.beltebex.driver.object.MiscStop;
import com.beltebex.driver.object.ReasonCode;
import com.beltebex.driver.object.SalesOrder;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.AppDatabase;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single enum constant gives one shared instance for the whole process; its fields are plain
 * references that callers read and overwrite directly.
 */
public enum SessionController {
    Instance;

    private AppDatabase mAppDatabase;

    /**
     * Only calls AppDatabase.getInstance with this activity; later database access goes through
     * getAppDatabase, which passes the current activity instead.
     */
    public void initAppDatabase(Activity activity) {
        AppDatabase.getInstance(activity);
    }

    /**
     * Looks the database up with whatever activity setCurrentActivity last stored, so
     * populateOrders, populateFutureOrders and the customer methods depend on that activity having
     * been set.
     */
    public AppDatabase getAppDatabase() {
        return AppDatabase.getInstance(mCurrentActivity);
    }

    /**
     * Formatted once, when the enum class is initialized, using the device's default time zone, so
     * it keeps that day's date for the rest of the process.
     */
    public static final String DBC_TODAY = Utilities.getDbcDateFormatter(TimeZone.getDefault().getID()).format(new Date());

    public String getDriver() {
        return mDriver;
    }

    public String getName() {
        return mName;
    }

    public String getEmployee() {
        return mEmployee;
    }

    public String getCurrentTripReplicating() {
        return mTripReplicating;
    }

    public BaseActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public Trip getActiveTrip() {
        return mActiveTrip;
    }

    public Stop getActiveStop() {
        return mActiveStop;
    }

    public Transaction getActiveTransaction() {
        return mActiveTransaction;
    }

    /**
     * Parses the company's array from mReasons afresh on each call. An unknown company, or reasons
     * not yet populated, raises JSONException, which is reported, and an empty list is returned.
     */
    public ArrayList<ReasonCode> getReasonCodes(String tripCompany) {
        ArrayList<ReasonCode> allReasonCodes = new ArrayList<>();

        try {
            JSONArray reasonsArray = mReasons.getJSONArray(tripCompany);
            for (int i = 0; i < reasonsArray.length(); ++i)
                allReasonCodes.add(new ReasonCode(reasonsArray.getJSONObject(i)));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return allReasonCodes;
    }

    /**
     * Collects codes from every company in mReasons key order. A company whose value is not an
     * array is skipped; unlike the other lookups, this failure is only printed and not sent to
     * Crashlytics.
     */
    public ArrayList<ReasonCode> getReasonCodes() {
        ArrayList<ReasonCode> allReasonCodes = new ArrayList<>();

        Iterator<String> i = mReasons.keys();
        while (i.hasNext()) {
            String key = i.next();
            try {
                JSONArray reasonsArray = mReasons.getJSONArray(key);
                for (int j = 0; j < reasonsArray.length(); ++j)
                    allReasonCodes.add(new ReasonCode(reasonsArray.getJSONObject(j)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return allReasonCodes;
    }

    /**
     * Returns the position within the company's own array, or -1 if the company or the code is
     * absent. getReasonDescriptions puts a prompt first, so the matching description sits one
     * place later: a code at index 2 here is entry 3 of that list.
     */
    public int getReasonCodeIndex(String tripCompany, String reasonCodeString) {
        int index = -1;

        try {
            JSONArray reasonsArray = mReasons.getJSONArray(tripCompany);
            for (int i = 0; i < reasonsArray.length(); ++i) {
                ReasonCode currentReasonCode = new ReasonCode(reasonsArray.getJSONObject(i));

                if (currentReasonCode.getCode().equals(reasonCodeString)) {
                    index = i;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return index;
    }

    // Gets the first reason code of the company with the matching code, or null.
    public ReasonCode getReasonCode(String tripCompany, String reasonCodeString) {
        ReasonCode reasonCode = null;

        try {
            // An unknown company throws here, and the method returns null, as it does when no code
            // matches.
            JSONArray reasonsArray = mReasons.getJSONArray(tripCompany);
            for (int i = 0; i < reasonsArray.length(); ++i) {
                ReasonCode currentReasonCode = new ReasonCode(reasonsArray.getJSONObject(i));
                // The break keeps the first match, so if a company lists the same code twice, the
                // later entry is never returned.
                if (currentReasonCode.getCode().equals(reasonCodeString)) {
                    reasonCode = currentReasonCode;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return reasonCode;
    }

    /**
     * Returns the live list. populateMiscStops and restoreState clear and refill it in place, so
     * callers holding the reference see those changes.
     */
    public ArrayList<MiscStop> getMiscStops() {
        return mMiscStops;
    }

    public ArrayList<String> getReasonDescriptions(String tripCompany) {
        ArrayList<String> reasonDescriptions = new ArrayList<>();
        // The prompt occupies position 0. For a company with reasons R0 and R1 the result is
        // [prompt, R0 description, R1 description]; for an unknown company only the prompt is
        // returned.
        reasonDescriptions.add("[Select reason]");

        try {
            JSONArray reasonsArray = mReasons.getJSONArray(tripCompany);
            for (int i = 0; i < reasonsArray.length(); ++i)
                reasonDescriptions.add(new ReasonCode(reasonsArray.getJSONObject(i)).getDescription());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return reasonDescriptions;
    }

    /**
     * Built by populateMiscStops across all companies with the prompt first, so entry i+1
     * describes entry i of mMiscStops.
     */
    public ArrayList<String> getMiscStopDescriptions() {
        return mMiscStopDescriptions;
    }

    public MiscStop findMiscStop(String tripCompany, String stopDescription) {
        // A stop qualifies when the trip company is empty, when the stop has no company of its
        // own, or when the two companies are equal. The first qualifying stop with an equal
        // description, in list order, is returned.
        for (MiscStop currentStop : mMiscStops)
            if (Utilities.isNullOrEmpty(tripCompany) || Utilities.isNullOrEmpty(currentStop.getCompany()) || currentStop.getCompany().equals(tripCompany))
                if (currentStop.getDescription().equals(stopDescription))
                    return currentStop;

        return null;
    }

    /**
     * Uses the same company filter as findMiscStop. Example: with stops A (company X), B (no
     * company) and C (company Y), tripCompany X gives [prompt, A, B], and an empty tripCompany
     * gives all three after the prompt.
     */
    public String[] getMiscStopDescriptions(String tripCompany) {
        ArrayList<String> miscStopDescriptions = new ArrayList<>();
        miscStopDescriptions.add("[Choose stop type]");

        for (MiscStop currentStop : mMiscStops)
            if (Utilities.isNullOrEmpty(tripCompany) || Utilities.isNullOrEmpty(currentStop.getCompany()) || currentStop.getCompany().equals(tripCompany))
                miscStopDescriptions.add(currentStop.getDescription());

        return miscStopDescriptions.toArray(new String[0]);
    }

    // Returns false when the trip or stop, or their company or name, is missing.
    public Boolean miscStopIsGasStop(Trip trip, Stop stop) {
        if (trip == null || stop == null)
            return false;

        String tripCompany = trip.getCompany();
        String stopDescription = stop.getName();

        if (Utilities.isNullOrEmpty(tripCompany) || Utilities.isNullOrEmpty(stopDescription))
            return false;

        // A match on description that is not a gas stop does not end the scan, so any qualifying
        // stop with that name that is marked as a gas stop makes the result true.
        for (MiscStop currentStop : mMiscStops)
            if (Utilities.isNullOrEmpty(tripCompany) || Utilities.isNullOrEmpty(currentStop.getCompany()) || currentStop.getCompany().equals(tripCompany))
                if (currentStop.getDescription().equals(stopDescription))
                    if (currentStop.isGasStop())
                        return true;

        return false;
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setDriver(String driver) {
        mDriver = driver;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setCurrentTripReplicating(String tripNumber) {
        mTripReplicating = tripNumber;
    }

    public void setEmployee(String employee) {
        mEmployee = employee;
    }

    public void setLoggedIn(boolean loggedIn) {
        mLoggedIn = loggedIn;
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        mCurrentActivity = currentActivity;
    }

    public void setActiveStop(Stop activeStop) {
        mActiveStop = activeStop;
    }

    public void setActiveTransaction(Transaction activeTransaction) {
        mActiveTransaction = activeTransaction;
    }

    /**
     * Has the same effect as setActiveTransaction(null).
     */
    public void clearCurrentTransaction() {
        mActiveTransaction = null;
    }

    public void setActiveTrip(Trip activeTrip) {
        mActiveTrip = activeTrip;
    }

    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public void populateReasonCodes(JSONObject reasons) {
        // Keeps the given object as it is and replaces any earlier reasons; every reason lookup
        // reads it, and save and getJsonString write it out.
        mReasons = reasons;
    }

    public void populateMiscStops(JSONArray miscStops) {
        // Both lists are cleared and rebuilt together, so the description list stays one entry
        // longer than the stop list because of its prompt.
        mMiscStops.clear();
        mMiscStopDescriptions.clear();
        mMiscStopDescriptions.add("[Choose stop type]");

        for (int i = 0; i < miscStops.length(); ++i)
            try {
                // An entry that fails to parse is left out of both lists, which keeps description
                // i+1 aligned with stop i.
                MiscStop currentStop = new MiscStop(miscStops.getJSONObject(i));
                mMiscStops.add(currentStop);
                mMiscStopDescriptions.add(currentStop.getDescription());
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
    }

    public void populateOrders(JSONObject orders) {
        // Null input does nothing. Each key maps to an array of order objects, and every order
        // that parses is inserted or replaced through getAppDatabase, so the current activity must
        // already be set.
        if(orders == null)
            return;

        // Iterate through customer codes
        Iterator<String> i = orders.keys();
        while(i.hasNext()) {
            String key = i.next();
            try {
                JSONArray customersOrders = orders.getJSONArray(key);
                for(int j = 0; j < customersOrders.length(); ++j) {
                    try {
                        SalesOrder newOrder = new SalesOrder(customersOrders.getJSONObject(j));

                        getAppDatabase().salesOrderDao().insertOrReplace(newOrder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
       }
        Log.d("populateOrders", "finished SessionController.PopulateOrders");

    }

    /**
     * Follows the same walk as populateOrders, except that each parsed order is given the
     * FROM_PPRO creation type before it is stored. Null input does nothing.
     */
    public void populateFutureOrders(JSONObject orders) {
        if(orders == null)
            return;

        // Iterate through customer codes
        Iterator<String> i = orders.keys();
        while(i.hasNext()) {
            String key = i.next();
            try {
                JSONArray customersOrders = orders.getJSONArray(key);
                for (int j = 0; j < customersOrders.length(); ++j) {
                    try {
                        SalesOrder newOrder = new SalesOrder(customersOrders.getJSONObject(j));

                        newOrder.setCreationType(SalesOrder.CreationType.FROM_PPRO);
                        getAppDatabase().salesOrderDao().insertOrReplace(newOrder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    /**
     * Each entry must carry a "url" string; its host is swapped and the current activity downloads
     * it. Any failure, such as a missing url, a malformed URI or no current activity, is reported
     * and skips only that entry.
     */
    public void populatePriceLists(JSONArray lcEncodedFiles) {
        if (lcEncodedFiles == null)
            return;

        for (int i = 0; i < lcEncodedFiles.length(); ++i) {
            try {
                JSONObject currentObject = lcEncodedFiles.getJSONObject(i);
                String url = currentObject.getString("url");

                // Download from the configured server's host, whatever host the list names
                url = replaceHostInUrl(url, new URI(Constants.SERVER_URL).getAuthority());
                getCurrentActivity().downloadFile(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                continue;
            }
        }
    }

    public static String replaceHostInUrl(String originalUrl, String newHost) throws URISyntaxException {
        URI uri = new URI(originalUrl);
        URI newUri = new URI(
                uri.getScheme().toLowerCase(Locale.US), // scheme
                newHost,                 // new host
                uri.getPath(),           // path
                uri.getQuery(),          // query
                uri.getFragment()        // fragment
        );
        return newUri.toString();

    }

    /**
     * Writes only the misc stops and the reasons, as one JSON string under "sessionSave". The
     * descriptions are not stored because restore rebuilds them through populateMiscStops. The
     * caller must still apply or commit the editor.
     */
    public void save(SharedPreferences.Editor editor) {
        JSONObject savedInfo = new JSONObject();

        JSONArray miscStops = new JSONArray();

        for (MiscStop stop : mMiscStops)
            miscStops.put(stop.save());

        try {
            savedInfo.put(Keys.miscStops, miscStops);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            savedInfo.put(Keys.reasons, mReasons);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        editor.putString("sessionSave", savedInfo.toString());
    }

    public void restore(SharedPreferences savedInfo) {
        // Does nothing when "sessionSave" is absent.
        String savedString = savedInfo.getString("sessionSave", null);

        if (savedString != null) {
            try {
                JSONObject savedJSON = new JSONObject(savedString);

                // Misc stops are restored before reasons. If the stops array is missing, the
                // exception also skips the reasons, and they keep their current value.
                populateMiscStops(savedJSON.getJSONArray(Keys.miscStops));
                populateReasonCodes(savedJSON.getJSONObject(Keys.reasons));
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    //region === Save & Restore State ===

    private boolean mLoggedIn;
    /**
     * Only mTripReplicating starts as an empty string. The other strings start null until they are
     * set or restored, and getJsonString leaves the null ones out.
     */
    private String mDriver, mName, mEmployee, mTripReplicating = "";
    private BaseActivity mCurrentActivity;
    private Trip mActiveTrip;
    private Stop mActiveStop;
    private Transaction mActiveTransaction;
    private boolean mIsLoading;
    /**
     * Starts empty, so reason lookups made before population fail inside their catch blocks and
     * return empty, null or -1 results.
     */
    private JSONObject mReasons = new JSONObject();
    /**
     * Final and changed only in place, so the references handed out by the getters remain the ones
     * in use.
     */
    private final ArrayList<MiscStop> mMiscStops = new ArrayList<>();
    private final ArrayList<String> mMiscStopDescriptions = new ArrayList<>();

    public void saveState(Bundle savedInstanceState) {
        // Stores the whole session JSON under the simple class name, which is "SessionController"
        // here.
        savedInstanceState.putString(getClass().getSimpleName(), getJsonString());
    }

    public void restoreState(Bundle savedInstanceState) {
        // Does nothing when the bundle holds no entry under that key.
        if (savedInstanceState.containsKey(getClass().getSimpleName())) {
            String jsonString = savedInstanceState.getString(getClass().getSimpleName());

            restoreState(jsonString);
        }
    }

    /**
     * Invalid JSON leaves all state untouched. Each key is applied on its own, and an absent key
     * leaves its field at the current value rather than clearing it.
     */
    public void restoreState(String jsonString) {
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        // Update values
        if (json.has(Keys.loggedIn))
            try {
                mLoggedIn = json.getBoolean(Keys.loggedIn);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        if (json.has(Keys.driver))
            try {
                mDriver = json.getString(Keys.driver);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        if (json.has(Keys.name))
            try {
                mName = json.getString(Keys.name);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        if (json.has(Keys.employee))
            try {
                mEmployee = json.getString(Keys.employee);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        if (json.has(Keys.tripReplicating))
            try {
                mTripReplicating = json.getString(Keys.tripReplicating);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        // Trip number plus company is the preferred form. The bare index stored under "activeTrip"
        // is read only when either of those is missing. Both forms resolve against TripController,
        // so its trips must be loaded before this runs.
        boolean restoreFromTripNumber = json.has(Keys.activeTripNumber) && json.has(Keys.activeTripCompany);
        boolean restoreFromTripIndex = json.has(Keys.activeTripIndex);
        if (restoreFromTripNumber || restoreFromTripIndex) {
            try {

                if (restoreFromTripNumber) {
                    String activeTripNumber = json.getString(Keys.activeTripNumber);
                    String activeTripCompany = json.getString(Keys.activeTripCompany);

                    mActiveTrip = TripController.SINGLETON.findTrip(activeTripNumber, activeTripCompany);
                } else {
                    int activeTripIndex = json.getInt(Keys.activeTripIndex);
                    mActiveTrip = TripController.SINGLETON.getTrips().get(activeTripIndex);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // A saved stop number is looked up on the resolved trip and is ignored if no trip was
            // resolved.
            if(json.has(Keys.activeStopNumber)) {
                try {
                    int activeStopNumber = json.getInt(Keys.activeStopNumber);
                    if(mActiveTrip != null)
                        mActiveStop = mActiveTrip.findStop(activeStopNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            // When present, this overrides the stop chosen by number. It sets the stop, by
            // position, to the one holding the saved transaction, then picks the transaction by
            // its position within that stop.
            if(json.has(Keys.stopIndex) && json.has(Keys.activeTransaction)) {
                try {
                    int activeStopIndex = json.getInt(Keys.stopIndex);
                    int activeTransactionIndex = json.getInt(Keys.activeTransaction);
                    if(mActiveTrip != null) {
                        mActiveStop = mActiveTrip.getStops().get(activeStopIndex);
                        mActiveTransaction = mActiveStop.getTransactions().get(activeTransactionIndex);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        // Reasons, misc stops and descriptions are restored independently, so JSON with stops but
        // no descriptions leaves the old description list in place.
        if(json.has(Keys.reasons))
            try {
                mReasons = json.getJSONObject(Keys.reasons);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        if(json.has(Keys.miscStops))
            try {
                JSONArray miscStopsArray = json.getJSONArray(Keys.miscStops);
                mMiscStops.clear();
                for(int i=0; i<miscStopsArray.length(); i++)
                    mMiscStops.add(new MiscStop(miscStopsArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        if(json.has(Keys.miscStopDescriptions))
            try {
                JSONArray miscStopsArray = json.getJSONArray(Keys.miscStopDescriptions);
                mMiscStopDescriptions.clear();
                for(int i=0; i<miscStopsArray.length(); i++)
                    mMiscStopDescriptions.add(miscStopsArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
    }

    /**
     * If a JSONException occurs partway through, no further keys are added, but the JSON written
     * so far is still returned.
     */
    public String getJsonString() {
        // Save valuable info to JSON
        JSONObject json = new JSONObject();
        try {
            json.put(Keys.loggedIn, mLoggedIn);
            if (mDriver != null)
                json.put(Keys.driver, mDriver);
            if (mName != null)
                json.put(Keys.name, mName);
            if (mEmployee != null)
                json.put(Keys.employee, mEmployee);
            if (mTripReplicating != null)
                json.put(Keys.tripReplicating, mTripReplicating);
            if (mActiveTrip != null) {
                String activeTripNumber = mActiveTrip.getTripNumber();
                String activeTripCompany = mActiveTrip.getCompany();

                // The trip, stop and transaction are written only when both the trip number and
                // the company are non-empty, which is the pair restoreState prefers.
                if (!Utilities.isNullOrEmpty(activeTripNumber) && !Utilities.isNullOrEmpty(activeTripCompany))
                {
                    json.put(Keys.activeTripNumber, activeTripNumber);
                    json.put(Keys.activeTripCompany, activeTripCompany);

                    if(mActiveStop != null)
                        json.put(Keys.activeStopNumber, mActiveStop.getStopNumber());

                    // The transaction is located by reference number, and its position is stored
                    // rather than the object. Example: a match at stop 2, transaction 1 writes
                    // stopIndex 2 and activeTransaction 1. The labeled break leaves both loops at
                    // the first match; if nothing matches, neither key is written.
                    if(mActiveTransaction != null) {
                        String refNumber = mActiveTransaction.getReferenceNumber();
                        stopLoop:
                        for(int i=0; i < mActiveTrip.getStops().size(); i++) {
                            Stop currentStop = mActiveTrip.getStops().get(i);
                            for(int x=0; x < currentStop.getTransactions().size(); x++) {
                                if(currentStop.getTransactions().get(x).getReferenceNumber().equals(refNumber)){
                                    json.put(Keys.stopIndex, i);
                                    json.put(Keys.activeTransaction, x);
                                    break stopLoop;
                                }
                            }
                        }
                    }
                }
            }

            if(mReasons != null)
                json.put(Keys.reasons, mReasons);

            if(mMiscStops != null) {
                JSONArray miscStopsArray = new JSONArray();
                for(int i=0; i < mMiscStops.size(); i++)
                    miscStopsArray.put(mMiscStops.get(i).save());
                json.put(Keys.miscStops, miscStopsArray);
            }

            if(mMiscStopDescriptions != null) {
                JSONArray miscStopsArray = new JSONArray();
                for(int i=0; i < mMiscStopDescriptions.size(); i++)
                    miscStopsArray.put(mMiscStopDescriptions.get(i));
                json.put(Keys.miscStopDescriptions, miscStopsArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return json.toString();
    }

    /**
     * JSON key names shared by getJsonString, restoreState, save and restore. Changing a value
     * makes state saved earlier unreadable under that key.
     */
    private static class Keys {

        private static final String loggedIn = "loggedIn";
        private static final String driver = "driver";
        private static final String name = "name";
        private static final String employee = "employee";
        private static final String tripReplicating = "tripReplicating";
        private static final String activeTripNumber = "activeTripNumber";
        private static final String activeTripCompany = "activeTripCompany";
        /**
         * The string differs from the constant name; restoreState reads it as a fallback when the
         * trip number or company key is absent.
         */
        private static final String activeTripIndex = "activeTrip";
        private static final String activeStopNumber = "activeStopNumber";
        private static final String stopIndex = "stopIndex";
        private static final String activeTransaction = "activeTransaction";
        private static final String reasons = "reasons";
        private static final String miscStops = "miscStops";
        private static final String miscStopDescriptions = "miscStopDescriptions";

    }

    //endregion == Save & Restore State ===

    public HashMap<String, ArrayList<Customer>> getUniqueCustomersPerCompany(boolean updateDatabase) {
        // Groups customers by trip company and adds each whom code once per company; the first
        // transaction seen supplies the name and address. With updateDatabase true, each newly
        // added customer is inserted or replaced, so a code found under two companies is written
        // twice and the later write wins.
        String lastCompany = "";
        HashMap<String, ArrayList<Customer>> allCustomers = new HashMap<>();
        ArrayList<Trip> allTrips = TripController.SINGLETON.getTrips();
        ArrayList<Customer> currentCompanysCustomers = new ArrayList<>();

        for(Trip trip : allTrips) {
            // Check if the current trip's company is different from the previous
            if(!lastCompany.equals(trip.getCompany())) {
                // New company found
                lastCompany = trip.getCompany();

                // Does current company exist in allCustomers?
                if(!allCustomers.containsKey(lastCompany)) {
                    // Company does not have an ArrayList of Customers... Add one and fill it.
                    currentCompanysCustomers = new ArrayList<>();
                    allCustomers.put(trip.getCompany(), currentCompanysCustomers);
                }

                // Get a reference to the new company's ArrayList of Customers
                currentCompanysCustomers = allCustomers.get(lastCompany);
            }

            if(currentCompanysCustomers == null)
                continue;

            for(Stop stop : trip.getStops())
                for(Transaction transaction : stop.getTransactions()) {
                    boolean customerFound = false;

                    // Check if the current company's customer is in arraylist
                    for(Customer customer : currentCompanysCustomers) {
                        if (customer.code.equals(transaction.getWhomCode())) {
                            customerFound = true;
                            break;
                        }
                    }

                    // Customer not found? Add it to the correct company's arraylist.
                    if(!customerFound) {
                        Address address = new Address(transaction.getAddr1(), transaction.getAddr2(), transaction.getCity(),
                                transaction.getState(), transaction.getZipCode());
                        Customer newCustomer = new Customer(transaction.getWhomCode(),transaction.getName(), address);
                        currentCompanysCustomers.add(newCustomer);

                        if (updateDatabase)
                            Instance.getAppDatabase().customerDao().insertOrReplace(newCustomer);
                    }
                }
        }

        return allCustomers;
    }

    /**
     * Works like getUniqueCustomersPerCompany but across all companies. Each whom code is kept
     * once overall, with the name and address from the first trip, stop and transaction that
     * carries it, in TripController's order.
     */
    public ArrayList<Customer> getUniqueCustomers(boolean updateDatabase) {
        ArrayList<Customer> uniqueCustomers = new ArrayList<>();
        ArrayList<Trip> trips = TripController.SINGLETON.getTrips();
        for(Trip trip : trips)
        {
            for(Stop stop : trip.getStops()) {
                for(Transaction transaction : stop.getTransactions()) {
                    boolean customerExists = false;
                    for(Customer customer : uniqueCustomers) {
                        if(customer.code.equals(transaction.getWhomCode())) {
                            customerExists = true;
                            break;
                        }
                    }
                    if(customerExists == false) {
                        Address address = new Address(transaction.getAddr1(), transaction.getAddr2(), transaction.getCity(),
                                transaction.getState(), transaction.getZipCode());
                        Customer newCustomer = new Customer(transaction.getWhomCode(),transaction.getName(), address);
                        uniqueCustomers.add(newCustomer);

                        if (updateDatabase)
                            Instance.getAppDatabase().customerDao().insertOrReplace(newCustomer);
                    }
                }
            }
        }

        return uniqueCustomers;
    }
}
