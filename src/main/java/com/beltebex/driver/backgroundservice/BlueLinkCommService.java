/*
 * Runs as a foreground service that scans for LE devices, holds one GATT connection at a time and
 * polls engine values from it. connect releases any earlier connection before starting a new one;
 * GATT callbacks are reposted to the background handler, where a connection starts service
 * discovery and a found BlueLink service sets connected and, for the accepted ELD, starts the
 * periodic reads. Each read passes through opQueue: executeNextOp starts one BluetoothLeOp at a
 * time with a timeout, and each op ends in completeOp, whose handler runs on the UI thread.
 * decodeValue keeps each value in a volatile field read by the getters. releaseGatt is the shared
 * teardown, which stops the polling and fails the current and queued ops.
 */
package com.beltebex.driver.backgroundservice;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.databinding.ObservableList;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.R;
import com.beltebex.driver.hosobject.BluetoothLeOp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * Talks to the BlueLink ELD (the vehicle's engine data device) over Bluetooth LE: scanning, the GATT connection,
 * the read queue of {@link BluetoothLeOp}s and the last engine values read.
 *
 * The BlueLink offers one GATT service, {@link #SERVICE_UUID}, with one readable characteristic per value.
 * Numbers are unsigned little-endian integers:
 * <pre>
 *   FIRMWARE_VERSION  ASCII text, e.g. "2.1.0"
 *   VIN               ASCII, 17 characters; trailing NUL bytes or spaces are dropped; empty when the ECU gives none
 *   SPEED             uint16, tenths of a mile per hour (523 = 52.3 mph)
 *   ODOMETER          uint32, whole miles
 *   ENGINE_HOURS      uint32, tenths of an hour (12345 = 1234.5 h)
 *   VEHICLE_STATE     uint8: 0 engine off, 1 engine on, 2 moving, 3 stopped (engine on, stopped after moving)
 * </pre>
 * A connected device without that service is not a BlueLink and is disconnected again.
 */
public class BlueLinkCommService extends BaseService {

    /**
     * Set in onCreate to the running service, so other components can reach it without binding.
     */
    public static BlueLinkCommService INSTANCE;

    public static final String ACTION_SERVICE_STARTED = "ACTION_SERVICE_STARTED";
    public static final String ACTION_SCANNING_COMPLETE = "ACTION_SCANNING_COMPLETE";
    public static final String ACTION_CONNECTED = "ACTION_CONNECTED";
    public static final String ACTION_DISCONNECTED = "ACTION_DISCONNECTED";
    public static final String ACTION_BLUELINK_SERVICES_DISCOVERED = "ACTION_BLUELINK_SERVICES_DISCOVERED";
    public static final String ACTION_VEHICLE_STATE_CHANGED = "ACTION_VEHICLE_STATE_CHANGED";
    public static final String ACTION_VIN_READ = "ACTION_VIN_READ";

    public static final String KEY_NEW_VEHICLE_STATE = "NEW_VEHICLE_STATE";
    public static final String KEY_OLD_VEHICLE_STATE = "OLD_VEHICLE_STATE";

    /**
     * UNKNOWN is set only by connect and lasts until the first vehicle-state read, since
     * decodeValue accepts only 0 to 3.
     */
    public static final int VEHICLE_STATE_UNKNOWN = -1;
    public static final int VEHICLE_STATE_OFF = 0;
    public static final int VEHICLE_STATE_ON = 1;
    public static final int VEHICLE_STATE_MOVING = 2;
    public static final int VEHICLE_STATE_STOPPED = 3;

    public static final UUID SERVICE_UUID = UUID.fromString("b1e1f000-5a7d-4c3b-9e2f-0c8d4e6a1b20");
    public static final UUID FIRMWARE_VERSION_UUID = UUID.fromString("b1e1f001-5a7d-4c3b-9e2f-0c8d4e6a1b20");
    public static final UUID VIN_UUID = UUID.fromString("b1e1f002-5a7d-4c3b-9e2f-0c8d4e6a1b20");
    public static final UUID SPEED_UUID = UUID.fromString("b1e1f003-5a7d-4c3b-9e2f-0c8d4e6a1b20");
    public static final UUID ODOMETER_UUID = UUID.fromString("b1e1f004-5a7d-4c3b-9e2f-0c8d4e6a1b20");
    public static final UUID ENGINE_HOURS_UUID = UUID.fromString("b1e1f005-5a7d-4c3b-9e2f-0c8d4e6a1b20");
    public static final UUID VEHICLE_STATE_UUID = UUID.fromString("b1e1f006-5a7d-4c3b-9e2f-0c8d4e6a1b20");

    /**
     * Keyed by lower-case UUID strings, the form UUID.toString gives, which is why uuidStrToName
     * lowercases its input.
     */
    private static final Map<String, String> UUID_NAMES = new HashMap<>();

    static {
        UUID_NAMES.put(SERVICE_UUID.toString(), "BLUELINK_SERVICE");
        UUID_NAMES.put(FIRMWARE_VERSION_UUID.toString(), "FIRMWARE_VERSION");
        UUID_NAMES.put(VIN_UUID.toString(), "VIN");
        UUID_NAMES.put(SPEED_UUID.toString(), "SPEED");
        UUID_NAMES.put(ODOMETER_UUID.toString(), "ODOMETER");
        UUID_NAMES.put(ENGINE_HOURS_UUID.toString(), "ENGINE_HOURS");
        UUID_NAMES.put(VEHICLE_STATE_UUID.toString(), "VEHICLE_STATE");
    }

    /**
     * Scan length in milliseconds, after which scanTimeoutRunnable ends the scan.
     */
    public static final long SCAN_PERIOD = 10000;
    // ECU values are read well within ELDEvent.ENGINE_SYNC_TIMEOUT
    public static final long ECU_READ_INTERVAL = 2000;

    /**
     * Stays -1 until the first successful read; releaseGatt does not reset it, so the last value
     * outlives a disconnect.
     */
    private volatile long odometerMileage = -1;
    private volatile double engineHours = -1;
    private volatile String vin = "";
    /**
     * releaseGatt resets this to OFF and connect sets UNKNOWN; otherwise only a decoded
     * VEHICLE_STATE read changes it.
     */
    private volatile int vehicleState = VEHICLE_STATE_OFF;
    private volatile double speed = 0;
    private volatile String firmwareVersion = "";
    /**
     * Wall-clock time in milliseconds of the last value decoded successfully, or 0 before any.
     */
    private volatile long lastCommunicationTimestamp = 0;

    private transient BluetoothAdapter bluetoothAdapter;
    private transient BluetoothLeScanner leScanner;
    /**
     * Guards the result callback and stopScanning; scanResultList is the caller's list, dropped
     * when the scan stops.
     */
    private transient boolean scanning;
    private transient ObservableList<BluetoothDevice> scanResultList;

    private transient volatile BluetoothDevice device;
    private transient volatile String deviceName;
    /**
     * Replaced on each connect; the handlers compare their gatt to this field, so events from a
     * released connection are ignored.
     */
    private transient volatile BluetoothGatt bluetoothGatt;
    private transient volatile BluetoothGattService blueLinkService;
    /**
     * True only once the BlueLink service has been found, not on the bare GATT connection;
     * executeNextOp starts no op without it.
     */
    private transient volatile boolean connected;

    // The op queue is used on the background thread only
    private transient final Queue<BluetoothLeOp> opQueue = new LinkedList<>();
    /**
     * The op now using the GATT, or null when none is in flight; it is read and changed under the
     * service's monitor.
     */
    private transient BluetoothLeOp currentOp;

    public static class BluetoothLeServiceException extends Exception {
        public BluetoothLeServiceException(String message) {
            super(message);
        }
    }

    /**
     * Example: the VIN_UUID string in upper case still maps to VIN, and an unknown UUID comes back
     * unchanged for the log.
     */
    public static String uuidStrToName(String uuidStr) {
        String name = UUID_NAMES.get(uuidStr.toLowerCase(Locale.US));
        return name != null ? name : uuidStr;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        INSTANCE = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnValue = super.onStartCommand(intent, flags, startId);

        // isStarted keeps a repeated start command from going foreground again, while
        // ACTION_SERVICE_STARTED is still broadcast each time.
        if (!isStarted) {
            foregroundNotification = createNoConnectionNotification();
            try {
                // From Android 10 the foreground service type is passed; the connected-device type
                // covers the Bluetooth link.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(NOTIFY_ID_FOREGROUND, foregroundNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                } else {
                    startForeground(NOTIFY_ID_FOREGROUND, foregroundNotification);
                }
            } catch (Exception e) {
                // A failure to go foreground is only logged, and the service still marks itself
                // started.
                log_w("Unable to start BlueLink service in the foreground: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            isStarted = true;
        }

        broadcastUpdate(ACTION_SERVICE_STARTED);

        return returnValue;
    }

    @Override
    public void onDestroy() {
        stopScanning();
        releaseGatt();
        super.onDestroy();
    }

    /**
     * Stops scanning, drops the connection and stops the service.
     * @param saveState keep the last values read in the app state database for a restart
     */
    public void onAppExit(boolean saveState) {
        log_d("App exit: closing BlueLink connection");
        stopScanning();
        // Synchronized like connect and disconnect, so a concurrent connect cannot set a new
        // device between the release and the clearing of the device fields.
        synchronized (this) {
            releaseGatt();
            device = null;
            deviceName = null;
        }

        if (saveState) {
            saveState(DriverApp.INSTANCE.getAppStateDatabase());
        }

        appClosed = true;
        // Clearing isStarted lets a later start command post the foreground notification again.
        isStarted = false;
        stopForeground();
        stopSelf();
    }

    /**
     * @return whether Bluetooth is available and switched on
     */
    public boolean checkInitialized() {
        // The adapter is looked up only until one is found; on a device without Bluetooth it stays
        // null and this returns false each time.
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }

        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    // Scanning

    private transient final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Also run when a scan fails or cannot start, so those ends broadcast
            // ACTION_SCANNING_COMPLETE too.
            stopScanning();
            broadcastUpdate(ACTION_SCANNING_COMPLETE);
        }
    };

    private transient final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BluetoothDevice found = result.getDevice();
                    // Results that arrive after stopScanning, or that carry no device, are
                    // dropped.
                    if (!scanning || scanResultList == null || found == null) {
                        return;
                    }

                    // Devices are matched by address, so repeated advertisements from one device
                    // add a single entry.
                    for (BluetoothDevice listed : scanResultList) {
                        if (listed.getAddress().equals(found.getAddress())) {
                            return;
                        }
                    }

                    scanResultList.add(found);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log_w("BLE scan failed with error code " + errorCode);
            // A failed scan ends the same way as one that timed out.
            runOnUiThread(scanTimeoutRunnable);
        }
    };

    /**
     * Scans for LE devices for {@link #SCAN_PERIOD} ms, adding each device found once to the given list,
     * then broadcasts ACTION_SCANNING_COMPLETE.
     */
    public void scanForLeDevices(ObservableList<BluetoothDevice> devices) {
        // Any earlier scan and its pending timeout are cancelled first, so only one scan and one
        // timeout are live.
        stopScanning();

        leScanner = checkInitialized() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (leScanner == null) {
            log_w("Bluetooth is not available for scanning");
            broadcastUpdate(ACTION_SCANNING_COMPLETE);
            return;
        }

        log_d("Scanning for LE devices");
        scanResultList = devices;
        scanning = true;
        // If startScan throws, the direct run in the catch calls stopScanning, which also removes
        // this posted timeout.
        uiHandler.postDelayed(scanTimeoutRunnable, SCAN_PERIOD);

        try {
            leScanner.startScan(scanCallback);
        } catch (Exception e) {
            log_w("Unable to start BLE scan: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
            scanTimeoutRunnable.run();
        }
    }

    public void stopScanning() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(scanTimeoutRunnable);
        }

        // A second call finds scanning false and returns at once, after removing any pending
        // timeout.
        if (!scanning) {
            return;
        }

        scanning = false;
        // Dropping the list reference makes results still queued for the UI thread return early.
        scanResultList = null;
        try {
            leScanner.stopScan(scanCallback);
        } catch (Exception e) {
            log_w("Unable to stop BLE scan: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Connection

    /**
     * Starts connecting to the device; ACTION_BLUELINK_SERVICES_DISCOVERED follows when it is a BlueLink,
     * ACTION_DISCONNECTED when it is not or the connection fails.
     * @return whether the connection attempt was started
     */
    public synchronized boolean connect(String address) throws BluetoothLeServiceException {
        if (!checkInitialized()) {
            throw new BluetoothLeServiceException(getString(R.string.alert_msg_bluetooth_disabled));
        }

        // checkBluetoothAddress accepts only six colon-separated hex pairs in upper case, so a
        // lower-case address is refused here.
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new BluetoothLeServiceException(getString(R.string.error_msg_bluelink_invalid_address, address));
        }

        stopScanning();
        // releaseGatt also fails the reads still queued for the previous device.
        releaseGatt();

        try {
            BluetoothDevice newDevice = bluetoothAdapter.getRemoteDevice(address);
            device = newDevice;
            deviceName = newDevice.getName();
            // UNKNOWN until the new device's first vehicle-state read.
            vehicleState = VEHICLE_STATE_UNKNOWN;

            log_d("Connecting to " + deviceName + " (" + address + ")");
            // autoConnect false makes one direct attempt, and TRANSPORT_LE forces the LE link.
            bluetoothGatt = newDevice.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            // A missing Bluetooth permission undoes the device fields and reaches the caller as a
            // service exception.
            FirebaseCrashlytics.getInstance().recordException(e);
            device = null;
            deviceName = null;
            throw new BluetoothLeServiceException(getString(R.string.error_base_msg_bluetooth_permission_denied));
        }

        // connectGatt gives null when the attempt cannot start; the device is forgotten and false
        // returned without a broadcast.
        if (bluetoothGatt == null) {
            log_w("Unable to connect to " + address);
            device = null;
            deviceName = null;
            return false;
        }

        return true;
    }

    /**
     * Drops the connection (or the connection attempt) and forgets the device.
     */
    public synchronized void disconnect() {
        // With neither a device nor a connection held there is nothing to drop, so
        // ACTION_DISCONNECTED is not broadcast again.
        if (device == null && bluetoothGatt == null) {
            return;
        }

        log_d("Disconnecting from " + deviceName);
        releaseGatt();
        device = null;
        deviceName = null;
        broadcastUpdate(ACTION_DISCONNECTED);
    }

    private synchronized void releaseGatt() {
        // The flag before the release decides below whether the notification switches back to the
        // no-connection one.
        boolean wasConnected = connected;
        connected = false;
        blueLinkService = null;
        vehicleState = VEHICLE_STATE_OFF;

        if (backgroundHandler != null) {
            // Stops the periodic reads; the failing runnable then fails the current op, and
            // executeNextOp fails each queued op because connected is already false.
            backgroundHandler.removeCallbacks(readEcuDataRunnable);
            runInBackground(failPendingOpsRunnable);
        }

        BluetoothGatt gatt = bluetoothGatt;
        // The field is cleared before disconnect and close, so the STATE_DISCONNECTED event from
        // this gatt fails the gatt check and is ignored.
        bluetoothGatt = null;
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        if (wasConnected && foregroundNotification != null) {
            setForegroundNotification(createNoConnectionNotification());
        }
    }

    /**
     * @return whether the connected device is the ELD accepted for logging
     */
    private boolean isAcceptedEld() {
        BluetoothDevice acceptedEld = HosSession.INSTANCE != null ? HosSession.INSTANCE.getBluetoothEld() : null;
        // True only when the connected device has the same address as the ELD held by the HOS
        // session; false when there is no session.
        return acceptedEld != null && device != null && acceptedEld.getAddress().equals(device.getAddress());
    }

    // GATT callbacks arrive on binder threads; they are handled in order on the background thread.
    private transient final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleConnectionStateChange(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleServicesDiscovered(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Callback used before Android 13: it takes the value from the characteristic and
            // passes it to the newer overload, so both share one handler.
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] value, final int status) {
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleCharacteristicRead(gatt, characteristic, value, status);
                }
            });
        }
    };

    private synchronized void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Events from a gatt that has since been released or replaced are ignored.
        if (gatt != bluetoothGatt) {
            return;
        }

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            log_d("Connected to " + deviceName + ", discovering services");
            broadcastUpdate(ACTION_CONNECTED);
            // When discoverServices returns false no discovery callback will come, so the
            // connection is dropped.
            if (!gatt.discoverServices()) {
                log_w("Service discovery could not start on " + deviceName);
                disconnect();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            log_w("Connection to " + deviceName + " lost (status " + status + ")");
            // A lost link tears down like disconnect but keeps the device fields, so getDevice
            // still returns the last device.
            releaseGatt();
            broadcastUpdate(ACTION_DISCONNECTED);
        }
    }

    private synchronized void handleServicesDiscovered(BluetoothGatt gatt, int status) {
        if (gatt != bluetoothGatt) {
            return;
        }

        // A failed discovery and a device without SERVICE_UUID are both treated as not a BlueLink.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(SERVICE_UUID) : null;
        if (service == null) {
            log_w(deviceName + " is not a BlueLink");
            disconnect();
            return;
        }

        blueLinkService = service;
        // The only place that sets connected, and only once the BlueLink service is held.
        connected = true;
        log_i("BlueLink services discovered on " + deviceName);

        if (foregroundNotification != null) {
            setForegroundNotification(createConnectedNotification());
        }

        broadcastUpdate(ACTION_BLUELINK_SERVICES_DISCOVERED);

        // The scan screen's back press reconnects the ELD already accepted for logging and leaves at once
        if (isAcceptedEld()) {
            startReadingEcuData();
        }
    }

    private Notification createConnectedNotification() {
        String content = getString(R.string.notify_content_eld_connected, deviceName);
        return new NotificationCompat.Builder(this, "com.beltebex.driver.Services")
                .setContentTitle(getString(R.string.notify_title_eld_foreground_service))
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_notify_driver_app)
                .setTicker(content)
                .setContentIntent(getLauncherPendingIntent())
                .setOngoing(true).build();
    }

    // Read queue: one op uses the BluetoothGatt at a time; handlers are called on the UI thread.

    private transient final Runnable opTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (BlueLinkCommService.this) {
                // A timeout that races a read just finished finds the op done or gone and does
                // nothing.
                if (currentOp != null && !currentOp.isBluetoothUseDone()) {
                    log_w("Bluetooth op timed out:\n" + currentOp);
                    onCurrentOpBluetoothUseDone(false, null);
                }
            }
        }
    };

    private transient final Runnable failPendingOpsRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (BlueLinkCommService.this) {
                // Failing the current op also runs executeNextOp, which, while not connected,
                // fails each queued op in turn.
                if (currentOp != null) {
                    onCurrentOpBluetoothUseDone(false, null);
                } else {
                    executeNextOp();
                }
            }
        }
    };

    private void readCharacteristic(UUID uuid, final BluetoothLeOp.OpCompletionHandler handler) {
        BluetoothGattService service = blueLinkService;
        BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic(uuid) : null;

        // A missing service or characteristic fails the handler on the UI thread at once, without
        // queuing an op.
        if (characteristic == null) {
            log_w("BlueLink characteristic not available: " + uuidStrToName(uuid.toString()));
            if (handler != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpComplete(false, null);
                    }
                });
            }
            return;
        }

        final BluetoothLeOp op = new BluetoothLeOp(characteristic, handler);
        runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (BlueLinkCommService.this) {
                    // The queue and op state are changed under the monitor, since timeouts and
                    // read handlers also use currentOp.
                    op.setState(BluetoothLeOp.STATE_SCHEDULED);
                    opQueue.add(op);
                    executeNextOp();
                }
            }
        });
    }

    private void executeNextOp() {
        // Loops so that ops which cannot start fail one after another until one starts or the
        // queue empties; with three queued reads and no connection, all three fail in one call.
        while (currentOp == null && !opQueue.isEmpty()) {
            BluetoothLeOp op = opQueue.poll();
            currentOp = op;

            boolean started = false;
            if (connected && bluetoothGatt != null) {
                try {
                    started = op.execute();
                } catch (Exception e) {
                    log_w("Bluetooth op failed to start: " + e.getMessage());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            if (started) {
                // The timeout is armed only for an op that started; onCurrentOpBluetoothUseDone
                // removes it.
                backgroundHandler.postDelayed(opTimeoutRunnable, BluetoothLeOp.TIMEOUT_LENGTH);
            } else {
                currentOp = null;
                // currentOp is cleared before completing, so the loop can move on to the next op.
                completeOp(op, false, null);
            }
        }
    }

    private void onCurrentOpBluetoothUseDone(boolean successful, Object result) {
        BluetoothLeOp op = currentOp;
        currentOp = null;
        // Removing the timeout keeps a stale one from firing early on the next op.
        backgroundHandler.removeCallbacks(opTimeoutRunnable);
        completeOp(op, successful, result);
        executeNextOp();
    }

    private void completeOp(final BluetoothLeOp op, boolean successful, Object result) {
        // The outcome is set on this thread; only the handler call moves to the UI thread.
        op.setBluetoothUseDone(successful, result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                op.complete();
            }
        });
    }

    private synchronized void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        // Reads of another characteristic, from an old gatt, or after a timeout has cleared the op
        // are dropped and leave the queue as it is.
        if (gatt != bluetoothGatt || currentOp == null || !currentOp.getCharacteristic().getUuid().equals(characteristic.getUuid())) {
            log_w("Ignoring unexpected read of " + uuidStrToName(characteristic.getUuid().toString()));
            return;
        }

        Object result = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            result = decodeValue(characteristic.getUuid(), value);
        } else {
            log_w("Reading " + uuidStrToName(characteristic.getUuid().toString()) + " failed with status " + status);
        }

        // A failed status and malformed bytes both give a null result and complete the op as
        // failed.
        onCurrentOpBluetoothUseDone(result != null, result);
    }

    /**
     * Decodes a characteristic's bytes (see the class comment), keeps the value and broadcasts its changes.
     * @return the value read, or null if the bytes are malformed
     */
    private Object decodeValue(UUID uuid, byte[] value) {
        if (value == null) {
            return null;
        }

        // Little-endian order matches the layout in the class comment; each number is then masked
        // to its unsigned value.
        ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        Object result;

        if (FIRMWARE_VERSION_UUID.equals(uuid)) {
            firmwareVersion = decodeAscii(value);
            result = firmwareVersion;
        } else if (VIN_UUID.equals(uuid)) {
            vin = decodeAscii(value);
            result = vin;
            if (!vin.isEmpty()) {
                broadcastUpdate(ACTION_VIN_READ, vin);
            }
        } else if (SPEED_UUID.equals(uuid) && value.length >= 2) {
            // Example: bytes 0x0B 0x02 read as 523 and give 52.3; the mask keeps values above
            // 32767 positive.
            speed = (buffer.getShort() & 0xFFFF) / 10.0;
            result = speed;
        } else if (ODOMETER_UUID.equals(uuid) && value.length >= 4) {
            // Masking into a long keeps odometer values above 2147483647 positive.
            odometerMileage = buffer.getInt() & 0xFFFFFFFFL;
            result = odometerMileage;
        } else if (ENGINE_HOURS_UUID.equals(uuid) && value.length >= 4) {
            // Bytes past the first four are ignored, and shorter values fall through to the
            // malformed branch.
            engineHours = (buffer.getInt() & 0xFFFFFFFFL) / 10.0;
            result = engineHours;
        } else if (VEHICLE_STATE_UUID.equals(uuid) && value.length >= 1 && value[0] >= VEHICLE_STATE_OFF && value[0] <= VEHICLE_STATE_STOPPED) {
            // Only bytes 0 to 3 reach here, so any other value counts as malformed and leaves the
            // state as it was; a change, including from UNKNOWN after connect, is broadcast with
            // the new and old states.
            int oldVehicleState = vehicleState;
            vehicleState = value[0];
            result = vehicleState;
            if (vehicleState != oldVehicleState) {
                Bundle extras = new Bundle();
                extras.putInt(KEY_NEW_VEHICLE_STATE, vehicleState);
                extras.putInt(KEY_OLD_VEHICLE_STATE, oldVehicleState);
                broadcastUpdate(ACTION_VEHICLE_STATE_CHANGED, extras);
            }
        } else {
            log_w("Malformed value for " + uuidStrToName(uuid.toString()));
            return null;
        }

        // Only values decoded successfully update the timestamp; malformed ones return before it.
        lastCommunicationTimestamp = System.currentTimeMillis();
        return result;
    }

    private static String decodeAscii(byte[] value) {
        // NUL bytes become spaces so trim drops trailing padding; a NUL inside the text stays as a
        // space.
        return new String(value, StandardCharsets.US_ASCII).replace('\0', ' ').trim();
    }

    public void readFirmwareVersion(BluetoothLeOp.OpCompletionHandler handler) {
        readCharacteristic(FIRMWARE_VERSION_UUID, handler);
    }

    public void readVin(BluetoothLeOp.OpCompletionHandler handler) {
        readCharacteristic(VIN_UUID, handler);
    }

    public void readSpeed(BluetoothLeOp.OpCompletionHandler handler) {
        readCharacteristic(SPEED_UUID, handler);
    }

    public void readVehicleState(BluetoothLeOp.OpCompletionHandler handler) {
        readCharacteristic(VEHICLE_STATE_UUID, handler);
    }

    /**
     * Reads the odometer, then the engine hours; the handler gets the engine hours.
     */
    public void readOdometerAndEngineHours(final BluetoothLeOp.OpCompletionHandler handler) {
        // The engine-hours read is queued from the odometer handler on the UI thread, so other
        // reads can run between the two; a failed odometer read skips it and fails the handler.
        readCharacteristic(ODOMETER_UUID, new BluetoothLeOp.OpCompletionHandler() {
            @Override
            public void onOpComplete(boolean successful, Object result) {
                if (successful) {
                    readCharacteristic(ENGINE_HOURS_UUID, handler);
                } else if (handler != null) {
                    handler.onOpComplete(false, null);
                }
            }
        });
    }

    private transient final Runnable readEcuDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the connection is gone the runnable stops rescheduling itself, which ends the
            // polling.
            if (!connected) {
                return;
            }

            // Skip a round while the previous one is still queued
            synchronized (BlueLinkCommService.this) {
                if (currentOp == null && opQueue.isEmpty()) {
                    readSpeed(null);
                    readOdometerAndEngineHours(null);
                    readVehicleState(null);
                }
            }

            // Rescheduled after every round, even a skipped one, until the connection is lost or
            // releaseGatt removes it.
            backgroundHandler.postDelayed(this, ECU_READ_INTERVAL);
        }
    };

    /**
     * Reads the VIN once, then speed, odometer, engine hours and vehicle state every {@link #ECU_READ_INTERVAL} ms
     * while connected.
     */
    public void startReadingEcuData() {
        log_d("Starting ECU data reads");
        readVin(null);
        // Removing first keeps a second call from running two polling loops at once.
        backgroundHandler.removeCallbacks(readEcuDataRunnable);
        backgroundHandler.postDelayed(readEcuDataRunnable, ECU_READ_INTERVAL);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public boolean isConnected() {
        return connected;
    }

    public long getOdometerMileage() {
        return odometerMileage;
    }

    public double getEngineHours() {
        return engineHours;
    }

    public String getVin() {
        return vin;
    }

    public int getVehicleState() {
        return vehicleState;
    }

    public double getSpeed() {
        return speed;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public long getLastCommunicationTimestamp() {
        return lastCommunicationTimestamp;
    }
}
