/*
 * Startup activity that runs a chain of asynchronous steps before handing off to LoginActivity.
 * onCreate loads the server URLs, target system and time zone from shared preferences into static
 * Constants fields, then checks phone permissions. Once they are granted, loadApp applies any
 * configuration-file overrides, testing the connection when something changed.
 * validateHOSLicensing checks licensing, getSystemSettings reads whether location tracking may be
 * disabled, and the location-permission steps end in startLocationService, which starts the HOS
 * services or goes straight to login. Each step starts only from the previous step's callback,
 * dialog button or permission result, and state passes through Constants, nextHosSequenceId and
 * the two result launchers.
 */
package com.beltebex.driver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.control.ConstantsController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TruckQCController;
import com.beltebex.driver.hosobject.CompletionCallback;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONObject;

import java.util.TimeZone;

@SuppressWarnings("deprecation")
public class SplashActivity extends BaseActivity {

    public static final String KEY_DEFAULTS = "defaults";
    public static final String KEY_TIME_ZONE = "timeZone";
    /**
     * Accepts only ASCII letters, digits, forward slashes and backslashes, in any number including
     * none, so an empty target system is valid. For example "abc/def" matches and "abc def" does
     * not. The Java literal's four backslashes become two in the regex, which match a single
     * backslash character.
     */
    public static final String REGEX_STR_VALID_SETSYS = "^[a-zA-Z0-9/\\\\]*$";

    /**
     * Request codes that onRequestPermissionsResult uses to tell the phone-state request apart
     * from the location request; only their being distinct matters here.
     */
    private static final int REQUEST_PHONE_STATE_PERM = 0x1eb;
    private static final int REQUEST_LOCATION_PERMS = 0x11b;

    private static final int TAG_VALIDATE_HOS = 1;

    private ProgressBar progressBarView;
    private boolean gotSystemSettings = false;
    /**
     * Filled from the licensing response's "nextSequenceId" only when HOS is enabled, then passed
     * to HosSession as an intent extra; it stays 0 in every other path.
     */
    private int nextHosSequenceId = 0;

    /**
     * Opening step of the startup chain; everything after requestRequiredPermissions continues
     * from callbacks rather than from this method.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize the db for the session controller
        SessionController.Instance.initAppDatabase(this);

        // Ensure TruckQCController is initialized.
        TruckQCController.Instance.initialize();

        // Started from the launcher while the app already has a task with other activities below
        // this one: finish instead of running startup a second time. The database and
        // TruckQCController setup above still run, but nothing from setContentView onward does.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            log_w("Trying to re-launch when app instance already exists");
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        progressBarView = findViewById(R.id.progressBarView);

        // A missing "server" key reads as an empty string, so SERVER_URL is never null after this
        // line; MAIN_SERVER_URL keeps this stored value even if later steps replace SERVER_URL.
        SharedPreferences sharedPrefs = getSharedPreferences("serverData", MODE_PRIVATE);
        Constants.SERVER_URL = sharedPrefs.getString("server", "");
        Constants.MAIN_SERVER_URL = Constants.SERVER_URL;
        Constants.BACKUP_SERVER_URL = sharedPrefs.getString("backupServerUrl", "");
        Constants.TARGET_SYSTEM = sharedPrefs.getString("targetSystem", "");
        // A stored target system with any other character is cleared in both the static field and
        // preferences; an empty value matches the pattern, so nothing is rewritten when none is
        // set.
        if (!Constants.TARGET_SYSTEM.matches(REGEX_STR_VALID_SETSYS)) {
            SharedPreferences.Editor editor = getSharedPreferences("serverData", MODE_PRIVATE).edit();
            Constants.TARGET_SYSTEM = "";
            editor.putString("targetSystem", Constants.TARGET_SYSTEM);
            editor.apply();
        }

        // && binds tighter than ||, so this reads as (server non-empty and "server" key absent) or
        // (backup non-empty and "backupServerUrl" key absent); when it holds, both current values
        // are written back together.
        if (!Utilities.isNullOrEmpty(Constants.SERVER_URL) && !sharedPrefs.contains("server")
                || !Utilities.isNullOrEmpty(Constants.BACKUP_SERVER_URL) && !sharedPrefs.contains("backupServerUrl")) {
            getSharedPreferences("serverData", MODE_PRIVATE)
                    .edit()
                    .putString("server", Constants.SERVER_URL)
                    .putString("backupServerUrl", Constants.BACKUP_SERVER_URL)
                    .apply();
        }

        SharedPreferences prefs = getSharedPreferences(KEY_DEFAULTS, MODE_PRIVATE);
        // The stored zone wins; the device default is used when the key is missing or, through the
        // check below, when the stored value is empty. Writing it back each launch keeps the key
        // present for later reads.
        Constants.TIME_ZONE = prefs.getString(KEY_TIME_ZONE, TimeZone.getDefault().getID());
        if (Utilities.isNullOrEmpty(Constants.TIME_ZONE)) {
            Constants.TIME_ZONE = TimeZone.getDefault().getID();
        }
        prefs.edit().putString(KEY_TIME_ZONE, Constants.TIME_ZONE).apply();

        // In demo mode with no stored server, a built-in demo URL is used for this run only; it is
        // not saved, and MAIN_SERVER_URL, copied earlier, stays empty.
        if (Constants.DEMO_MODE && Constants.SERVER_URL.isEmpty()) {
            Constants.SERVER_URL = "http://demo.server.example/services/services";
        }

        // Save previous device id, or empty string if none.
        Constants.OLD_DEVICE_ID = DriverApp.INSTANCE.getServerDataPreferences().getString("oldDeviceId", "");

        // Continues straight into loadApp when the phone permissions are already held; otherwise
        // the chain resumes in onRequestPermissionsResult.
        requestRequiredPermissions();
    }

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity starts, as registerForActivityResult requires. Whatever the result, returning from
     * the permission settings screen opened by the location-denial dialogs re-runs
     * requestLocationPermission.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> requestLocationPermission());

    /**
     * Same pattern for the phone permissions: coming back from the settings screen re-checks them
     * through requestRequiredPermissions, which either continues to loadApp or asks again.
     */
    ActivityResultLauncher<Intent> phonePermissionSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> requestRequiredPermissions());

    @Override
    protected void onStart() {
        super.onStart();
        hideBaseUI();
    }

    /**
     * From API 30 (R) both READ_PHONE_STATE and READ_PHONE_NUMBERS must be held; below that only
     * READ_PHONE_STATE. The request below asks for exactly the same set that was checked.
     */
    private void requestRequiredPermissions() {
        boolean hasRequiredPerms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            hasRequiredPerms = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED;
        } else {
            hasRequiredPerms = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }

        if (hasRequiredPerms) {
            loadApp();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS},
                        REQUEST_PHONE_STATE_PERM);
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PHONE_STATE_PERM);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Result of the phone-permission request; loadApp is reached only when every requested
            // permission was granted.
            case REQUEST_PHONE_STATE_PERM: {
                // An empty result array means the request was interrupted before the user
                // answered, so the request is simply made again.
                if (grantResults.length == 0) {
                    requestRequiredPermissions();
                    break;
                }
                // The first denied entry shows the dialog and returns, so a single denial among
                // two permissions is enough to stop loadApp.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        createAlert(R.string.error_splash_title_phone_permission_denied, R.string.error_splash_msg_phone_permission_denied)
                                .setPositiveButton(R.string.text_OK, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // canAskAgain turns false when any permission is still
                                        // denied and the system no longer wants a rationale shown,
                                        // meaning a new request would not show its prompt. In that
                                        // case the app settings screen is opened instead, and its
                                        // launcher re-checks on return.
                                        boolean canAskAgain = true;
                                        for (String permission : permissions) {
                                            if (ActivityCompat.checkSelfPermission(SplashActivity.this, permission) != PackageManager.PERMISSION_GRANTED
                                                    && !ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, permission)) {
                                                canAskAgain = false;
                                            }
                                        }
                                        if (canAskAgain) {
                                            requestRequiredPermissions();
                                        } else {
                                            // Show the app's permission settings screen
                                            phonePermissionSettingsLauncher.launch(Utilities.getAppPermissionsIntent(getPackageName()));
                                        }
                                    }
                                })
                                .show();
                        return;
                    }
                }
                loadApp();
                break;
            }
            case REQUEST_LOCATION_PERMS: {
                // Only the first result is checked, and ACCESS_FINE_LOCATION is first in every
                // array that displayProminentLocationDisclosure requests, so this means fine
                // location granted.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (!granted) {
                    // When the server does not allow turning tracking off, the dialog's only
                    // button opens the settings screen, and returning re-runs
                    // requestLocationPermission. Startup therefore cannot move past this point
                    // until location is granted.
                    if (!Constants.ALLOW_DISABLING_LOCATION_TRACKING) {
                        createErrorAlert(
                                R.string.error_splash_title_location_permissions_denied,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                        R.string.error_splash_msg_location_permissions_denied_post_api_31 :
                                        R.string.error_splash_msg_location_permissions_denied
                        )
                                .setNegativeButton(R.string.text_OK, (dialog, which) -> {
                                    // Show the app's permission settings screen
                                    Intent intent = Utilities.getAppPermissionsIntent(getPackageName());
                                    someActivityResultLauncher.launch(intent);
                                })
                                .create()
                                .show();
                    } else {
                        // With tracking optional, an empty result starts the location service
                        // without a dialog and leaves TRACK_LOCATION as it was.
                        if (grantResults.length <= 0) {
                            startLocationService();
                            return;
                        }

                        // Only approx. location allowed. Show warning with options
                        boolean allowedApproxLocationOnly = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                        // On API 31+ the request was fine then coarse, so index 1 is coarse
                        // location; fine denied with coarse granted means approximate only, and a
                        // warning is shown. Short-circuiting keeps index 1 from being read on
                        // older APIs, where the generic denied text appears instead.
                        createErrorAlert(
                                allowedApproxLocationOnly ?
                                        R.string.error_splash_title_location_permissions_approximate_warning :
                                        R.string.error_splash_title_location_permissions_denied,
                                allowedApproxLocationOnly ?
                                        R.string.error_splash_msg_location_permissions_approximate_warning :
                                        R.string.error_splash_msg_location_permissions_denied
                        )
                                .setPositiveButton(R.string.text_Continue, (dialog, which) -> {
                                    // Continue with app-specific location disabled
                                    Constants.TRACK_LOCATION = false;
                                    // Continue leaves TRACK_LOCATION false but still starts the
                                    // service and moves on to HOS or delivery startup, while
                                    // Resolve goes to the settings screen.
                                    startLocationService();
                                })
                                .setNegativeButton(R.string.text_Resolve, (dialog, which) -> {
                                    Intent intent = Utilities.getAppPermissionsIntent(getPackageName());
                                    someActivityResultLauncher.launch(intent);
                                })
                                .create()
                                .show();
                    }
                } else {
                    // The "fine" location permission has been granted.
                    Constants.TRACK_LOCATION = true;
                    // Fine location granted here, so tracking is on and startup moves to the
                    // service and the HOS-or-delivery choice.
                    startLocationService();
                }
                break;
            }
        }
    }

    private void loadApp() {

        try {
            // Only when the configuration file initializes do its values get compared with the
            // stored ones; otherwise this block is skipped and the stored settings are used as
            // they are.
            if (DriverApp.INSTANCE.initializeConfigurationFile(getApplicationContext())) {
                boolean serverUrlDataValidated = false;
                // The editor is committed only in onPassResponse, so new values reach preferences
                // only after a passing connection test. On failure they stay in the static fields
                // for this run only.
                final SharedPreferences.Editor editor = getSharedPreferences("serverData", MODE_PRIVATE).edit();

                if (DriverApp.CONFIGURATION_FILE.getServerUrl() != null) {
                    if (!Constants.SERVER_URL.equalsIgnoreCase(DriverApp.CONFIGURATION_FILE.getServerUrl())) {
                        Constants.SERVER_URL = DriverApp.CONFIGURATION_FILE.getServerUrl();
                        serverUrlDataValidated = true;
                    }
                }

                if (DriverApp.CONFIGURATION_FILE.getBackupServerUrl() != null) {
                    if (!Constants.BACKUP_SERVER_URL.equalsIgnoreCase(DriverApp.CONFIGURATION_FILE.getBackupServerUrl())) {
                        Constants.BACKUP_SERVER_URL = DriverApp.CONFIGURATION_FILE.getBackupServerUrl();
                        serverUrlDataValidated = true;
                    }
                }

                if (DriverApp.CONFIGURATION_FILE.getTargetSystemValue() != null) {
                    if (!Constants.TARGET_SYSTEM.equalsIgnoreCase(DriverApp.CONFIGURATION_FILE.getTargetSystemValue())) {
                        Constants.TARGET_SYSTEM = DriverApp.CONFIGURATION_FILE.getTargetSystemValue();
                        serverUrlDataValidated = true;
                    }
                }

                // Test the server connection only when the configured server data has changed.
                if (serverUrlDataValidated) {
                    showProgDialog(R.string.prog_title_testing_connection);
                    // Only the primary SERVER_URL is tested; the backup URL and target system are
                    // saved with it without a separate check.
                    BaseWebService.testServerConnection(Constants.SERVER_URL, new BaseWebService.ResponseHandler() {
                        @Override
                        public void onPassResponse(LiveConnectResponse response) {
                            editor.putString("server", Constants.SERVER_URL);
                            editor.putString("backupServerUrl", Constants.BACKUP_SERVER_URL);
                            editor.putString("targetSystem", Constants.TARGET_SYSTEM);
                            editor.apply();

                            hideProgDialog();
                            validateHOSLicensing();
                        }

                        @Override
                        public void onFailResponse(LiveConnectResponse response) {
                            // The failure text is the response code, plus ": " and the detail
                            // message when present; for "UNSUPPORTED" a line naming the driver app
                            // id is added.
                            String message = response.getResponse();
                            if (!Utilities.isNullOrEmpty(response.getResponseMessage())) {
                                message += ": " + response.getResponseMessage();
                            }
                            if ("UNSUPPORTED".equalsIgnoreCase(response.getResponse())) {
                                message += "\n\n" + getString(R.string.error_msg_unsupported_app_id, BaseWebService.APP_ID_DRIVER);
                            }
                            showAlertToTryAgain(message);
                        }

                        @Override
                        public void onNetworkFail() {
                            showAlertToTryAgain(getString(R.string.error_msg_test_server_url_network_fail));
                        }

                        @Override
                        public void onConflictResponse(LiveConnectResponse response) {
                            showAlertToTryAgain(getString(R.string.error_msg_unknown));
                        }

                        // An empty message is replaced with the generic unknown-error text. The
                        // dialogs are built inside runOnUiThread, with the server URL dialog
                        // opened first and the error alert shown on top of it.
                        private void showAlertToTryAgain(String msg) {
                            final String finalMsg = Utilities.isNullOrEmpty(msg) ? getString(R.string.error_msg_unknown) : msg;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgDialog();
                                    showSetServerUrlDialog();
                                    createErrorAlert(finalMsg).show();
                                }
                            });
                        }
                    });

                    // Return so the fall-through below does not also start licensing; the test's
                    // handlers decide the next step.
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception while reading or applying the configuration is recorded to
            // Crashlytics, and startup continues below with the current values.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // Reached without a configuration change: an empty server URL, meaning none stored and not
        // in demo mode, sends the user to the server dialog first.
        if (Utilities.isNullOrEmpty(Constants.SERVER_URL)) {
            showSetServerUrlDialog();
        } else {
            validateHOSLicensing();
        }
    }

    /**
     * Shared entry to the server URL dialog: a completed dialog always continues to
     * validateHOSLicensing, and the back key closes the activity.
     */
    private void showSetServerUrlDialog() {

        showSetServerUrlDialog(new CompletionCallback() {
            @Override
            public void onComplete(Object result) {
                validateHOSLicensing();
            }

        }, true, false).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP makes one back press finish once instead of on both
                // the key-down and key-up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                    return true;
                }

                return false;
            }
        });
    }

    private void validateHOSLicensing() {
        showProgDialog(R.string.prog_title_validate_licensing);

        // The local copy feeds only the log line; the licensing call itself receives no URL
        // argument.
        final String serverUrl = Constants.SERVER_URL;
        log_v("Server URL: " + serverUrl);
        FirebaseCrashlytics.getInstance().setCustomKey("serverURL", Constants.SERVER_URL);

        BaseWebService.validateHosLicensing(new BaseWebService.ResponseHandler() {
            @Override
            public void onPassResponse(LiveConnectResponse response) {
                hideProgDialog();
                if (Constants.HOS_ENABLED) {

                    // optInt yields 0 when "nextSequenceId" is absent, matching the field's
                    // default.
                    nextHosSequenceId = response.getResponseData().optInt("nextSequenceId");

                    // HOS is on but the device cannot run it. "Exempt Driver" continues to system
                    // settings with HOS_ENABLED unchanged, while Exit ends the activity and
                    // removes its task.
                    if (!Constants.HOS_CAPABLE) {
                        log_w("HOS use not possible. Device does not support Bluetooth Low Energy");
                        createErrorAlert(R.string.error_msg_hos_not_supported)
                                .setPositiveButton("Exempt Driver", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        getSystemSettings();
                                    }
                                })
                                .setNegativeButton(R.string.text_Exit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAndRemoveTask();
                                    }
                                })
                                .show();
                        return;

                    }
                }
                getSystemSettings();
            }

            @Override
            public void onFailResponse(LiveConnectResponse response) {
                hideProgDialog();
                // "UNSUPPORTED" and "FAIL" fall back to delivery-only features and continue.
                // "SHUTDOWN" and any unrecognized code try the offline license info instead.
                switch (response.getResponse()) {
                    case "UNSUPPORTED":
                    case "FAIL":
                        log_d("DRIVERHOS unsupported or validateHOSLicensing failed. " +
                                "HOS disabled, loading Delivery features only.");
                        Constants.DRIVER_APP_ENABLED = true;
                        getSystemSettings();
                        break;
                    case "SHUTDOWN":
                    default:
                        checkOfflineLicenseInfo(R.string.error_msg_validate_hos_fail_system_shutdown);
                        break;
                }
            }

            @Override
            public void onNetworkFail() {
                hideProgDialog();
                checkOfflineLicenseInfo(R.string.error_msg_network_fail_ok_try_again);
            }

            @Override
            public void onConflictResponse(LiveConnectResponse response) {
                hideProgDialog();
                showAlertToTryAgain(getString(R.string.error_msg_unknown));
            }

            // Loads the license flags saved in session preferences into Constants through
            // ConstantsController. If either HOS or the driver app ends up enabled, startup
            // continues offline; otherwise the retry dialog shows the given message.
            private void checkOfflineLicenseInfo(int errorResId) {
                SharedPreferences sharedPreferences = DriverApp.INSTANCE.getSessionDataPreferences();
                ConstantsController.Instance.readOfflineLicenseInfo(sharedPreferences);
                if (Constants.HOS_ENABLED || Constants.DRIVER_APP_ENABLED) getSystemSettings();
                else {
                    log_w("No offline license info, unable to continue.");
                    showAlertToTryAgain(getString(errorResId));
                }
            }

            private void showAlertToTryAgain(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // OK retries licensing against the same server, while "change server"
                        // opens the server dialog, whose completion also retries licensing.
                        createErrorAlert(msg)
                                .setNegativeButton(R.string.text_OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        validateHOSLicensing();
                                    }
                                })
                                .setPositiveButton(R.string.button_label_change_server, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showSetServerUrlDialog();
                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }

    /**
     * Fetches one server setting, whether location tracking may be disabled, before any location
     * permission is requested, because the permission dialogs depend on it.
     */
    private void getSystemSettings() {
        showProgDialog(R.string.prog_title_getting_system_settings, R.string.prog_msg_default_please_wait);
        JSONObject jData = BaseWebService.createGetSystemSettingsJsonObject();
        BaseWebService.sendRequest(jData, new BaseWebService.BasicResponseHandler() {
            @Override
            protected void onPreResponseHandler(LiveConnectResponse response) {
                // The progress dialog is hidden in the pre-response hook rather than in onPass and
                // onFail, so neither of those has to do it.
                hideProgDialog();
            }

            @Override
            public void onPass(LiveConnectResponse response) {
                JSONObject json = response.getResponseData();
                // A missing flag counts as false. The value is also saved in session preferences
                // so a later failed request can reuse it.
                Constants.ALLOW_DISABLING_LOCATION_TRACKING = json.optBoolean("allowDisablingLocationTracking", false);
                DriverApp.INSTANCE.getSessionDataPreferences().edit()
                        .putBoolean("allowDisablingLocationTracking", Constants.ALLOW_DISABLING_LOCATION_TRACKING)
                        .apply();
            }

            @Override
            public void onFail(LiveConnectResponse response) {
                // On failure the last saved value is used, or false when none was ever saved, so
                // tracking stays mandatory by default.
                Constants.ALLOW_DISABLING_LOCATION_TRACKING = DriverApp.INSTANCE.getSessionDataPreferences()
                        .getBoolean("allowDisablingLocationTracking", false);
            }

            @SuppressLint("MissingSuperCall")
            @Override
            protected void onPostResponseHandler(LiveConnectResponse response) {
                // The chain continues to the location step from this post-response hook, not from
                // onPass or onFail.
                requestLocationPermission();
            }
        });
    }

    private void displayProminentLocationDisclosure() {
        // The dialog cannot be dismissed by back or outside touches, so its single button is the
        // only way on, and that button always makes a permission request.
        createErrorAlert(R.string.title_background_location_permission_disclosure,
                R.string.message_background_location_permission_disclosure)
                .setNegativeButton(R.string.dialog_understand, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // From API 31 request fine and coarse location together.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // From API 31 fine and coarse are requested together so the user can
                            // choose approximate location; onRequestPermissionsResult relies on
                            // this order when it reads index 1.
                            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                            ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_LOCATION_PERMS);
                            return;
                        }

                        String[] permissions;
                        // Background location is requested along with fine location only before API 30
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // On API 30 only fine location is requested, because background
                            // location has to be requested on its own from that level.
                            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                        } else {
                            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                        }

                        // Below API 30 fine and background location are requested in one call.
                        // Either way the result arrives under REQUEST_LOCATION_PERMS.
                        ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_LOCATION_PERMS);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void requestLocationPermission() {
        boolean hasFineLocationPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Below API 29 (Q) background location is not a separate permission, so it counts as held
        // there.
        boolean hasBackgroundLocationPermission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) ||
                (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);

        if (hasFineLocationPermission && hasBackgroundLocationPermission) {
            Constants.TRACK_LOCATION = true;
            startLocationService();

        } else {
            // A rationale flag means the user already denied fine location once; if the server
            // allows it, startup continues without tracking rather than asking again. Example on
            // API 30+: fine granted but background not gives no rationale, so the disclosure asks
            // for fine only, and that grant turns tracking on.
            if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && Constants.ALLOW_DISABLING_LOCATION_TRACKING) {
                Constants.TRACK_LOCATION = false;
                startLocationService();
            } else {
                displayProminentLocationDisclosure();
            }
        }
    }

    private void startLocationService() {
        log_d("Starting LocationController");
        // From API 26 (O) a background-started service has to go through startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LocationController.class));
        } else {
            startService(new Intent(this, LocationController.class));
        }

        // Final branch of startup: HOS_ENABLED decides between starting the HOS services or going
        // straight to login.
        if (Constants.HOS_ENABLED) startHOSApp();
        else startDeliveryAppOnly();
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void startHOSApp() {
        log_v("HOS ENABLED");

        // Built up front because the broadcast receiver below needs it to start the login screen
        // once the communication service reports it is running.
        final Intent loginIntent = createActivityIntent(LoginActivity.class, true);

        log_v("Starting HosSession");
        Intent hosIntent = new Intent(this, HosSession.class);
        // Hands HosSession the sequence id taken from the licensing response; it is 0 when the
        // response did not include one.
        hosIntent.putExtra("nextSequenceId", nextHosSequenceId);
        startService(hosIntent);

        log_v("Starting BlueLinkCommService");
        // The receiver is registered before BlueLinkCommService is started, so the
        // "ACTION_SERVICE_STARTED" broadcast arrives after it is listening. It is registered on
        // the application context and removed from that same context.
        Utilities.registerReceiver(getApplicationContext(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ACTION_SERVICE_STARTED".equals(intent.getAction())) {
                    // Unregistering on the first matching broadcast makes it one-shot, so login is
                    // started only once.
                    getApplicationContext().unregisterReceiver(this);
                    startActivity(loginIntent);
                }
            }
        }, new IntentFilter("ACTION_SERVICE_STARTED"));
        startService(new Intent(this, BlueLinkCommService.class));
    }

    private void startDeliveryAppOnly() {
        log_v("HOS DISABLED: Company does not have HOS");
        // Without HOS no services besides location are started, and the login screen opens
        // immediately.
        goToActivity(LoginActivity.class, true);
    }
}
