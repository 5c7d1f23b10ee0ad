/*
 * Holds process-wide settings as static fields. Some are final: the log tag, key prefix, timeouts
 * and debug switches. The rest are flags, intervals and server fields whose defaults are set here
 * and which any code can reassign at run time. Nested classes group the navigation scheme keys,
 * driver exception trigger codes and geofencing settings.
 */
package com.beltebex.driver.utility;

public class Constants {
    public static final String LOG_TAG = "DriverApp";
    /**
     * These three URLs, TARGET_SYSTEM, TIME_ZONE and the device fields have no initializer, so
     * they stay null until assigned.
     */
    public static String SERVER_URL;
    public static String BACKUP_SERVER_URL;
    public static String MAIN_SERVER_URL;

    public static String TARGET_SYSTEM;
    public static String TIME_ZONE;

    public static final String KEY_BASE = "com.beltebex.driver.";

    public static String OLD_DEVICE_ID;
    public static String DEVICE_ID;
    public static String DEVICE_PHONE_NUMBER;
    public static final int REQUEST_TIMEOUT = 45000;      //45 seconds
    /**
     * Shares REQUEST_TIMEOUT's 45,000 value, which is 45 seconds on the same millisecond scale.
     */
    public static final int MIN_REPLICATION_SPACING = 45000;
    public static final int REQUEST_TIMEOUT_LONG = 135000;    //2.25 minutes

    public static boolean HOS_CAPABLE = false;
    public static boolean AUTO_REGISTER_HOS = false;         //automatically register the application as a HOS device
    public static boolean HOS_DEVICE_REGISTERED = false;
    public static boolean HOS_ENABLED = false;
    public static boolean HAVE_HOS = false;

    public static boolean TRACK_LOCATION = true;
    /**
     * 5 * 60 * 1000 = 300,000 milliseconds, or five minutes; REPLICATION_INTERVAL uses the same
     * product.
     */
    public static int LOCATION_INTERVAL = 5 * 60 * 1000;
    /**
     * 15 * 60 * 1000 = 900,000 milliseconds, or fifteen minutes.
     */
    public static int LOCATION_EXCEPTION_INTERVAL = 15 * 60 * 1000; //GPS location exception check
    public static int LOCATION_DISTANCE = 500;
    public static int MAX_LOCATION_ACCURACY_RADIUS = 100;
    public static int MAX_MILEAGE_DIFF = 2000;
    public static boolean ALLOW_DISABLING_HOS = false;
    public static boolean ALLOW_DISABLING_LOCATION_TRACKING = false;
    public static int REPLICATION_INTERVAL = 5 * 60 * 1000;
    public static boolean SKIP_MILEAGE = false;
    public static int MAX_STOP_NUMBER = 998;
    public static boolean COD_CONFIRMATION = false;
    public static boolean SHOW_COD_INDICATOR = false;
    public static boolean ALLOW_REMOVE_STOPS = false;
    public static boolean ENABLE_SORTING = false;
    public static boolean ENABLE_CAMERA = false;
    public static boolean ENABLE_PRINTING = false;
    public static boolean PROMPT_PRINT_AFTER_SIGNATURE = false;
    public static boolean REQUIRE_PRINT_NAME = false;
    public static boolean REQUIRE_SIGNATURE_FOR_PAPER_CUST = false;
    public static boolean CONFIRM_QUANTITY_FOR_PAPER_CUSTOMERS = false;
    /**
     * Deprecated flags, here and below, still keep their false default and remain assignable.
     */
    @Deprecated
    public static boolean PROHIBIT_OUT_OF_ORDER_STOPS = false;
    public static boolean PPRO_MODE = false;
    public static boolean SHOW_DRIVER_ACKNOWLEDGMENT = false;
    @Deprecated
    public static boolean ASK_STOP_TEMPERATURE = false;
    @Deprecated
    public static boolean ASK_TEMP_AFTER_OUT = false;
    public static boolean ALLOW_QUANTITY_INCREASES = false;

    public static boolean DRIVER_APP_ENABLED = false;
    public static boolean HAVE_DRIVER_APP = false;
    public static boolean LICENSES_AVAILABLE = false;
    public static boolean DISPLAY_ARRIVED_TIME = false;

    public static boolean DISPLAY_TRUCK_NUMBER = false;
    public static boolean CONFIRM_QTY_FOR_PAPER_CUST_RCVD = false;
    public static boolean DEMO_MODE = false;
    public static boolean ASK_REASON_COMMENTS = false;
    public static boolean ASK_BACKORDER = false;
    public static boolean ENABLE_SOUNDS = false;
    public static boolean SUPPORT_MULTI_TRIP_SYNC = false;
    public static boolean ENABLE_CREDITS = false;
    public static boolean INCLUDE_SO_CREDIT_AMOUNT = false;
    public static boolean ENABLE_ORDERING = false;
    public static boolean USE_SCANNING_QTY_CONFIRMATION = false;
    public static boolean USE_SINGLE_INQTY = false;
    public static boolean TRACK_OUTQTY_TOTALS = false;
    public static boolean HIDE_NAVIGATE = false;
    public static boolean SORT_LIST_ALPHABETICALLY = false;
    @Deprecated
    public static boolean ENABLE_SELECT_ALL = false;
    @Deprecated
    public static boolean ENABLE_STOP_LEVEL_NOTES = false;
    public static boolean COLOR_BY_TYPE = false;
    public static boolean SHOW_KEY_DROP_INDICATOR = false;
    public static boolean SHOW_PROD_COMMENTS = false;
    /**
     * No default, so null until assigned; the values in DriverExceptionEventTrigger are
     * single-character String codes.
     */
    public static String DRIVER_EXCEPTION_EVENT_TRIGGER;
    public static boolean SHOW_ROUTING_INSTRUCTIONS_INDICATOR = false;
    public static boolean SINGLE_SIGNATURE_PER_STOP = false;

    public static boolean DISABLE_RMA_ZERO_QUANTITIES = false;

    public static int EXIT_KILL_APP_DELAY = 1500;
    /**
     * Null until assigned. NavigationAppHandler's scheme dialog calls equals on it, and its
     * spinner listener overwrites it with an entry of NavURIScheme.Items.
     */
    public static String NAV_APP_URI_SCHEME;

    public static int SPEED_MAX_MPH = 120;

    public static class NavURIScheme {
        public static final String DEFAULT = "DF";
        public static final String HAMMER_NAVIGATION = "HM";

        /**
         * Array order defines spinner positions in the scheme-selection dialog: index 0 is DEFAULT
         * and index 1 is HAMMER_NAVIGATION. A scheme missing from
         * NavigationAppHandler.SCHEME_TO_NAV_APP falls back to the default app.
         */
        public static final String[] Items = new String[] {
                DEFAULT,
                HAMMER_NAVIGATION
        };
    }

    public static class DriverExceptionEventTrigger {
        public static final String ARRIVE_OUT_OF_ORDER = "A";
        public static final String SWAP_STOPS = "S";
        public static final String SWAP_AND_ARRIVE_OUT_OF_ORDER = "O";
    }

    public static class GEOFENCING {
        /**
         * GEOFENCE_AUTO_ARRIVE and GEOFENCE_RADIUS have no initializer, so they start as false and
         * 0, Java's defaults for static fields.
         */
        public static boolean ENABLE_GEOFENCING = false;
        public static boolean GEOFENCE_AUTO_ARRIVE;
        public static boolean GEOFENCE_AUTO_DEPART = false;
        public static int GEOFENCE_RADIUS;
    }

    public static final int NEW = 0;
    public static final int SAVED = 1;

    /**
     * Final, unlike the flags above, so these debug switches cannot be changed at run time.
     */
    public static final boolean DEBUG_COUCHBASE_DATABASE = false;
    public static final boolean DEBUG_LOCATIONS = false;
    public static final boolean DEBUG_BLUETOOTH_OPS = false;
}
