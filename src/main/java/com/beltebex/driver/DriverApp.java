/*
 * Sets up process-wide services in onCreate and exposes them through the static INSTANCE:
 * Firebase, a main-thread handler, a handler on one background thread, the shared Volley request
 * queue, a Bluetooth LE capability flag and two notification channels. Other methods read device
 * identity into Constants fields, hand out the session and server preference files, check
 * connectivity and hold a screen wake lock. The app state database is opened lazily under the
 * instance lock. On delivery exit the location service is stopped, the wake lock released and
 * ExitAppActivity started on the main thread.
 */
package com.beltebex.driver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.utility.ConfigurationFile;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.io.File;
import java.util.UUID;

/**
 * The application: shared handlers, preferences, device information and the app state database.
 */
public class DriverApp extends Application {

    /**
     * Set at the start of onCreate; broadcastUpdate dereferences it without a check, so it needs
     * the application to have been created.
     */
    public static DriverApp INSTANCE;

    /** The device's configuration file, set by {@link #initializeConfigurationFile(Context)}. */
    public static ConfigurationFile CONFIGURATION_FILE;

    public static final String KEY_SESSION_DATA = "sessionData";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String APP_STATE_DATABASE_NAME = "app_state";
    public static final String CHANNEL_SERVICES = "com.beltebex.driver.Services";
    public static final String CHANNEL_HOS_NOTIFICATIONS = "com.beltebex.driver.HosNotifications";

    private Handler uiHandler;
    private Handler bgHandler;
    private Database appStateDatabase;
    private PowerManager.WakeLock screenWakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;

        // Firebase is started from the app's own options (no google-services file)
        if (FirebaseApp.getApps(this).isEmpty()) {
            // initializeApp for the default app throws if one already exists, which the emptiness
            // check above prevents.
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .build();
            FirebaseApp.initializeApp(this, options);
        }

        uiHandler = new Handler(Looper.getMainLooper());
        // One dedicated thread with its own looper backs bgHandler, so work posted through
        // runInBackground runs off the main thread, one runnable at a time in post order.
        HandlerThread backgroundThread = new HandlerThread(getClass().getSimpleName() + "-background");
        backgroundThread.start();
        bgHandler = new Handler(backgroundThread.getLooper());

        // The queue Volley.newRequestQueue would build, without its legacy Apache HTTP stack branch
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        // The queue is started before it is published to BaseWebService, so requests added
        // afterwards are processed at once.
        requestQueue.start();
        BaseWebService.requestQueue = requestQueue;

        // Devices without Bluetooth LE are marked as not HOS capable.
        Constants.HOS_CAPABLE = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        createNotificationChannels();
    }

    private void createNotificationChannels() {
        // Notification channels exist only from API 26; creating one whose id already exists keeps
        // that channel, so repeating these calls on each start is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance makes service notifications silent, while the high importance of the
            // HOS channel lets its notifications sound and pop up.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_SERVICES,
                    getString(R.string.notify_channel_services), NotificationManager.IMPORTANCE_LOW));
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_HOS_NOTIFICATIONS,
                    getString(R.string.notify_channel_hos), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    //region Logging

    public static void log_d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void log_w(String msg) {
        log(Log.WARN, "***WARNING***\n" + msg);
    }

    public static void log_e(String msg) {
        log(Log.ERROR, msg);
    }

    /**
     * Logcat always gets the message; Utilities.log is added only once the application exists, so
     * logging before onCreate reaches logcat alone.
     */
    private static void log(int priority, String msg) {
        Log.println(priority, Constants.LOG_TAG, msg);
        if (INSTANCE != null) {
            Utilities.log(priority, null, msg);
        }
    }

    //endregion

    /**
     * Reads the device's configuration file into {@link #CONFIGURATION_FILE}.
     *
     * @return true if a configuration file was read.
     */
    public boolean initializeConfigurationFile(Context context) {
        // Any read failure is sent to Crashlytics and leaves CONFIGURATION_FILE null, so false is
        // returned both on failure and when read yields null.
        try {
            CONFIGURATION_FILE = ConfigurationFile.read(context);
        } catch (Exception e) {
            CONFIGURATION_FILE = null;
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return CONFIGURATION_FILE != null;
    }

    public String getDriverDeviceId() {
        return getDriverDeviceId(false);
    }

    /**
     * Gets the id this device is known by on the server.
     *
     * @param refresh read the id from the system again instead of using the one already read.
     */
    @SuppressLint("HardwareIds")
    public String getDriverDeviceId(boolean refresh) {
        // The id is cached in Constants.DEVICE_ID and read again only on refresh or while that
        // cache is null or empty.
        if (refresh || Utilities.isNullOrEmpty(Constants.DEVICE_ID)) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (Utilities.isNullOrEmpty(deviceId)) {
                // No system id: use one made for this installation
                SharedPreferences prefs = getServerDataPreferences();
                // The generated UUID is stored in the server data preferences, so the same
                // fallback id is found after a restart instead of a new one being made.
                deviceId = prefs.getString(KEY_DEVICE_ID, null);
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString();
                    prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
                }
            }
            Constants.DEVICE_ID = deviceId;
        }

        return Constants.DEVICE_ID;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDevicePhoneNumber() {
        // API 26 and later check READ_PHONE_NUMBERS, older versions READ_PHONE_STATE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            try {
                String phoneNumber = telephonyManager.getLine1Number();
                // A null or empty number keeps the value already in Constants, so a number read
                // earlier can still be returned when none is available now.
                if (!Utilities.isNullOrEmpty(phoneNumber)) {
                    Constants.DEVICE_PHONE_NUMBER = phoneNumber;
                }
            } catch (SecurityException e) {
                // getLine1Number can still throw despite the permission check; the cached value is
                // then returned as is.
                log_w("Unable to read the device phone number: " + e.getMessage());
            }
        }

        return Constants.DEVICE_PHONE_NUMBER;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Reaching here means the app's own package was not found; an empty name is returned.
            return "";
        }
    }

    public SharedPreferences getSessionDataPreferences() {
        return getSharedPreferences(KEY_SESSION_DATA, MODE_PRIVATE);
    }

    public SharedPreferences getServerDataPreferences() {
        return getSharedPreferences(SettingsActivity.KEY_SERVER_DATA, MODE_PRIVATE);
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public Handler getBgHandler() {
        return bgHandler;
    }

    public void runInBackground(Runnable runnable) {
        bgHandler.post(runnable);
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the info is null and the device counts as offline; with one,
        // isConnected decides.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Keeps the screen on once the driver uses the app, until the app exits or its task is removed.
     */
    @SuppressLint("WakelockTimeout")
    public void acquireScreenWakeLock() {
        // The lock is created once and is not reference counted, so a single release drops it
        // however often acquire ran; it has no timeout and is held until released.
        if (screenWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "DriverApp:screen");
            screenWakeLock.setReferenceCounted(false);
        }
        if (!screenWakeLock.isHeld()) {
            screenWakeLock.acquire();
        }
    }

    public void releaseScreenWakeLock() {
        // Does nothing when the lock was never created or is not held, so it can be called
        // repeatedly.
        if (screenWakeLock != null && screenWakeLock.isHeld()) {
            screenWakeLock.release();
        }
    }

    /**
     * Sends an app-wide broadcast with a boolean in its "broadcastExtraData" extra.
     */
    public static void broadcastUpdate(String action, boolean extraData) {
        Intent intent = new Intent(action);
        intent.putExtra("broadcastExtraData", extraData);
        INSTANCE.sendBroadcast(intent);
    }

    /**
     * The database that background services save their state in, opened on first use.
     *
     * @return the database, or null if it can't be opened.
     */
    public synchronized Database getAppStateDatabase() {
        // Synchronized so concurrent first calls open the database once; if opening fails the
        // field stays null and the next call tries again.
        if (appStateDatabase == null) {
            try {
                Manager manager = new Manager(new AndroidContext(this), Manager.DEFAULT_OPTIONS);
                appStateDatabase = manager.getDatabase(APP_STATE_DATABASE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return appStateDatabase;
    }

    /**
     * Called when the delivery part of the app has finished its final sync on exit: stops the
     * location service and closes the app through {@link ExitAppActivity}.
     */
    public void deliveryExitComplete() {
        log_d("Delivery exit complete, closing the app");

        // The location service is stopped only when its controller exists.
        if (LocationController.INSTANCE != null) {
            LocationController.INSTANCE.stop();
        }
        releaseScreenWakeLock();

        // Posted to the main looper so the activity starts from the UI thread even when this runs
        // on a background thread; NEW_TASK is needed to start from the application context, and
        // CLEAR_TASK removes the task's other activities, leaving ExitAppActivity with the kill
        // delay.
        uiHandler.post(() -> {
            Intent intent = new Intent(this, ExitAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(ExitAppActivity.EXTRA_KILL_DELAY, Constants.EXIT_KILL_APP_DELAY);
            startActivity(intent);
        });
    }
}
