/*
 * Lets the driver choose a Bluetooth LE device, connect to it and accept it as the session's ELD.
 * Scanning goes through BlueLinkCommService, which fills an observable list shown in a
 * RecyclerView, and runtime permissions gate each step: fine location, then BLUETOOTH_SCAN and
 * BLUETOOTH_CONNECT on API 31 and above. Tapping a row stops the scan, shows a progress dialog and
 * connects. Broadcasts then drive the flow: when services are discovered, the firmware version and
 * VIN are read and an accept/disconnect dialog is shown. Accepting stores the device in
 * HosSession, chains three reads, and finishes with RESULT_OK. The connectedToBlueLink flag,
 * shared by the receiver and the connection-lost handler, decides which error a dropped link
 * produces.
 */
package com.beltebex.driver;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.hosobject.BluetoothLeOp;
import com.beltebex.driver.utility.Utilities;

import java.util.List;

/**
 * Implements the row click listener so that taps in BtDeviceRecycleAdapter arrive at
 * onListItemClick.
 */
public class HOSBluetoothScanActivity extends HOSBaseActivity implements BaseActivity.RecycleListItemClickListener {

    /**
     * Request code checked in onActivityResult for the enable-Bluetooth screen; the other three
     * are the permission request codes handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_SCAN_PERMISSIONS = 2;
    private static final int REQUEST_BLUETOOTH_SCAN = 3;
    private static final int REQUEST_BLUETOOTH_CONNECT = 4;

    /**
     * Built once on first use and then reused, so repeated calls to showEnableBtDialog never stack
     * a second dialog.
     */
    private AlertDialog enableBtDialog;
    /**
     * Set in performScan and cleared in stopScan; onCreateOptionsMenu reads it to pick the menu
     * title and spinner.
     */
    private boolean scanning;
    private RecyclerView listView;
    /**
     * The same list instance is given to the adapter and to scanForLeDevices, so the service adds
     * devices to the rows being displayed; performScan clears it before each scan.
     */
    private ObservableList<BluetoothDevice> data;

    /**
     * Set on a row tap and read by attemptConnect, which may run later, after a connect permission
     * is granted.
     */
    private BluetoothDevice selectedDevice;
    private AlertDialog confirmBlueLinkDialog;
    private AlertDialog errorDialog;
    /**
     * True when the activity started with a live link, or after services were discovered. While it
     * is true, a disconnect counts as a lost link; while it is false, a disconnect is treated as
     * the wrong device having been connected.
     */
    private boolean connectedToBlueLink;

    private ProgressBar scanProgressBar;

    /**
     * Set before the scan permission request and cleared only when the permission is granted.
     * While set, onResume does not call scan() again.
     */
    private boolean scanPermissionRejected = false;

    /**
     * The ELD the session held before onCreate cleared it; onBackPressed reconnects to it.
     */
    BluetoothDevice prevAcceptedDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_bluetooth_scan);

        // Created in code and sized to the action icon dimension so it can serve as the spinner
        // menu item's action view while scanning.
        scanProgressBar = new ProgressBar(this);
        scanProgressBar.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.action_icon_size),
                (int) getResources().getDimension(R.dimen.action_icon_size)));
        scanProgressBar.setIndeterminate(true);

        listView = findViewById(R.id.listView);
        data = new ObservableArrayList<>();
        BtDeviceRecycleAdapter adapter = new BtDeviceRecycleAdapter(data);
        adapter.setOnClickListener(this);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        // Saves the session's device and then clears it, so the session holds no ELD until one is
        // accepted here or restored by the back press.
        prevAcceptedDevice = HosSession.INSTANCE.getBluetoothEld();
        HosSession.INSTANCE.setBluetoothEld(null); //clear current eld

        if (BlueLinkCommService.INSTANCE.getDevice() != null) {
            //activity is starting but we are connected to a blue link
            connectedToBlueLink = true;
            // The flag stays true, so the ACTION_DISCONNECTED that may follow skips the
            // incorrect-device error and simply resets the flag to false.
            BlueLinkCommService.INSTANCE.disconnect();
        }

        //for cancel of dialog
        setResult(RESULT_CANCELED);
    }

    /**
     * Rebuilt on every invalidateOptionsMenu call. While scanning, the scan item reads Stop and
     * the spinner shows the progress bar; otherwise the item reads Scan and the spinner is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_bluetooth_scan, menu);
        MenuItem scanItem = menu.findItem(R.id.action_scan);
        MenuItem spinner = menu.findItem(R.id.action_spinner);

        if (scanning) {
            scanItem.setTitle(getString(R.string.label_action_stop));
            spinner.setActionView(scanProgressBar);
            spinner.setVisible(true);
        } else {
            scanItem.setTitle(getString(R.string.label_action_scan));
            spinner.setActionView(null);
            spinner.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_scan) {
            if (scanning) {
                stopScan();
            } else {
                scan();
            }

            // scan() can return early, for example while waiting for a permission, so the menu is
            // refreshed here as well as in performScan and stopScan.
            invalidateOptionsMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();

        // Starts scanning automatically each time the screen resumes, unless a scan is already
        // running or the scan permission is pending or was denied.
        if (!scanning && !scanPermissionRejected) {
            scan();
        }
    }

    public void onPause() {
        super.onPause();

        // Stops an active scan when the screen is paused, so it does not keep running while the
        // user is away.
        if (scanning)
            stopScan();
    }

    /**
     * Does not call super, so the screen closes only through the finish() calls below. With a
     * previous device, the screen reconnects to it and finishes with the RESULT_CANCELED set in
     * onCreate. If connect throws, the session device is cleared again and the screen stays open
     * with an error.
     */
    public void onBackPressed() {
        //seems like they are out of options, if a previous bluetooth device is selected use that
        if (prevAcceptedDevice != null) {
            HosSession.INSTANCE.setBluetoothEld(prevAcceptedDevice);

            try {
                BlueLinkCommService.INSTANCE.connect(prevAcceptedDevice.getAddress());
                finish();
            } catch (BlueLinkCommService.BluetoothLeServiceException e) {
                //This should never happen
                HosSession.INSTANCE.setBluetoothEld(null);
                createErrorAlert(e.getMessage()).show();
                e.printStackTrace();
            }
        } else {
            //if NO bluetooth device is selected confirm before returning home!
            createAlert(R.string.alert_title_bluetooth_device_not_selected, R.string.alert_msg_bluetooth_device_not_selected)
                    .setPositiveButton(R.string.alert_btn_pos_bluetooth_device_not_selected, null)
                    .setNegativeButton(R.string.alert_btn_neg_bluetooth_device_not_selected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }


    /**
     * Returns true only when it has just started a permission request, and the caller must then
     * wait for REQUEST_BLUETOOTH_SCAN. A value of -1 is PERMISSION_DENIED. Below API 31 this
     * always returns false.
     */
    public boolean checkIfRequestBluetoothScanPermission() {
        if (ContextCompat.checkSelfPermission(this, BLUETOOTH_SCAN) == -1
                && Build.VERSION.SDK_INT >= 31) {
            scanPermissionRejected = true;
            ActivityCompat.requestPermissions(this, new String[]{BLUETOOTH_SCAN}, REQUEST_BLUETOOTH_SCAN);
            return true;
        }
        return false;
    }

    /**
     * Same check for BLUETOOTH_CONNECT. It leaves no flag behind, because the
     * REQUEST_BLUETOOTH_CONNECT result handler resumes the connection itself.
     */
    public boolean checkIfRequestBluetoothConnectPermission(){
        if (ContextCompat.checkSelfPermission(this, BLUETOOTH_CONNECT) == -1
                && Build.VERSION.SDK_INT >= 31) {
            ActivityCompat.requestPermissions(this, new String[]{BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT);
            return true;
        }
        return false;
    }

    /**
     * Checks in order: location permission, then whether the Bluetooth service is initialized,
     * then the scan permission; only after all three pass does performScan run. When location is
     * granted, the REQUEST_SCAN_PERMISSIONS branch only reports denial and does not start a scan.
     */
    public void scan() {

        // Scanning requires the fine location permission
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION},
                    REQUEST_SCAN_PERMISSIONS);
            return;
        }

        // Any exception is logged and sent to Crashlytics, and the scanning flag is left
        // unchanged.
        try {
            if (BlueLinkCommService.INSTANCE.checkInitialized()) {
                //Check if the app has permission to access BT scan
                if (!checkIfRequestBluetoothScanPermission()) {
                    performScan();
                }
            } else {
                // A false checkInitialized leads to the prompt to turn Bluetooth on.
                showEnableBtDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Callers must already have checked the permissions. The list is cleared first so that devices
     * from an earlier scan do not stay on screen.
     */
    public void performScan() {
        data.clear();
        scanning = true;
        invalidateOptionsMenu();
        BlueLinkCommService.INSTANCE.scanForLeDevices(data);
    }

    /**
     * Clears the flag before stopping the service scan. The flag and the menu change even if no
     * scan is running, as when ACTION_SCANNING_COMPLETE arrives.
     */
    public void stopScan() {
        scanning = false;
        invalidateOptionsMenu();
        BlueLinkCommService.INSTANCE.stopScanning();
    }

    /**
     * The dialog cannot be cancelled, so the driver must press the enable button. That opens the
     * system enable request, whose result comes back to onActivityResult under REQUEST_ENABLE_BT.
     */
    private void showEnableBtDialog() {
        if (enableBtDialog == null) {
            enableBtDialog = createAlert(R.string.alert_title_bluetooth_disabled,
                    R.string.alert_msg_bluetooth_disabled)
                    .setPositiveButton(getString(R.string.alert_btn_pos_enable_bluetooth), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                            } catch (ActivityNotFoundException e) {
                                //some devices do not support an intent that opens directly to bluetooth settings
                                createErrorAlert(getString(R.string.error_msg_bluetooth_settings)).show();
                            }
                        }
                    }).setCancelable(false)
                    .create();
        }

        // onActivityResult calls this again when the driver declines, so the dialog is shown only
        // when it is not already on screen.
        if (!enableBtDialog.isShowing()) {
            enableBtDialog.show();
        }
    }

    /**
     * On RESULT_OK only a toast is shown; the scan itself is left to onResume, which follows the
     * returned result. Any other result reopens the enable dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user chose not to enable Bluetooth, ask again.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                showToast_Long(R.string.toast_action_bluetooth_enabled);
            } else {
                showEnableBtDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_SCAN_PERMISSIONS:
                // If the user denied any permissions, we report an error to the user.
                boolean ok = (grantResults.length > 0);
                for (int grantResult : grantResults) {
                    ok = ok && (grantResult == PackageManager.PERMISSION_GRANTED);
                    if (!ok)
                        break;
                }
                if (!ok)
                    showToast_Long(R.string.error_splash_msg_location_permissions_denied);
                break;
            case REQUEST_BLUETOOTH_SCAN:
                // With no results, nothing happens and scanPermissionRejected stays true, so
                // onResume will not scan again on its own.
                if (grantResults.length == 0)
                    break;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    scanPermissionRejected = false;
                    performScan();
                }
                else {
                    // On denial, the dialog button opens this app's permission settings through
                    // scanPermissionResultLauncher, whose callback rechecks the permission when
                    // the driver returns.
                    createErrorAlert(R.string.error_base_title_bluetooth_permission_denied, R.string.error_base_msg_bluetooth_permission_denied)
                            .setNegativeButton("Ok", (dialogInterface, i) -> {
                                Intent appAccessAppPermissionsSettings = Utilities.getAppPermissionsIntent(getPackageName());
                                scanPermissionResultLauncher.launch(appAccessAppPermissionsSettings);
                            })
                            .create()
                            .show();
                }
                break;
            // selectedDevice was already set by the row tap and the progress dialog is still
            // showing, so a grant goes straight to attemptConnect.
            case REQUEST_BLUETOOTH_CONNECT:
                if (grantResults.length == 0)
                    break;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    attemptConnect();
                }
                else {
                    createErrorAlert(R.string.error_base_title_bluetooth_permission_denied, R.string.error_base_msg_bluetooth_permission_denied)
                            .setNegativeButton("Ok", (dialogInterface, i) -> {
                                Intent appAccessAppPermissionsSettings = Utilities.getAppPermissionsIntent(getPackageName());
                                connectPermissionResultLauncher.launch(appAccessAppPermissionsSettings);
                            })
                            .create()
                            .show();
                }
            default:
        }
    }

    /**
     * Registered as a field initializer so that registration happens while the activity is being
     * created, before it is started, as registerForActivityResult requires. The result code is
     * ignored; only the current permission state decides whether to scan.
     */
    ActivityResultLauncher<Intent> scanPermissionResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (ActivityCompat.checkSelfPermission(this, BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    scanPermissionRejected = false;
                    performScan();
                }
            });

    /**
     * Same pattern for the connect permission. Once the permission is granted, the connection to
     * selectedDevice is resumed.
     */
    ActivityResultLauncher<Intent> connectPermissionResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (ActivityCompat.checkSelfPermission(this, BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    attemptConnect();
                }
            });

    @Override
    public void onListItemClick(int pos, RecyclerView rv, BaseRecyclerAdapter adapter) {
        // Scanning is stopped before connecting. The runnable passed to showProgDialog disconnects
        // and calls showProgTimeoutError.
        stopScan();
        showProgDialog(R.string.prog_title_connecting, R.string.prog_msg_bluetooth_connecting,
                new Runnable() {
                    @Override
                    public void run() {
                        if (BlueLinkCommService.INSTANCE != null) {
                            BlueLinkCommService.INSTANCE.disconnect();
                            showProgTimeoutError();
                        }
                    }
                });

        // mProgDialog must already have been created by showProgDialog above. Only the key-up of
        // Back is handled, so a single press disconnects and dismisses the dialog once; other keys
        // return false and keep their usual handling.
        mProgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        BlueLinkCommService.INSTANCE.disconnect();
                        mProgDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        // The device is stored in a field because, when a permission request is needed,
        // attemptConnect runs later from a result handler instead of here.
        selectedDevice = ((BtDeviceRecycleAdapter) adapter).getItem(pos);
        if (!checkIfRequestBluetoothConnectPermission()){
            attemptConnect();
        }
    }

    /**
     * If connect returns true, the progress dialog stays up until a broadcast hides it:
     * hideProgDialog for services discovered, or hideAllDialogs for a disconnect. If connect
     * returns false or throws, the dialog is hidden right away, and an exception also shows its
     * message.
     */
    private void attemptConnect(){
        try {
            if (!BlueLinkCommService.INSTANCE.connect(selectedDevice.getAddress()))
                hideProgDialog();
        } catch (BlueLinkCommService.BluetoothLeServiceException e) {
            hideProgDialog();
            createErrorAlert(e.getMessage()).show();
            e.printStackTrace();
        }
    }

    @Override
    protected BroadcastReceiver createHOSBroadcastReceiver() {
        // The filter and the receiver are each built only once and then reused. Both listen for
        // the same four action strings handled in the switch below.
        if (hosIntentFilter == null) {
            hosIntentFilter = new IntentFilter("ACTION_SCANNING_COMPLETE");
            hosIntentFilter.addAction("ACTION_CONNECTED");
            hosIntentFilter.addAction("ACTION_BLUELINK_SERVICES_DISCOVERED");
            hosIntentFilter.addAction("ACTION_DISCONNECTED");
        }

        if (hosBroadcastReceiver == null) {
            hosBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();

                    log_d("Got Broadcast for: " + action);

                    switch (action) {
                        case "ACTION_SCANNING_COMPLETE":
                            stopScan();
                            break;
                        case "ACTION_DISCONNECTED":
                            // A disconnect while connectedToBlueLink is false, for example right
                            // after connecting to a device that never reached service discovery,
                            // is reported as the wrong device.
                            hideAllDialogs();

                            if (!connectedToBlueLink)
                                errorDialog = showErrorAlert(R.string.error_msg_bluetooth_incorrect_device_connected);

                            connectedToBlueLink = false;
                            break;

                        case "ACTION_BLUELINK_SERVICES_DISCOVERED":
                            // Set first, so that any disconnect from here on is treated as a lost
                            // link rather than a wrong device.
                            connectedToBlueLink = true;

                            View alertView = getLayoutInflater().inflate(R.layout.alert_bluelink_connected, null);
                            TextView deviceNameTextView = alertView.findViewById(R.id.deviceNameView);
                            TextView deviceIdTextView = alertView.findViewById(R.id.deviceIdView);
                            TextView firmwareView = alertView.findViewById(R.id.firmwareView);
                            TextView vinNumView = alertView.findViewById(R.id.vinField);

                            // Name and address are filled in right away. The firmware version and
                            // VIN arrive asynchronously, and the dialog is shown only from the VIN
                            // handler.
                            deviceNameTextView.setText(getString(R.string.label_text_name, BlueLinkCommService.INSTANCE.getDeviceName()));
                            deviceIdTextView.setText(getString(R.string.label_text_device_id,
                                    BlueLinkCommService.INSTANCE.getDevice().getAddress()));

                            BlueLinkCommService.INSTANCE.readFirmwareVersion(new BluetoothLeOp.OpCompletionHandler() {
                                @Override
                                public void onOpComplete(boolean successful, Object result) {
                                    if (successful) {
                                        String firmwareVer = (String) result;
                                        firmwareView.setText(getString(R.string.label_text_firmware_version, firmwareVer));
                                    } else {
                                        // If the firmware read fails, its row is hidden instead of
                                        // showing an empty label.
                                        firmwareView.setVisibility(View.GONE);
                                    }
                                }
                            });

                            // A successful VIN read is what brings up the confirmation dialog. Its
                            // UI work is posted to the main thread, and a failed read goes to
                            // onReadValuesFailed.
                            BlueLinkCommService.INSTANCE.readVin(new BluetoothLeOp.OpCompletionHandler() {

                                public void onOpComplete(final boolean successful, final Object result) {
                                    if (successful) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String vinString = (String)result;
                                                // A null or empty VIN hides its row. Otherwise the
                                                // raw result object is formatted into the label.
                                                if (!Utilities.isNullOrEmpty(vinString))
                                                    vinNumView.setText(getString(R.string.label_text_vin,result));
                                                else
                                                    vinNumView.setVisibility(View.GONE);

                                                hideProgDialog();
                                                // The dialog cannot be cancelled, so the driver must
                                                // choose Accept, which calls acceptBlueLinkDevice,
                                                // or Disconnect. The reference is kept so
                                                // hideAllDialogs can dismiss it.
                                                confirmBlueLinkDialog = createAlert(R.string.alert_title_bluetooth_connected,
                                                        R.string.alert_msg_bluetooth_connected)
                                                        .setView(alertView)
                                                        .setPositiveButton(R.string.alert_btn_pos_Accept,
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        //Accept connected BlueLink
                                                                        acceptBlueLinkDevice();
                                                                    }
                                                                })
                                                        .setNegativeButton(R.string.alert_btn_neg_Disconnect,
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        BlueLinkCommService.INSTANCE.disconnect();
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                        .setCancelable(false).show();
                                            }
                                        });
                                    } else {
                                        //TODO - retry again?
                                        onReadValuesFailed("VIN");
                                    }
                                }
                            });

                            break;
                    }
                }
            };
        }

        return hosBroadcastReceiver;
    }

    /**
     * Stores the device, starts background syncing, then chains three reads: speed, then odometer
     * and engine hours, then vehicle state. Each read starts only after the one before it
     * succeeds. Any failure calls onReadValuesFailed, which undoes the session changes and leaves
     * the screen open.
     */
    protected void acceptBlueLinkDevice() {
        HosSession.INSTANCE.setBluetoothEld(BlueLinkCommService.INSTANCE.getDevice());
        HosSession.INSTANCE.startBackgroundSyncing();
        HosSession.INSTANCE.onBluetoothEldAccepted();

        BlueLinkCommService.INSTANCE.readSpeed(new BluetoothLeOp.OpCompletionHandler() {
            @Override
            public void onOpComplete(boolean successful, Object result) {
                if (!successful) {
                    onReadValuesFailed("speed");
                    return;
                }

                BlueLinkCommService.INSTANCE.readOdometerAndEngineHours(new BluetoothLeOp.OpCompletionHandler() {
                    @Override
                    public void onOpComplete(boolean successful, Object result) {
                        if (!successful) {
                            onReadValuesFailed("odometer & engine hours");
                            return;
                        }

                        BlueLinkCommService.INSTANCE.readVehicleState(new BluetoothLeOp.OpCompletionHandler() {
                            @Override
                            public void onOpComplete(boolean successful, Object result) {
                                if (successful) {
                                    BlueLinkCommService.INSTANCE.startReadingEcuData();
                                    
                                    // Seeds the mileage only when LocationController has none yet
                                    // (negative) and the odometer value is valid. For example,
                                    // last -1 with odometer 120345 sets 120345, while odometer -1
                                    // leaves it unchanged.
                                    if (LocationController.INSTANCE.getLastReportedMileage() < 0
                                            && BlueLinkCommService.INSTANCE.getOdometerMileage() >= 0)
                                        LocationController.INSTANCE.setLastReportedMileage(BlueLinkCommService.INSTANCE.getOdometerMileage());

                                    // The completion callback may not run on the main thread, so
                                    // setting the result and finishing are posted to the UI
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //return to the calling activity
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                } else {
                                    onReadValuesFailed("vehicle state");
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Closes every open dialog, then shows a connection-lost alert if a link had been established,
     * and the incorrect-device error otherwise; the flag is reset in either case.
     */
    @Override
    protected void onBlueLinkConnectionLost() {
        //dismiss existing dialogs
        hideAllDialogs();

        if (connectedToBlueLink) {
            //create a new dialog letting driver know the BlueLink connection was lost
            errorDialog = createAlert(R.string.alert_title_blue_link_connection_lost,
                    R.string.alert_msg_blue_link_connection_lost)
                    .setPositiveButton(R.string.text_OK, null).show();
        }
        else
            errorDialog = showErrorAlert(R.string.error_msg_bluetooth_incorrect_device_connected);

        connectedToBlueLink = false;
    }

    /**
     * The progress dialog is hidden directly, while the other two are dismissed on the UI thread
     * because this runs from receivers. Their fields are set to null so that a later call does not
     * dismiss a stale dialog.
     */
    private void hideAllDialogs() {
        hideProgDialog();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmBlueLinkDialog != null) {
                    confirmBlueLinkDialog.dismiss();
                    confirmBlueLinkDialog = null;
                }

                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
            }
        });
    }

    /**
     * Undoes what connecting and acceptBlueLinkDevice set up. Because the flag is cleared here, a
     * later ACTION_DISCONNECTED makes the receiver show the incorrect-device error.
     */
    private void onReadValuesFailed(String valueName) {
        log_w("Reading " + valueName + " after initial connection failed");
        connectedToBlueLink = false;
        BlueLinkCommService.INSTANCE.disconnect();
        HosSession.INSTANCE.setBluetoothEld(null);
        HosSession.INSTANCE.stopBackgroundSyncing();
    }

    /**
     * Shows the scanned devices held in the shared data list, one row_hos_bt_device row each.
     */
    private class BtDeviceRecycleAdapter extends BaseActivity.BaseRecyclerAdapter<BluetoothDevice, BtDeviceRecycleAdapter.ViewHolder> {

        public BtDeviceRecycleAdapter(List<BluetoothDevice> items) {
            super(items, R.layout.row_hos_bt_device);
        }

        @Override
        protected ViewHolder initViewHolder(View view) {
            return new ViewHolder(view);
        }

        /**
         * Inflates the same row layout that the constructor passed to the superclass, attached to
         * no parent.
         */
        public BtDeviceRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hos_bt_device,
                    parent, false);

            BtDeviceRecycleAdapter.ViewHolder vh = new BtDeviceRecycleAdapter.ViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(BtDeviceRecycleAdapter.ViewHolder viewHolder, int position) {
            BluetoothDevice device = items.get(position);

            // Devices with a null name appear as the UNKNOWN text; the address is always shown.
            if (device.getName() != null) {
                viewHolder.deviceNameView.setText(device.getName());
            } else {
                viewHolder.deviceNameView.setText(getString(R.string.text_UNKNOWN));
            }

            viewHolder.deviceAddrView.setText(device.getAddress());
        }

        /**
         * Looks up both text views once per holder, so binding a row only sets text.
         */
        class ViewHolder extends BaseViewHolder {
            private TextView deviceNameView;
            private TextView deviceAddrView;

            ViewHolder(View v) {
                super(v, BtDeviceRecycleAdapter.this);
                deviceNameView = (TextView) v.findViewById(R.id.btDeviceNameView);
                deviceAddrView = (TextView) v.findViewById(R.id.btDeviceAddrView);
            }

        }

    }

}
