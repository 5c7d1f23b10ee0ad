/*
 * Moves the app's runtime settings between JSON, an Android Bundle and SharedPreferences, with
 * every value living in static fields of Constants rather than in this object. setConstants copies
 * the control-file settings from a JSONObject into Constants, and getJsonString writes them back
 * out, converting millisecond intervals to seconds so the two are inverses. saveState and
 * restoreState wrap that JSON in a Bundle entry keyed by the simple class name, and restoreState
 * also restores server URLs, time zone and license flags before passing the same object to
 * setConstants. A separate pair of methods keeps only the license flags in SharedPreferences for
 * offline use.
 */
package com.beltebex.driver.control;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An enum with one constant, giving a single shared instance; it holds no instance fields, so
 * every call reads and writes the global Constants state.
 */
public enum ConstantsController {
    Instance;

    //KEY VALUES ARE HOW THE CONSTANT VARIABLES ARE SAVED BY saveState AND RESTORED BY restoreState
    public class Keys {
        /**
         * These names are both the keys getJsonString writes and the keys setConstants reads, so
         * renaming one changes the stored format and breaks restoring JSON saved under the old
         * name; serverUrlKey and timeZoneKey are read only in restoreState(String).
         */
        public static final String repIntKey = "replicationInterval";
        public static final String locIntKey = "locationInterval";
        public static final String locDistKey = "locationDistance";
        public static final String askTempAtStopKey = "askTemperatureAtStop";
        public static final String serverUrlKey = "serverUrl";
        public static final String timeZoneKey = "timeZone";
        public static final String maxMileDiffKey = "maxMileageDiff";
        public static final String skipMileageKey = "skipMileage";
        public static final String showProdCommKey = "showProductComments";
        public static final String askReasonCommKey = "askReasonComments";
        public static final String askBackorderKey = "askBackorder";
        /**
         * supMultiTripKey is written by getJsonString, but setConstants never reads it and assigns
         * false directly.
         */
        public static final String reqPrintedNameKey = "requirePrintedName";
        public static final String showDrivAckKey = "showDriverAcknowledgment";
        public static final String locExcIntKey = "locationExceptionInterval";
        public static final String reqSigForPaperKey = "requireSignatureForPaperless";
        public static final String sortProdAlphaKey = "sortProductsAlphabetically";
        public static final String dispArriveTimeKey = "displayArrivedTime";
        public static final String enableSelAllKey = "enableSelectAll";
        public static final String enableSortingKey = "enableSorting";
        public static final String dispTruckNumKey = "displayTruckNumber";
        public static final String hideNavKey = "hideNavigate";
        public static final String enableCameraKey = "enableCamera";
        public static final String singleSigStopKey = "singleSignatureStop";
        public static final String askTempOutKey = "askTempAfterOut";
        public static final String disRmaZeroQuanKey = "disableRmaZeroQuantites";
        public static final String codConfKey = "codConfirmation";
        public static final String supMultiTripKey = "multiTripSyncSupported";
        public static final String trackOutQtyTotals = "trackOutQtyTotals";
        public static final String useSingleInQty = "useSingleInQuantity";
        public static final String prohibitOutOfOrderStops = "prohibitOutOfOrderStops";
        public static final String enableStopLevelNotes = "enableStopLevelNotes";
        public static final String confirmQuantityForPaperCustomers = "confirmQuantityForPaperCustomers";
        public static final String useScanningQuanConfirmation = "useScanningQuantityConfirmation";
        public static final String ENABLE_SOUNDS = "enableSounds";
        public static final String COLOR_BY_TYPE = "colorByType";
        public static final String ALLOW_DISABLING_LOCATION_TRACKING = "allowDisablingLocationTracking";
        public static final String ALLOW_QUANTITY_INCREASES = "allowQuantityIncreases";
        public static final String ENABLE_PRINTING = "enablePrinting";
        public static final String PROMPT_PRINT_AFTER_SIGNATURE = "promptPrintAfterSignature";
        public static final String ENABLE_CREDITS = "enableCredits";
        public static final String ENABLE_ORDERING = "enableOrdering";
        public static final String TRACK_LOCATION = "trackLocation";
        public static final String ALLOW_REMOVE_STOPS = "allowRemoveStops";
        public static final String DRIVER_EXCEPTION_EVENT_TRIGGER = "driverExceptionEventTrigger";
        public static final String SHOW_KEY_DROP_INDICATOR = "showKeyDropIndicator";
        public static final String SHOW_COD_INDICATOR = "showCODIndicator";
        public static final String SHOW_ROUTING_INSTRUCTIONS_INDICATOR = "showRoutingInstructionsIndicator";
        public static final String INCLUDE_SO_CREDIT_AMOUNT = "includeSOCreditAmount";
        public static final String NAV_APP_URI_SCHEME = "navAppURIScheme";
        public static final String GEOFENCE_RADIUS = "geofenceRadius";
        public static final String ENABLE_GEOFENCING = "enableGeofencing";
        public static final String GEOFENCE_AUTO_ARRIVE = "enableGeofencingAutoArrive";
        public static final String GEOFENCE_AUTO_DEPART = "enableGeofencingAutoDepart";
    }

    public static final String KEY_BROADCAST_EXTRA_DATA = "broadcastExtraData";

    /**
     * A mutable static flag, not a constant, despite the upper-case name; nothing in this file
     * reads or writes it.
     */
    public static boolean HAS_PROMPTED_PRINTER = false;

    //KEYS for storage of licensing info
    public static final String KEY_HAVE_DRIVER_APP = "HAVE_DRIVER_APP";
    /**
     * These license keys are shared by the JSON state (getJsonString and restoreState) and by the
     * SharedPreferences methods, except LICENSES_AVAILABLE, which only goes into JSON.
     */
    public static final String KEY_HAVE_HOS = "HAVE_HOS";
    public static final String KEY_LICENSES_AVAILABLE = "LICENSES_AVAILABLE";
    public static final String KEY_HOS_ENABLED = "HOS_ENABLED";
    public static final String KEY_DRIVER_APP_ENABLED = "DRIVER_APP_ENABLED";
    public static final String KEY_ALLOW_DISABLING_HOS = "ALLOW_DISABLING_HOS";
    /**
     * Used only by the SharedPreferences pair; the device-registered flag is not part of the JSON
     * saved by getJsonString.
     */
    private static final String KEY_HOS_DEVICE_REGISTERED = "HOS_DEVICE_REGISTERED";

    /**
     * Written by getJsonString and read back only in restoreState(String), not in setConstants.
     */
    public static final String KEY_MAIN_SERVER_URL = "mainServerUrl";
    public static final String KEY_BACKUP_SERVER_URL = "backupServerUrl";

    /**
     * Overwrites nearly all control-file settings in Constants from the given object, so a key
     * missing from the JSON resets that setting to a fallback rather than keeping it; only
     * ALLOW_DISABLING_LOCATION_TRACKING and TRACK_LOCATION keep their current value when absent.
     */
    public void setConstants(JSONObject controlFileData) {
        // Captured before LOCATION_INTERVAL is replaced so the change check near the end can tell
        // whether location tracking must be rescheduled.
        int oldLocInt = Constants.LOCATION_INTERVAL;
        //values are in seconds and need to be converted to milliseconds
        Constants.REPLICATION_INTERVAL = Utilities.getIntFromJSON(Keys.repIntKey, controlFileData, 300) * 1000;
        // Enforces a floor: a stored value of 30 s becomes 30000 ms and is raised to 45500;
        // exactly 45 s gives 45000, which also becomes 45500; 46 s gives 46000 and is kept.
        if (Constants.REPLICATION_INTERVAL <= 45000) Constants.REPLICATION_INTERVAL = 45500;
        Constants.LOCATION_INTERVAL = Utilities.getIntFromJSON(Keys.locIntKey, controlFileData, 300) * 1000;
        // Unlike the two intervals above, the distance is stored as given, with no
        // seconds-to-milliseconds scaling.
        Constants.LOCATION_DISTANCE = Utilities.getIntFromJSON(Keys.locDistKey, controlFileData, 500);
        Constants.ASK_STOP_TEMPERATURE = Utilities.getBooleanFromJSON(Keys.askTempAtStopKey, controlFileData);
        Constants.MAX_MILEAGE_DIFF = Utilities.getIntFromJSON(Keys.maxMileDiffKey, controlFileData, 2000);
        Constants.SKIP_MILEAGE = Utilities.getBooleanFromJSON(Keys.skipMileageKey, controlFileData);
        Constants.SHOW_PROD_COMMENTS = Utilities.getBooleanFromJSON(Keys.showProdCommKey, controlFileData);
        Constants.ASK_REASON_COMMENTS = Utilities.getBooleanFromJSON(Keys.askReasonCommKey, controlFileData);
        Constants.ASK_BACKORDER = Utilities.getBooleanFromJSON(Keys.askBackorderKey, controlFileData);
        Constants.REQUIRE_PRINT_NAME = Utilities.getBooleanFromJSON(Keys.reqPrintedNameKey, controlFileData);
        Constants.SHOW_DRIVER_ACKNOWLEDGMENT = Utilities.getBooleanFromJSON(Keys.showDrivAckKey, controlFileData);
        // Scaled by 1000 like the other intervals; getJsonString divides by 1000 when saving, so a
        // round trip keeps whole seconds.
        Constants.LOCATION_EXCEPTION_INTERVAL = Utilities.getIntFromJSON(Keys.locExcIntKey, controlFileData) * 1000;
        Constants.REQUIRE_SIGNATURE_FOR_PAPER_CUST = Utilities.getBooleanFromJSON(Keys.reqSigForPaperKey, controlFileData);
        Constants.SORT_LIST_ALPHABETICALLY = Utilities.getBooleanFromJSON(Keys.sortProdAlphaKey, controlFileData);
        Constants.DISPLAY_ARRIVED_TIME = Utilities.getBooleanFromJSON(Keys.dispArriveTimeKey, controlFileData);
        Constants.ENABLE_SORTING = Utilities.getBooleanFromJSON(Keys.enableSortingKey, controlFileData);
        Constants.ENABLE_SELECT_ALL = Utilities.getBooleanFromJSON(Keys.enableSelAllKey, controlFileData);
        Constants.DISPLAY_TRUCK_NUMBER = Utilities.getBooleanFromJSON(Keys.dispTruckNumKey, controlFileData);
        Constants.HIDE_NAVIGATE = Utilities.getBooleanFromJSON(Keys.hideNavKey, controlFileData);
        Constants.ENABLE_CAMERA = Utilities.getBooleanFromJSON(Keys.enableCameraKey, controlFileData);
        Constants.SINGLE_SIGNATURE_PER_STOP = Utilities.getBooleanFromJSON(Keys.singleSigStopKey, controlFileData);
        Constants.ASK_TEMP_AFTER_OUT = Utilities.getBooleanFromJSON(Keys.askTempOutKey, controlFileData);
        Constants.DISABLE_RMA_ZERO_QUANTITIES = Utilities.getBooleanFromJSON(Keys.disRmaZeroQuanKey, controlFileData);
        Constants.COD_CONFIRMATION = Utilities.getBooleanFromJSON(Keys.codConfKey, controlFileData);
        Constants.ALLOW_QUANTITY_INCREASES = Utilities.getBooleanFromJSON(Keys.ALLOW_QUANTITY_INCREASES, controlFileData);
        Constants.ENABLE_PRINTING = Utilities.getBooleanFromJSON(Keys.ENABLE_PRINTING, controlFileData);
        Constants.PROMPT_PRINT_AFTER_SIGNATURE = Utilities.getBooleanFromJSON(Keys.PROMPT_PRINT_AFTER_SIGNATURE, controlFileData);
        Constants.ENABLE_CREDITS = Utilities.getBooleanFromJSON(Keys.ENABLE_CREDITS, controlFileData);
        Constants.ENABLE_ORDERING = Utilities.getBooleanFromJSON(Keys.ENABLE_ORDERING, controlFileData);
        // Always false, whatever the JSON holds, even though getJsonString saves the current
        // value.
        Constants.SUPPORT_MULTI_TRIP_SYNC = false;
        Constants.TRACK_OUTQTY_TOTALS = Utilities.getBooleanFromJSON(Keys.trackOutQtyTotals, controlFileData);
        Constants.USE_SINGLE_INQTY = Utilities.getBooleanFromJSON(Keys.useSingleInQty, controlFileData);
        Constants.PROHIBIT_OUT_OF_ORDER_STOPS = Utilities.getBooleanFromJSON(Keys.prohibitOutOfOrderStops, controlFileData);
        Constants.ENABLE_STOP_LEVEL_NOTES = Utilities.getBooleanFromJSON(Keys.enableStopLevelNotes, controlFileData);
        // These two calls pass an explicit boolean third argument, unlike the two-argument calls
        // above: false for scanning confirmation, true for sounds.
        Constants.USE_SCANNING_QTY_CONFIRMATION = Utilities.getBooleanFromJSON(Keys.useScanningQuanConfirmation, controlFileData, false);
        Constants.ENABLE_SOUNDS = Utilities.getBooleanFromJSON(Keys.ENABLE_SOUNDS, controlFileData, true);
        // Records only whether the server sent the key, so other code can tell a received false
        // from an absent key whose value was derived below.
        Constants.CONFIRM_QTY_FOR_PAPER_CUST_RCVD = controlFileData.has(Keys.confirmQuantityForPaperCustomers);
        // When the key is absent, org.json optBoolean returns the fallback, here
        // REQUIRE_SIGNATURE_FOR_PAPER_CUST; this line must stay after that field is assigned, or
        // it would fall back to the previous value.
        Constants.CONFIRM_QUANTITY_FOR_PAPER_CUSTOMERS = controlFileData.optBoolean(Keys.confirmQuantityForPaperCustomers, Constants.REQUIRE_SIGNATURE_FOR_PAPER_CUST);
        // Passing the field's own value as the fallback leaves it unchanged when the key is
        // missing, so these two settings persist across control files that omit them.
        Constants.ALLOW_DISABLING_LOCATION_TRACKING = controlFileData.optBoolean(Keys.ALLOW_DISABLING_LOCATION_TRACKING, Constants.ALLOW_DISABLING_LOCATION_TRACKING);
        Constants.TRACK_LOCATION = controlFileData.optBoolean(Keys.TRACK_LOCATION, Constants.TRACK_LOCATION);
        // The one-argument optBoolean returns false when the key is missing or not a boolean, so
        // these indicator flags switch off unless sent.
        Constants.COLOR_BY_TYPE = controlFileData.optBoolean(Keys.COLOR_BY_TYPE);
        Constants.SHOW_KEY_DROP_INDICATOR = controlFileData.optBoolean(Keys.SHOW_KEY_DROP_INDICATOR);
        Constants.SHOW_COD_INDICATOR = controlFileData.optBoolean(Keys.SHOW_COD_INDICATOR);
        Constants.SHOW_ROUTING_INSTRUCTIONS_INDICATOR = controlFileData.optBoolean(Keys.SHOW_ROUTING_INSTRUCTIONS_INDICATOR);
        // optString falls back to "A" for a missing key; the next value falls back to "DF" in the
        // same way.
        Constants.DRIVER_EXCEPTION_EVENT_TRIGGER = controlFileData.optString(Keys.DRIVER_EXCEPTION_EVENT_TRIGGER, "A");
        Constants.INCLUDE_SO_CREDIT_AMOUNT = controlFileData.optBoolean(Keys.INCLUDE_SO_CREDIT_AMOUNT);
        Constants.NAV_APP_URI_SCHEME = controlFileData.optString(Keys.NAV_APP_URI_SCHEME, "DF");
        Constants.ALLOW_REMOVE_STOPS = controlFileData.optBoolean(Keys.ALLOW_REMOVE_STOPS);

        //if the location interval has been changed, make a call to update the time used for location tracking
        if (LocationController.INSTANCE != null && Constants.LOCATION_INTERVAL != oldLocInt) {
            LocationController.INSTANCE.updateLocationTrackingInterval();
        }

        //GEOFENCING
        Constants.GEOFENCING.ENABLE_GEOFENCING = controlFileData.optBoolean(Keys.ENABLE_GEOFENCING, false);
        Constants.GEOFENCING.GEOFENCE_RADIUS = controlFileData.optInt(Keys.GEOFENCE_RADIUS, 100);
        Constants.GEOFENCING.GEOFENCE_AUTO_ARRIVE = controlFileData.optBoolean(Keys.GEOFENCE_AUTO_ARRIVE, true);
        Constants.GEOFENCING.GEOFENCE_AUTO_DEPART = controlFileData.optBoolean(Keys.GEOFENCE_AUTO_DEPART, true);
    }


    /**
     * Stores the whole state as one JSON string under the key "ConstantsController" (the simple
     * class name), which both restoreState overloads rely on.
     */
    public void saveState(Bundle saveTo) {
        this.getClass().getSimpleName();
        saveTo.putString(this.getClass().getSimpleName(), getJsonString());
    }

    //OVERLOAD: BUNDLE ONLY
    public void restoreState(Bundle restoreFrom) {
        //if true we have data to restore, else leave defaults
        if (restoreFrom.containsKey(this.getClass().getSimpleName())) {
            // Delegates to the String overload; if the Bundle has no entry, every Constants field
            // is left as it is.
            restoreState(restoreFrom.getString(this.getClass().getSimpleName()));
        }
    }

    //OVERLOAD: SAVED INSTANCE STATE / PULLED FROM BUNDLE ALREADY
    //MUST START WITH A VALID JSON STRING
    public void restoreState(String restoreFrom) {
        // Expects JSON in the layout getJsonString produces; if parsing fails, the exception is
        // logged and reported and no Constants field is changed.
        try {
            JSONObject restoreData = new JSONObject(restoreFrom);

            // The server URL and time zone are replaced only when present, so restoring older JSON
            // without them keeps the current values.
            if (restoreData.has(Keys.serverUrlKey))
                Constants.SERVER_URL = restoreData.getString(Keys.serverUrlKey);
            // optString returns an empty string when the key is missing, so these two URLs are
            // cleared rather than kept if absent.
            Constants.MAIN_SERVER_URL = restoreData.optString(KEY_MAIN_SERVER_URL);
            Constants.BACKUP_SERVER_URL = restoreData.optString(KEY_BACKUP_SERVER_URL);
            if (restoreData.has(Keys.timeZoneKey))
                Constants.TIME_ZONE = restoreData.getString(Keys.timeZoneKey);

            // The license flags are restored before setConstants; setConstants does not touch
            // them, so their order relative to that call does not matter.
            Constants.HAVE_DRIVER_APP = restoreData.optBoolean(KEY_HAVE_DRIVER_APP);
            Constants.HAVE_HOS = Utilities.getBooleanFromJSON(KEY_HAVE_HOS, restoreData);
            Constants.LICENSES_AVAILABLE = Utilities.getBooleanFromJSON(KEY_LICENSES_AVAILABLE, restoreData);
            Constants.HOS_ENABLED = Utilities.getBooleanFromJSON(KEY_HOS_ENABLED, restoreData);
            Constants.ALLOW_DISABLING_HOS = restoreData.optBoolean(KEY_ALLOW_DISABLING_HOS);
            Constants.DRIVER_APP_ENABLED = restoreData.optBoolean(KEY_DRIVER_APP_ENABLED);

            // Feeds the same object into setConstants, which reads the seconds values back and
            // multiplies by 1000; for example, a stored replication interval of 45500 ms was saved
            // as 45 (integer division), is read back as 45000, and is raised again to 45500 by the
            // floor.
            setConstants(restoreData);
        } catch (JSONException je) {
            DriverApp.log_d("Unable to restore " + this.getClass().getSimpleName() + " data from saved state");
            je.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(je);
        }
    }

    /**
     * Produces the JSON used by saveState; if any put throws, the keys after it are skipped and
     * the partly filled object is still returned, never null.
     */
    public String getJsonString() {
        //first we create an object to store all our current control data
        JSONObject controlData = new JSONObject();
        try {
            //values must be in seconds, so we divide by 1000 to convert from milliseconds
            controlData.put(Keys.repIntKey, Constants.REPLICATION_INTERVAL / 1000);
            controlData.put(Keys.locIntKey, Constants.LOCATION_INTERVAL / 1000);
            controlData.put(Keys.locDistKey, Constants.LOCATION_DISTANCE);
            controlData.put(Keys.locExcIntKey, Constants.LOCATION_EXCEPTION_INTERVAL / 1000);
            controlData.put(Keys.askTempAtStopKey, Constants.ASK_STOP_TEMPERATURE);
            // These string fields go in as given; org.json's put with a null value removes the
            // key, so a null URL or time zone is simply absent from the output.
            controlData.put(Keys.serverUrlKey, Constants.SERVER_URL);
            controlData.put(KEY_MAIN_SERVER_URL, Constants.MAIN_SERVER_URL);
            controlData.put(KEY_BACKUP_SERVER_URL, Constants.BACKUP_SERVER_URL);
            controlData.put(Keys.timeZoneKey, Constants.TIME_ZONE);
            controlData.put(Keys.maxMileDiffKey, Constants.MAX_MILEAGE_DIFF);
            controlData.put(Keys.skipMileageKey, Constants.SKIP_MILEAGE);
            controlData.put(Keys.showProdCommKey, Constants.SHOW_PROD_COMMENTS);
            controlData.put(Keys.askReasonCommKey, Constants.ASK_REASON_COMMENTS);
            controlData.put(Keys.askBackorderKey, Constants.ASK_BACKORDER);
            controlData.put(Keys.reqPrintedNameKey, Constants.REQUIRE_PRINT_NAME);
            controlData.put(Keys.showDrivAckKey, Constants.SHOW_DRIVER_ACKNOWLEDGMENT);
            controlData.put(Keys.reqSigForPaperKey, Constants.REQUIRE_SIGNATURE_FOR_PAPER_CUST);
            controlData.put(Keys.sortProdAlphaKey, Constants.SORT_LIST_ALPHABETICALLY);
            controlData.put(Keys.dispArriveTimeKey, Constants.DISPLAY_ARRIVED_TIME);
            controlData.put(Keys.enableSelAllKey, Constants.ENABLE_SELECT_ALL);
            controlData.put(Keys.enableSortingKey, Constants.ENABLE_SORTING);
            controlData.put(Keys.dispTruckNumKey, Constants.DISPLAY_TRUCK_NUMBER);
            controlData.put(Keys.hideNavKey, Constants.HIDE_NAVIGATE);
            controlData.put(Keys.enableCameraKey, Constants.ENABLE_CAMERA);
            controlData.put(Keys.singleSigStopKey, Constants.SINGLE_SIGNATURE_PER_STOP);
            controlData.put(Keys.askTempOutKey, Constants.ASK_TEMP_AFTER_OUT);
            controlData.put(Keys.disRmaZeroQuanKey, Constants.DISABLE_RMA_ZERO_QUANTITIES);
            controlData.put(Keys.codConfKey, Constants.COD_CONFIRMATION);
            controlData.put(Keys.supMultiTripKey, Constants.SUPPORT_MULTI_TRIP_SYNC);
            controlData.put(Keys.trackOutQtyTotals, Constants.TRACK_OUTQTY_TOTALS);
            controlData.put(Keys.useSingleInQty, Constants.USE_SINGLE_INQTY);
            controlData.put(Keys.prohibitOutOfOrderStops, Constants.PROHIBIT_OUT_OF_ORDER_STOPS);
            controlData.put(Keys.enableStopLevelNotes, Constants.ENABLE_STOP_LEVEL_NOTES);
            controlData.put(Keys.confirmQuantityForPaperCustomers, Constants.CONFIRM_QUANTITY_FOR_PAPER_CUSTOMERS);
            controlData.put(Keys.useScanningQuanConfirmation, Constants.USE_SCANNING_QTY_CONFIRMATION);
            controlData.put(Keys.ENABLE_SOUNDS, Constants.ENABLE_SOUNDS);
            controlData.put(Keys.ALLOW_DISABLING_LOCATION_TRACKING, Constants.ALLOW_DISABLING_LOCATION_TRACKING);
            controlData.put(Keys.TRACK_LOCATION, Constants.TRACK_LOCATION);
            controlData.put(Keys.DRIVER_EXCEPTION_EVENT_TRIGGER, Constants.DRIVER_EXCEPTION_EVENT_TRIGGER);
            controlData.put(Keys.ALLOW_QUANTITY_INCREASES, Constants.ALLOW_QUANTITY_INCREASES);
            controlData.put(Keys.ENABLE_PRINTING, Constants.ENABLE_PRINTING);
            controlData.put(Keys.PROMPT_PRINT_AFTER_SIGNATURE, Constants.PROMPT_PRINT_AFTER_SIGNATURE);
            controlData.put(Keys.ENABLE_CREDITS, Constants.ENABLE_CREDITS);
            controlData.put(Keys.ENABLE_ORDERING, Constants.ENABLE_ORDERING);
            controlData.put(Keys.COLOR_BY_TYPE, Constants.COLOR_BY_TYPE);
            controlData.put(Keys.SHOW_KEY_DROP_INDICATOR, Constants.SHOW_KEY_DROP_INDICATOR);
            controlData.put(Keys.SHOW_COD_INDICATOR, Constants.SHOW_COD_INDICATOR);
            controlData.put(Keys.SHOW_ROUTING_INSTRUCTIONS_INDICATOR, Constants.SHOW_ROUTING_INSTRUCTIONS_INDICATOR);
            controlData.put(Keys.INCLUDE_SO_CREDIT_AMOUNT, Constants.INCLUDE_SO_CREDIT_AMOUNT);
            controlData.put(Keys.NAV_APP_URI_SCHEME, Constants.NAV_APP_URI_SCHEME);
            controlData.put(Keys.ALLOW_REMOVE_STOPS, Constants.ALLOW_REMOVE_STOPS);
            // The geofence settings are written under the same keys setConstants reads, so they
            // survive a save and restore.
            controlData.put(Keys.ENABLE_GEOFENCING, Constants.GEOFENCING.ENABLE_GEOFENCING);
            controlData.put(Keys.GEOFENCE_RADIUS, Constants.GEOFENCING.GEOFENCE_RADIUS);
            controlData.put(Keys.GEOFENCE_AUTO_ARRIVE, Constants.GEOFENCING.GEOFENCE_AUTO_ARRIVE);
            controlData.put(Keys.GEOFENCE_AUTO_DEPART, Constants.GEOFENCING.GEOFENCE_AUTO_DEPART);

            //LICENSES AND SUCH
            controlData.put(KEY_HAVE_DRIVER_APP, Constants.HAVE_DRIVER_APP);
            controlData.put(KEY_HAVE_HOS, Constants.HAVE_HOS);
            controlData.put(KEY_LICENSES_AVAILABLE, Constants.LICENSES_AVAILABLE);
            controlData.put(KEY_HOS_ENABLED, Constants.HOS_ENABLED);
            controlData.put(KEY_ALLOW_DISABLING_HOS, Constants.ALLOW_DISABLING_HOS);
            controlData.put(KEY_DRIVER_APP_ENABLED, Constants.DRIVER_APP_ENABLED);

        } catch (JSONException je) {
            DriverApp.log_d("Unable to create " + this.getClass().getSimpleName() + " Json object to save state.");
            je.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(je);
        }
        return controlData.toString();
    }

    //saves license info to shared prefs
    public void saveOfflineLicenseInfo(SharedPreferences prefs) {
        DriverApp.log_d("Saving offline license info");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ConstantsController.KEY_HAVE_DRIVER_APP, Constants.HAVE_DRIVER_APP);
        editor.putBoolean(ConstantsController.KEY_HAVE_HOS, Constants.HAVE_HOS);
        editor.putBoolean(ConstantsController.KEY_HOS_ENABLED, Constants.HOS_ENABLED);
        editor.putBoolean(ConstantsController.KEY_HOS_DEVICE_REGISTERED, Constants.HOS_DEVICE_REGISTERED);
        editor.putBoolean(ConstantsController.KEY_ALLOW_DISABLING_HOS, Constants.ALLOW_DISABLING_HOS);
        editor.putBoolean(ConstantsController.KEY_DRIVER_APP_ENABLED, Constants.DRIVER_APP_ENABLED);
        // apply() commits to memory at once and writes to disk in the background, so a read from
        // the same SharedPreferences right after sees the new values.
        editor.apply();
    }

    //Pulls license info from shared prefs
    public void readOfflineLicenseInfo(SharedPreferences prefs) {
        DriverApp.log_d("Restoring offline license info");
        Constants.HAVE_DRIVER_APP = prefs.getBoolean(ConstantsController.KEY_HAVE_DRIVER_APP, false);
        Constants.HAVE_HOS = prefs.getBoolean(ConstantsController.KEY_HAVE_HOS, false);
        Constants.HOS_ENABLED = prefs.getBoolean(ConstantsController.KEY_HOS_ENABLED, false);
        Constants.HOS_DEVICE_REGISTERED = prefs.getBoolean(ConstantsController.KEY_HOS_DEVICE_REGISTERED, false);
        Constants.ALLOW_DISABLING_HOS = prefs.getBoolean(ConstantsController.KEY_ALLOW_DISABLING_HOS, false);
        Constants.DRIVER_APP_ENABLED = prefs.getBoolean(ConstantsController.KEY_DRIVER_APP_ENABLED, false);
    }
}
