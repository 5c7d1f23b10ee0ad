package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.beltebex.driver.backgroundservice.BlueLinkCommService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the BlueLink ELD, the vehicle's engine data device (test class path only).
 * It plays the vehicle's side over Robolectric's Bluetooth LE: it advertises to a scan, accepts a GATT
 * connection, offers the BlueLink service and answers reads of its characteristics with the values a test
 * sets (unsigned little-endian numbers): firmware and VIN as ASCII, speed uint16 in 0.1 mph, odometer uint32
 * in miles, engine hours uint32 in 0.1 h, vehicle state uint8 (0 off, 1 engine on, 2 moving, 3 stopped).
 */
public class BlueLinkEld {

    // The characteristics in the order of set()'s values
    private static final UUID[] CHARACTERISTICS = {BlueLinkCommService.FIRMWARE_VERSION_UUID, BlueLinkCommService.VIN_UUID,
            BlueLinkCommService.SPEED_UUID, BlueLinkCommService.ODOMETER_UUID, BlueLinkCommService.ENGINE_HOURS_UUID,
            BlueLinkCommService.VEHICLE_STATE_UUID};

    public final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(BlueLinkCommService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private BluetoothGatt gatt;

    public BlueLinkEld(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        for (UUID characteristic : CHARACTERISTICS) {
            service.addCharacteristic(new BluetoothGattCharacteristic(characteristic,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        }
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            shadowOf(newGatt).addDiscoverableService(service);
            shadowOf(newGatt).notifyConnection(address);
        });
    }

    /** Sets what the device answers: firmware, VIN, speed (mph), odometer (mi), engine hours, vehicle state. */
    public synchronized void set(String firmware, String vin, double mph, long miles, double hours, int state) {
        value(1, firmware.getBytes(StandardCharsets.US_ASCII));
        value(2, vin.getBytes(StandardCharsets.US_ASCII));
        value(4, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) miles).array());
        value(5, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) Math.round(hours * 10)).array());
        setState(state, mph);
    }

    /** Sets the vehicle state only (0 off, 1 engine on, 2 moving, 3 stopped) with the speed that goes with it. */
    public synchronized void setState(int state, double mph) {
        value(3, ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) Math.round(mph * 10)).array());
        value(6, new byte[]{(byte) state});
    }

    private void value(int index, byte[] bytes) {
        service.getCharacteristic(CHARACTERISTICS[index - 1]).setValue(bytes);
    }

    /** Advertises to the scans running now and to the ones started later. */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -50, 0);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Drops the link from the vehicle's side (out of reach). */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }
}
