/*
 * Wraps one Bluetooth GATT characteristic read or write so a caller can queue it, run it on the
 * shared GATT connection and learn the outcome later. An op moves through numbered states:
 * created, optionally marked scheduled by the caller, executing once the GATT call is accepted,
 * bluetooth-use-done when the outcome is recorded, then complete with success or failure. Callers
 * must call setBluetoothUseDone before complete, because complete takes the success flag recorded
 * there and then passes it, with the result, to the optional handler.
 */
package com.beltebex.driver.hosobject;

import android.bluetooth.BluetoothGattCharacteristic;

import com.beltebex.driver.DriverApp;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;

public class BluetoothLeOp {

    /**
     * The values are ordered and isBluetoothUseDone relies on it: every state from
     * STATE_BLUETOOTH_USE_DONE upward, both complete states included, counts as done.
     */
    public static final int STATE_CREATED = 0;
    public static final int STATE_SCHEDULED = 1;
    public static final int STATE_EXECUTING = 2;
    public static final int STATE_BLUETOOTH_USE_DONE = 3;
    public static final int STATE_COMPLETE_SUCCESS = 4;
    public static final int STATE_COMPLETE_FAIL = 5;

    /**
     * execute writes only for TYPE_WRITE_CHAR; every other value goes down its read branch.
     */
    public static final int TYPE_READ_CHAR = 0;
    public static final int TYPE_READ_DESCR = 1;
    public static final int TYPE_WRITE_CHAR = 2;
    public static final int TYPE_WRITE_DESCR = 3;

    public static final int TIMEOUT_LENGTH = 15000;

    public int getOpType() {
        return opType;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public int getState() {
        return state;
    }

    public Object getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    private OpCompletionHandler opCompleteHandler;

    public void setState(int state) {
        this.state = state;
    }

    public void setOpCompleteHandler(OpCompletionHandler opCompleteHandler) {
        this.opCompleteHandler = opCompleteHandler;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public BluetoothLeOp(BluetoothGattCharacteristic characteristic) {
        this(characteristic, null, TYPE_READ_CHAR);
    }

    public BluetoothLeOp(BluetoothGattCharacteristic characteristic, OpCompletionHandler opCompleteHandler) {
        this(characteristic, opCompleteHandler, TYPE_READ_CHAR);
    }

    public BluetoothLeOp(BluetoothGattCharacteristic characteristic, int opType) {
        this(characteristic, null, opType);
    }

    /**
     * Every other constructor lands here, with no handler and TYPE_READ_CHAR as their defaults. A
     * null characteristic is rejected because execute and toString use it unchecked. New ops start
     * in STATE_CREATED with no result and successful false.
     */
    public BluetoothLeOp(BluetoothGattCharacteristic characteristic, OpCompletionHandler opCompleteHandler, int opType) {
        super();
        if (characteristic == null)
            throw new IllegalArgumentException("Op characteristic cannot be null");

        this.characteristic = characteristic;
        this.opCompleteHandler = opCompleteHandler;
        this.opType = opType;
        this.state = STATE_CREATED;
        this.result = null;
        this.successful = false;
    }

    private BluetoothGattCharacteristic characteristic;
    private int opType;
    private int state;
    private Object result;
    private boolean successful;

    /**
     * Check if the BluetoothGatt object can be used for next op.
     * @return boolean
     */
    public boolean isBluetoothUseDone() {
        return state >= STATE_BLUETOOTH_USE_DONE;
    }

    /**
     * Check if the whole op is complete, successfully or not.
     * @return boolean
     */
    public boolean isComplete() {
        return (state == STATE_COMPLETE_FAIL || state == STATE_COMPLETE_SUCCESS);
    }

    /**
     * Only an op already in STATE_EXECUTING is refused; any other state, even a completed one, may
     * run again. The GATT object comes from BlueLinkCommService.INSTANCE. If the GATT call returns
     * false, the state is left unchanged, a warning is logged and false is returned, leaving retry
     * to the caller.
     */
    public boolean execute() throws IllegalStateException {
        if (state == STATE_EXECUTING)
            throw new IllegalStateException("BLUETOOTH OP BEGIN EXECUTE FAILED: Cannot execute while execution already in progress.\n" + this);

        boolean readWriteOperationStatus = false;
        switch (opType) {
            case TYPE_WRITE_CHAR:
                readWriteOperationStatus = BlueLinkCommService.INSTANCE.getBluetoothGatt().writeCharacteristic(characteristic);
                break;

            case TYPE_READ_CHAR:
            default:
                readWriteOperationStatus =  BlueLinkCommService.INSTANCE.getBluetoothGatt().readCharacteristic(characteristic);
                break;
        }

        if (readWriteOperationStatus)
            state = STATE_EXECUTING;
        else
            DriverApp.log_w("BLUETOOTH OP BEGIN EXECUTE FAILED:\n" + this.toString());

        return readWriteOperationStatus;
    }

    /**
     * Records the outcome and frees the GATT connection for the next op, but does not notify the
     * handler; complete does that.
     */
    public void setBluetoothUseDone(boolean successful, Object result) {
        state = STATE_BLUETOOTH_USE_DONE;
        this.result = result;
        this.successful = successful;
    }

    /**
     * After setBluetoothUseDone(true, data) the state becomes STATE_COMPLETE_SUCCESS (4) and the
     * handler gets (true, data). Called without that step, successful is still false, so the state
     * becomes STATE_COMPLETE_FAIL (5) and a detailed warning is logged.
     */
    public void complete() {
        state = successful ? STATE_COMPLETE_SUCCESS : STATE_COMPLETE_FAIL;
        if (!successful)
            DriverApp.log_w("OP EXECUTION FAILED:\n" + this.toString(true));

        if (opCompleteHandler != null)
            opCompleteHandler.onOpComplete(successful, result);
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * The characteristic is named through BlueLinkCommService.uuidStrToName. Full detail adds the
     * done, complete and success flags and the result. Only whether a handler is set is shown.
     */
    public String toString(boolean fullDetail) {
        StringBuilder sb = new StringBuilder();
        sb.append("Type: ");
        sb.append(opTypeToString(this.opType));
        sb.append("\n");
        sb.append("Characteristic: ");
        sb.append(BlueLinkCommService.uuidStrToName(this.getCharacteristic().getUuid().toString()));
        sb.append(" \n");

        if (fullDetail) {
            sb.append("Bluetooth Use Done: ");
            sb.append(this.isBluetoothUseDone());
            sb.append("\n");

            sb.append("Completed: ");
            sb.append(this.isComplete());
            sb.append("\n");

            sb.append("Successful: ");
            sb.append(this.successful);
            sb.append("\n");

            sb.append("Result: ");
            sb.append(this.result);
            sb.append("\n");
        }

        sb.append("Complete Handler: ");
        sb.append(this.opCompleteHandler != null);

        return sb.toString();
    }

    public static String opTypeToString(int opType) {
        switch (opType) {
            case BluetoothLeOp.TYPE_READ_CHAR:
                return "READ_CHAR";

            case BluetoothLeOp.TYPE_WRITE_CHAR:
                return "WRITE_CHAR";

            case BluetoothLeOp.TYPE_READ_DESCR:
                return "READ_DESCR";

            case BluetoothLeOp.TYPE_WRITE_DESCR:
                return "WRITE_DESCR";
        }

        return "UNKNOWN";
    }

    public interface OpCompletionHandler {
        void onOpComplete(boolean successful, Object result);
    }
}
