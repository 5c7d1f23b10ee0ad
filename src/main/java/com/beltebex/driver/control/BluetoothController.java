/*
 * Manages Bluetooth printing through one shared enum instance. It checks permissions and adapter
 * state, lets the user pick a bonded device from a dialog or discover nearby ones, bonds the
 * chosen device, hands it to a BluetoothConnectionService client, and sends PDF files through that
 * service. initialize must run first, because it stores the activity and application context that
 * every dialog, receiver registration and permission request below relies on. The current device
 * (mDevice) is shared by the list click handler, the bond and disconnect receivers and printPDF,
 * while mPrevConnectedDevice outlives disconnects so printing can reconnect. Receivers are
 * registered and removed on the application context, and every removal swallows failures so
 * removals can be repeated in any order.
 */
package com.beltebex.driver.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltebex.driver.R;
import com.beltebex.driver.backgroundservice.BluetoothConnectionService;
import com.beltebex.driver.utility.OnBTConnectionCallback;
import com.beltebex.driver.utility.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Enum with a single constant, so the whole app shares one controller along with its device and
 * receiver state.
 */
public enum BluetoothController {
    Instance;

    private static final String TAG = "BluetoothController";
    /**
     * The same UUID goes to createRfcommSocketToServiceRecord in the list click handler and to
     * startClient when connecting.
     */
    private static final UUID APP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Set true by connectToDevice and reset to false by initialize and pairDevice; while it is
     * true, a finished discovery does not reopen the device list.
     */
    private boolean mAttemptingConnect;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The device chosen or bonded for printing; a bond removal or link disconnect sets it to null,
     * and printPDF treats null as not connected.
     */
    private BluetoothDevice mDevice;
    /**
     * Backing list for mAdapter, replaced with an empty list by initialize and by pairDevice.
     */
    private List<BluetoothDevice> mBluetoothDevices;
    private ArrayAdapter<BluetoothDevice> mAdapter;
    private BluetoothSocket mSocket;
    private BluetoothConnectionService mBluetoothConnectionService;
    private BroadcastReceiver mReceiver;

    private Context mApplicationContext;
    private AlertDialog mDevicesDialog;
    private ProgressDialog mProgressDialog;
    private AppCompatActivity mActivity;
    /**
     * The last device passed to connectToDevice; nothing here clears it, so after a disconnect
     * printPDF and hasConnectedDevice can still fall back to it.
     */
    private BluetoothDevice mPrevConnectedDevice;

    /**
     * Copies the adapter's bonded set into a new list so adapters get indexed access. It reads the
     * default adapter directly, which expects the hardware to have one, because getDefaultAdapter
     * returns null otherwise.
     */
    public ArrayList<BluetoothDevice> getPairedDevices() {
        Set<BluetoothDevice> bondedDevicesSet = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

        ArrayList<BluetoothDevice> pairedBluetoothDevices = new ArrayList<>(bondedDevicesSet);
        return pairedBluetoothDevices;
    }

    /**
     * The picker lists only devices that are already bonded; newly discovered devices appear only
     * through pairDevice.
     */
    public void promptBTDevice() {
        buildBluetoothDevicesDialog(getPairedDevices()).show();
    }

    /**
     * Initializes the components used to set up the bluetooth functions of the app.
     * @param activity - The current activity of the app that will be creating the Bluetooth
     *                 dialogs.
     */
    public void initialize(@NonNull AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        // The context is stored before destroyReceiver below, because unregistering needs
        // mApplicationContext.
        mActivity = activity;
        mApplicationContext = mActivity.getApplicationContext();

        // Clears any registration of mReceiver, mConnectDeviceReceiver or mBluetoothReceiver left
        // by an earlier call before the state is reset.
        destroyReceiver();

        mAttemptingConnect = false;
        mBluetoothDevices = new ArrayList<>();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Runs the permission, adapter and enablement checks straight away, so initialize itself
        // may open a dialog.
        searchDevices();
    }

    /**
     * Tracks bond changes only for the device in mDevice, matched by address; broadcasts about
     * other devices, or any broadcast while mDevice is null, return early. pairDevice registers
     * it.
     */
    private final BroadcastReceiver mConnectDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (mDevice == null || !mDevice.getAddress().equals(device.getAddress())) {
                    return;
                }

                // BOND_BONDED replaces mDevice with the broadcast's copy of the same device.
                // BOND_NONE and any other state clear it, so printPDF then falls back to
                // mPrevConnectedDevice.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.d(TAG, device.getName() + " currently bonding");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d(TAG, device.getName() + " bonded already");
                        mDevice = device;
                        break;
                    case BluetoothDevice.BOND_NONE:
                        Log.d(TAG, device.getName() + " removing bond");
                        mDevice = null;
                        break;
                    default:
                        mDevice = null;

                }
            }
        }

    };

    /**
     * Ends in one of four outcomes: an error dialog when the device has no adapter, a pending
     * permission request, an enable prompt when Bluetooth is off, or the bonded-device picker when
     * it is on.
     */
    public void searchDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) { // This will return null if the adapter is not found.
            new AlertDialog.Builder(SessionController.Instance.getCurrentActivity()).setTitle("Error")
                    .setMessage("Your device does not support bluetooth. Mobile printing will be unavailable.")
                    .setNegativeButton("OK", null).create().show();
        } else {
            if (!requestBlePermissions())
                return; // permissions are requested before checking whether bluetooth is turned on
            if (!bluetoothAdapter.isEnabled()) {
                // register the state-changed receiver so the device list is shown once bluetooth is turned on
                IntentFilter bluetoothIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                mApplicationContext.registerReceiver(mBluetoothReceiver, bluetoothIntentFilter);

                // if bluetooth isn't on, then tell the user it's needed
                new AlertDialog.Builder(mActivity).setTitle("Enable bluetooth?")
                        .setMessage("Do you want to enable bluetooth?")
                        .setPositiveButton("Yes", (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                            // This only asks the system to enable Bluetooth; the picker opens
                            // later, through mBluetoothReceiver, once the state reaches STATE_ON.
                            onConfirmEnableBluetooth();
                        }).setNegativeButton("No", (DialogInterface dialog, int which) -> {
                            dialog.dismiss();

                            // Declining unregisters the state receiver, so turning Bluetooth on
                            // later does not open the picker.
                            removeBluetoothReceiver();

                            new AlertDialog.Builder(mActivity).setTitle("Notice")
                                    .setMessage("Bluetooth must be on in order to perform printing capabilities.")
                                    .setPositiveButton("Ok", null).create().show();
                        }).create().show();
            } else {
                // show the user a list of devices to connect
                promptBTDevice();
            }
        }
    }

    /**
     * Starts the system enable request without waiting for a result; the outcome arrives only as
     * an ACTION_STATE_CHANGED broadcast.
     */
    public void onConfirmEnableBluetooth() {
        Intent requestBluetoothSettingsIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        mActivity.startActivity(requestBluetoothSettingsIntent);
    }

    /**
     * Returns true only when nothing is missing. Otherwise it starts the asynchronous system
     * request and returns false, so the caller stops; the grant result is delivered to mActivity,
     * not here.
     */
    public boolean requestBlePermissions() {
        String[] permissionsToRequest = getBluetoothPermissionsToRequest(mApplicationContext);
        if (permissionsToRequest.length == 0) {
            return true;
        } else {
            int PERMISSION_REQUEST_BLUETOOTH = 5;
            ActivityCompat.requestPermissions(mActivity, permissionsToRequest,
                    PERMISSION_REQUEST_BLUETOOTH);
        }
        return false;
    }

    /**
     * Discovery path: shows a cancellable progress dialog, registers a receiver that merges found
     * devices into the bonded list, then restarts discovery. The picker opens when discovery
     * finishes.
     */
    public void pairDevice() {
        mAttemptingConnect = false;
        mBluetoothDevices = new ArrayList<>();

        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setTitle("Searching for bluetooth devices");
        mProgressDialog.setMessage("Please wait.");
        mProgressDialog.setIndeterminate(true);
        // Cancel removes the receivers and stops discovery, so this search never opens a picker.
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                destroyReceiver();

                if(mBluetoothAdapter.isDiscovering()) {
                    mBluetoothAdapter.cancelDiscovery();
                }

                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();

        // Each row is built from scratch on every call, with convertView ignored, placing the name
        // on the left and the address on the right.
        mAdapter = new ArrayAdapter<BluetoothDevice>(mActivity, android.R.layout.select_dialog_singlechoice, mBluetoothDevices) {
            public View getView(int position, View convertView, ViewGroup parent) {
                BluetoothDevice device = mAdapter.getItem(position);

                final float scale = mActivity.getResources().getDisplayMetrics().density;
                // Converts 5 dp to pixels; for example, a density of 2.0 gives 10 pixels of
                // padding.
                int pixels = (int) (scale * 5);

                TextView name = new TextView(mActivity);
                name.setText(device.getName());
                name.setPadding(pixels, 0, 0, 0);
                name.setGravity(Gravity.CENTER);

                TextView address = new TextView(mActivity);
                address.setPadding(0, 0, pixels, 0);
                address.setText(device.getAddress());
                address.setGravity(Gravity.CENTER);

                RelativeLayout rl = new RelativeLayout(mActivity);
                // The row height is fixed at 100 raw pixels and is not scaled by density.
                rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100));
                rl.addView(name);
                rl.addView(address);

                RelativeLayout.LayoutParams nameLP = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                nameLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                nameLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                name.setLayoutParams(nameLP);

                RelativeLayout.LayoutParams addyLP = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                addyLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                addyLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                address.setLayoutParams(addyLP);

                return rl;
            }
        };

        // Removes the receiver from any earlier search before replacing it; the catch covers the
        // case where none is registered.
        try {
            mApplicationContext.unregisterReceiver(mReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mReceiver = new BroadcastReceiver() {
            // Seeded once, when the receiver is created, with the bonded devices, so the picker
            // lists bonded devices first and newly found ones after them.
            ArrayList<BluetoothDevice> devices = getPairedDevices();

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // get the BluetoothDevice objects from the Intent
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // contains relies on BluetoothDevice equality, so a device that is reported
                    // twice, or is already bonded, is listed only once.
                    if (!devices.contains(device)) {
                        devices.add(device);
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // Unregisters itself on the first finish event, so later discovery runs do not
                    // add to this list.
                    mApplicationContext.unregisterReceiver(this);
                    // If the user has already picked a device, connectToDevice has set this flag,
                    // and the progress dialog and picker are left alone.
                    if (!mAttemptingConnect) {
                        //Dismiss the progress dialog
                        mProgressDialog.dismiss();
                        //Create the dialog
                        buildBluetoothDevicesDialog(devices).show();
                    }
                }
            }
        };

        // Register for broadcasts when a device is found
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // This filter also accepts bond-state broadcasts, which mReceiver's onReceive ignores;
        // bond tracking is done by mConnectDeviceReceiver, registered below.
        mApplicationContext.registerReceiver(mReceiver, filter);

        IntentFilter connFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mApplicationContext.registerReceiver(mConnectDeviceReceiver, connFilter);

        // Cancels any discovery already running so that startDiscovery begins a fresh scan.
        if(mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // Start discovery
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * Builds the picker body: two centred labels for the current device, then either the device
     * list or a no-paired-devices message when the list is empty.
     */
    public ViewGroup bluetoothDeviceSelectorDialogView(ArrayList<BluetoothDevice> pairedBluetoothDevices) {
        LinearLayout bluetoothDevicesDialogView = new LinearLayout(mApplicationContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bluetoothDevicesDialogView.setOrientation(LinearLayout.VERTICAL);
        bluetoothDevicesDialogView.setGravity(Gravity.CENTER);

        TextView tvCurrentDevice = new TextView(mApplicationContext);
        tvCurrentDevice.setGravity(Gravity.CENTER);
        tvCurrentDevice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        int smallMargin = (int) Utilities.convertDpToPixel(5);
        tvCurrentDevice.setPadding(0, smallMargin, 0, 0);

        tvCurrentDevice.setLayoutParams(layoutParams);

        // Shows the name and address of mDevice joined by a comma, or "N/A" when no device has
        // been chosen.
        String currentDeviceLabel = "N/A";
        if (mDevice != null) {
            currentDeviceLabel = mDevice.getName() + ", " + mDevice.getAddress();
        }
        tvCurrentDevice.setText("Currently connected");

        TextView tvCurrentDeviceName = new TextView(mApplicationContext);
        tvCurrentDeviceName.setGravity(Gravity.CENTER);
        tvCurrentDeviceName.setPadding(0, 0, 0, smallMargin);
        tvCurrentDeviceName.setText(currentDeviceLabel);
        tvCurrentDeviceName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        bluetoothDevicesDialogView.addView(tvCurrentDevice);
        bluetoothDevicesDialogView.addView(tvCurrentDeviceName);

        if (pairedBluetoothDevices.size() > 0) {
            bluetoothDevicesDialogView.addView(buildDeviceListView(layoutParams,
                    buildBluetoothDeviceAdapter(pairedBluetoothDevices)));
        } else {
            TextView labelNoBluetoothDevices = new TextView(mApplicationContext);
            labelNoBluetoothDevices.setLayoutParams(layoutParams);
            labelNoBluetoothDevices.setGravity(Gravity.CENTER);
            labelNoBluetoothDevices.setText(mApplicationContext.getText(R.string.alert_txt_no_paired_bt_devices));
            labelNoBluetoothDevices.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            bluetoothDevicesDialogView.addView(labelNoBluetoothDevices);
        }

        return bluetoothDevicesDialogView;
    }

    /**
     * Each row shows the name at 20sp above the address at 14sp. The row whose address matches
     * mDevice gets the primary-light background, marking the current device.
     */
    public ArrayAdapter<BluetoothDevice> buildBluetoothDeviceAdapter(final ArrayList<BluetoothDevice> pairedBluetoothDevices) {
        ArrayAdapter<BluetoothDevice> adapter =
                new ArrayAdapter<BluetoothDevice>(mApplicationContext, android.R.layout.select_dialog_singlechoice, pairedBluetoothDevices) {
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reads from the captured list, which is the same list the adapter was built on,
                // so position maps to the same element.
                BluetoothDevice device = pairedBluetoothDevices.get(position);

                final float scale = mActivity.getResources().getDisplayMetrics().density;
                int smallMargin = (int) (scale * 5);

                TextView name = new TextView(mApplicationContext);
                name.setText(device.getName());
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                name.setGravity(Gravity.CENTER);

                TextView address = new TextView(mApplicationContext);
                address.setText(device.getAddress());
                address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                address.setGravity(Gravity.CENTER);

                LinearLayout ll = new LinearLayout(mActivity);
                ll.setPadding(0, smallMargin, 0, smallMargin);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER);
                ll.addView(name);
                ll.addView(address);

                if (mDevice != null && mDevice.getAddress().equals(device.getAddress())) {
                    // The colour is resolved through SessionController's current activity, so that
                    // activity must be non-null while the list is drawn.
                    ll.setBackgroundColor(SessionController.Instance.getCurrentActivity().getResources().getColor(R.color.colorPrimaryLight));
                }

                return ll;
            }
        };

        return adapter;
    }

    /**
     * Tapping a row closes the picker, creates an RFCOMM socket for the device, stores both as
     * current, and connects without a completion callback.
     */
    public ListView buildDeviceListView(ViewGroup.LayoutParams layoutParams,
                                        ArrayAdapter<BluetoothDevice> bluetoothDeviceArrayAdapter) {
        ListView deviceListView = new ListView(mApplicationContext);
        deviceListView.setLayoutParams(layoutParams);
        deviceListView.setAdapter(bluetoothDeviceArrayAdapter);
        deviceListView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            try {
                // mDevicesDialog is the dialog most recently built by buildBluetoothDevicesDialog,
                // so this list must be shown inside it.
                mDevicesDialog.dismiss();

                BluetoothDevice device = bluetoothDeviceArrayAdapter.getItem(i);
                // If socket creation throws, the catch leaves mDevice and mSocket unchanged and
                // starts no connection, even though the picker has already closed.
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(APP_UUID);

                mDevice = device;
                mSocket = socket;
                connectToDevice(device, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        return deviceListView;
    }

    /**
     * Every call replaces mDevicesDialog, so the click handler always dismisses the newest picker;
     * the Exit button only closes it.
     */
    public AlertDialog buildBluetoothDevicesDialog(ArrayList<BluetoothDevice> pairedBluetoothDevices) {
        mDevicesDialog = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,
                android.R.style.Theme_Holo_Dialog))
                .setTitle("Available Devices")
                .setView(bluetoothDeviceSelectorDialogView(pairedBluetoothDevices))
                .setNegativeButton("Exit", null)
                .create();

        return mDevicesDialog;
    }

    /**
     * Returns true in every case; whether bonding and connecting succeed is reported only through
     * the service and the callback.
     */
    public boolean connectToDevice(BluetoothDevice device, OnBTConnectionCallback callback) {
        // Set first, so a discovery that finishes during this call does not reopen the picker.
        mAttemptingConnect = true;

        // Cancel any running discovery
        mBluetoothAdapter.cancelDiscovery();

        // pair with the device
        device.createBond();

        // Both fields are set, so a later disconnect that clears mDevice still leaves a device for
        // printPDF to reconnect to.
        mDevice = device;
        mPrevConnectedDevice = device;
        // A new service is created on every connect, so printPDF always uses the service from the
        // most recent connectToDevice call.
        mBluetoothConnectionService = new BluetoothConnectionService();

        // Starting connection
        startBTConnection(device, APP_UUID, callback);

        return true;
    }

    public void startBTConnection(BluetoothDevice device, UUID uuid, OnBTConnectionCallback callback) {
        mBluetoothConnectionService.startClient(device, uuid, callback);
    }

    /**
     * With a current device, it prints directly. With none but a previous one, it reconnects and
     * passes the print as the connection callback. With neither, it shows a toast and returns.
     */
    public void printPDF(File file) {
        if (mDevice == null) {
            if (mPrevConnectedDevice == null) {
                Toast.makeText(mApplicationContext, "A printer must be connected first!", Toast.LENGTH_SHORT).show();
                return;
            }

            connectToDevice(mPrevConnectedDevice, () -> mBluetoothConnectionService.printPDF(file));

            return;
        }
        mBluetoothConnectionService.printPDF(file);
    }

    /**
     * Renders only the first page into a white bitmap 812 pixels wide, with the height scaled in
     * proportion. Returns null if the file cannot be opened.
     */
    public Bitmap generateBitmapFromPDF(File pdfDocument) {
        PdfRenderer pdfRenderer = null;

        try {
            //Create pdf renderer for the supplied pdf document.
            pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(pdfDocument, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (pdfRenderer == null) {
            return null;
        }

        //Open the first page of the PDF
        PdfRenderer.Page page = pdfRenderer.openPage(0);

        //Scale the page to a width of 812 pixels
        float postscriptWidth = page.getWidth();
        float postscriptHeight = page.getHeight();
        // For a 612 by 792 page the factor is 812/612, about 1.327, which gives an 812 by 1050
        // bitmap after the int casts truncate 1050.8.
        float scalingFactor = 812f / postscriptWidth;

        //Create a bitmap to render the page to at the correct size
        Bitmap printerBitmap = Bitmap.createBitmap((int) (postscriptWidth * scalingFactor),
                (int) (postscriptHeight * scalingFactor), Bitmap.Config.ARGB_8888);
        // Filled with white first because a freshly created ARGB_8888 bitmap is transparent and
        // the renderer paints only page content over it.
        printerBitmap.eraseColor(Color.WHITE);

        //Render the page to the bitmap for printing
        page.render(printerBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);

        page.close();
        pdfRenderer.close();

        return printerBitmap;
    }

    /**
     * Reacts to a link disconnect, or a disconnect request, from any device. It shows a toast on
     * the current activity's UI thread, clears mDevice and unregisters itself, so
     * startDisconnectReceiver must run again to watch the next connection.
     */
    private final BroadcastReceiver mDisconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) ||
                    action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
                Activity activity = SessionController.Instance.getCurrentActivity();

                Runnable runnable = () -> {
                    Toast.makeText(context, "Bluetooth printer was disconnected. Printer will attempt to reconnect when printing.",
                            Toast.LENGTH_SHORT).show();
                };

                // With no current activity the toast is skipped, but mDevice is still cleared.
                if (activity != null) {
                    activity.runOnUiThread(runnable);
                }

                mDevice = null;

                removeDisconnectReceiver();
            }
        }
    };

    /**
     * Waits for Bluetooth to turn on after the enable prompt. STATE_ON opens the picker and
     * unregisters the receiver; other states, such as STATE_TURNING_ON, are ignored so it keeps
     * waiting.
     */
    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int stateChanged = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (stateChanged == BluetoothAdapter.STATE_ON) {
                    promptBTDevice();

                    removeBluetoothReceiver();
                }
            }
        }
    };

    /**
     * Method will remove the {@link #mReceiver}, {@link #mConnectDeviceReceiver}, and {@link #mBluetoothReceiver}
     * safely, by using try-catch blocks
     */
    public void destroyReceiver() {
        // Each unregister has its own try block, so a receiver that was never registered does not
        // stop the others from being removed.
        try {
            mApplicationContext.unregisterReceiver(mReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mApplicationContext.unregisterReceiver(mConnectDeviceReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mApplicationContext.unregisterReceiver(mBluetoothReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method will remove the {@link #mDisconnectReceiver} safely using a try-catch block
     */
    public void removeDisconnectReceiver() {
        try {
            mApplicationContext.unregisterReceiver(mDisconnectReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method will remove the {@link #mBluetoothReceiver} safely using a try-catch block
     */
    public void removeBluetoothReceiver() {
        try {
            mApplicationContext.unregisterReceiver(mBluetoothReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Method will register the {@link #mDisconnectReceiver} safely using a try-catch block
     */
    public void startDisconnectReceiver() {
        // Pairs with removeDisconnectReceiver, which the receiver itself calls after its first
        // disconnect event.
        try {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            mApplicationContext.registerReceiver(mDisconnectReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set the connected device for bluetooth printing
     * @param device Device to use for bluetooth printing
     */
    public void setConnectedDevice(BluetoothDevice device) {
        // Replaces only mDevice; mPrevConnectedDevice and the service stay as they are, so
        // printPDF sends through the existing service.
        mDevice = device;
    }

    /**
     * Get the Bluetooth device that is connected for printing
     * @return The connected device
     */
    public BluetoothDevice getConnectedBluetoothDevice() {
        return mDevice;
    }

    /**
     * Check if we have a Bluetooth device connected, or a previously connected device
     * @return true if we have a device connected or a previous connected device to reconnect with
     */
    public boolean hasConnectedDevice() {
        // Also true after a disconnect, because mPrevConnectedDevice is never cleared; it means
        // printing can be attempted, not that a link is currently up.
        return mDevice != null || mPrevConnectedDevice != null;
    }

    /**
     * Method that generates the String[] object of bluetooth permissions the app needs to
     * request.  This function will detect the SDK version of the device and add
     * appropriate String permissions to a ArrayList<String> prior to converting it into a
     * String[].  This function is needed due to Build.VERSION_CODES.S, which
     * has the Bluetooth permissions changes.
     *
     * @param context - The context of the app used to check the permissions
     *                with ContextCompat.checkSelfPermission()
     * @return String[] - The string array is to be used with Activity.requestPermissions() or
     * Fragment.requestPermissions() to fetch all the permissions the app needs for the bluetooth
     * functionalities.
     */
    public String[] getBluetoothPermissionsToRequest(@NonNull Context context) {
        // An empty result means everything is granted, which requestBlePermissions treats as
        // permission to continue.
        List<String> permissions = new ArrayList<>();
        boolean bluetoothConnectPerm;
        boolean bluetoothAdminPerm;
        boolean bluetoothPerm;
        boolean bluetoothScanPerm;

        // Android 12 and later check the runtime CONNECT and SCAN permissions, while older
        // versions check the install-time BLUETOOTH and BLUETOOTH_ADMIN pair. For example, on API
        // 31 with CONNECT granted and SCAN missing, the result holds only BLUETOOTH_SCAN.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothConnectPerm = ContextCompat.checkSelfPermission(context,
                    "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;
            bluetoothScanPerm = ContextCompat.checkSelfPermission(context,
                    "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED;

            if (!bluetoothConnectPerm)
                permissions.add("android.permission.BLUETOOTH_CONNECT");
            if (!bluetoothScanPerm)
                permissions.add("android.permission.BLUETOOTH_SCAN");
        } else {
            bluetoothPerm = ContextCompat.checkSelfPermission(context,
                    "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED;
            bluetoothAdminPerm = ContextCompat.checkSelfPermission(context,
                    "android.permission.BLUETOOTH_ADMIN") == PackageManager.PERMISSION_GRANTED;

            if (!bluetoothPerm)
                permissions.add("android.permission.BLUETOOTH");
            if (!bluetoothAdminPerm)
                permissions.add("android.permission.BLUETOOTH_ADMIN");
        }

        return permissions.toArray(new String[0]);
    }
}
