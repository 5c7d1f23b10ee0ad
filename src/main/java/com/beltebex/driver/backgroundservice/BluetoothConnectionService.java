package com.beltebex.driver.backgroundservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import com.beltebex.driver.control.BluetoothController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.utility.OnBTConnectionCallback;
import com.beltebex.driver.utility.report.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;

public class BluetoothConnectionService {

    private static final UUID APP_UUID = UUID.fromString("");
    private static final String TAG = "BTConnectionService";
    private static final String APP_NAME = "DriverApp";

    private ConnectThread mConnectThread;
    private BluetoothDevice mDevice;
    private ProgressDialog mProgressDialog;
    private ConnectedThread mConnectedThread;
    private final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private BluetoothConnectionService mBluetoothConnectionService = this;
    private UUID mDeviceUUID;

    private OnBTConnectionCallback onBTConnectionCallback;

    /* 0-255 */
    private int mGray = 195;
    private volatile int dotByteCount = 72;
    private static Object lock = new Object();

    public BluetoothConnectionService()
    {
        start();
    }

    /**
     * Cancels any connection attempt that is still pending.
     */
    public synchronized void start() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
    }

    public void startClient(BluetoothDevice device, UUID uuid) {
        //initprogress dialog
        mProgressDialog = ProgressDialog.show(SessionController.Instance.getCurrentActivity(), "Connecting bluetooth", "Please wait.", true);

        mConnectThread = new ConnectThread(device, uuid);
        mConnectThread.start();
    }

    public void startClient(BluetoothDevice device, UUID uuid, OnBTConnectionCallback onBTConnectionCallback) {
        //initprogress dialog
        mProgressDialog = ProgressDialog.show(SessionController.Instance.getCurrentActivity(), "Connecting bluetooth", "Please wait.", true);

        mConnectThread = new ConnectThread(device, uuid);
        mConnectThread.start();
        this.onBTConnectionCallback = onBTConnectionCallback;
    }

    private class ConnectThread extends Thread {
        private BluetoothSocket mSocket;

        public ConnectThread(BluetoothDevice device, UUID uuid) {
            Log.d(TAG, "ConnectThread started");
            mDevice = device;
            mDeviceUUID = uuid;
        }

        public void run() {
            BluetoothSocket tmp = null;

            //get a bluetooth socket for a connection with a given bluetooth device.

            try {
                tmp = mDevice.createRfcommSocketToServiceRecord(mDeviceUUID);
            } catch (IOException e) {
                e.printStackTrace();
                BluetoothController.Instance.setConnectedDevice(null);
                mProgressDialog.dismiss();
                return;
            }

            mSocket = tmp;

            //always cancel discovery
            mBluetoothAdapter.cancelDiscovery();
            final Activity activity = SessionController.Instance.getCurrentActivity();

            //make a connection to bluetooth Socket
            try {
                // this a blocking call. Runs until returns a connection or an exception
                mSocket.connect();
                BluetoothController.Instance.setConnectedDevice(mDevice);

                Log.d(TAG, "Connection established with " + mDevice.getName());
                if(activity != null) {
                    activity.runOnUiThread(() -> {
                        Toast.makeText(activity, "Device has successfully connected", Toast.LENGTH_LONG).show();
                    });
                }
                BluetoothController.Instance.startDisconnectReceiver();
            } catch (IOException e) {
                BluetoothController.Instance.setConnectedDevice(null);
                e.printStackTrace();

                if(activity != null) {
                    activity.runOnUiThread(() -> {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Error").setMessage("Unable to connect to " + mDevice.getName() + ". Ensure that the device is nearby, turned on, and configured for bluetooth.")
                                .setNeutralButton("Okay", (dialog, which) -> dialog.dismiss());


                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    });
                }

                try {
                    mSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                mProgressDialog.dismiss();
                return;
            }
            connected(mSocket, mDevice);
        }

        public void cancel() {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the ConnectedThread, which sends data through the socket's output stream.
     */

    private void connected(BluetoothSocket mSocket, BluetoothDevice mDevice) {
        mConnectedThread = new ConnectedThread(mSocket);
        mConnectedThread.start();
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;
        private final InputStream mInputStream;
        private final OutputStream mOutputStream;

        public ConnectedThread(BluetoothSocket socket) {
            mSocket = socket;
            mProgressDialog.dismiss();
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            //get the input and output streams of the socket
            try {
                tmpIn = mSocket.getInputStream();
                tmpOut = mSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mInputStream = tmpIn;
            mOutputStream = tmpOut;
        }
        public void write(byte[] bytes) {
            try {
                mOutputStream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        public int send(byte[] bom, int start, int stop) {
            int len = 0;
            if(mSocket == null)
            {
                return -1;
            }

            try {
                mOutputStream.write(bom);
                len = stop;
            } catch (IOException e)
            {
                e.printStackTrace();
                len = -1;
            }
            return len;

        }
        @Override
        public synchronized void start()
        {
            super.start();
            if(onBTConnectionCallback != null) onBTConnectionCallback.execute();
        }
    }

    public synchronized void printPDF(File file)
    {
        PdfRenderer mPdfRenderer = null;
        try
        {
            ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
        } catch(IOException ex)
        {
            ex.printStackTrace();
        }

        if(mPdfRenderer == null) {
            return;
        }

        final PdfRenderer.Page currentPage = mPdfRenderer.openPage(0);
        final float width = currentPage.getWidth();
        final float height = currentPage.getHeight();

        final float bmpWidth = 812f;
        float scale = bmpWidth / width;

        Bitmap bitmap = Bitmap.createBitmap((int)(width * scale), (int)(height * scale), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);

        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
        currentPage.close();
        mPdfRenderer.close();

        printBitmap(bitmap, 0, 0, false);
    }

    /**
     * for isTrimBlank, if true, The blank area at the bottom will be deleted
     */

    public boolean printBitmap(final Bitmap originalBitmap, int alignment, int bitmapWidth, boolean isTrimBlank) throws NullPointerException {
        if (originalBitmap == null) return false;

        if (originalBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return false;
        }

        int bmpWidth = originalBitmap.getWidth();
        int bmpHeight;
        if (isTrimBlank) {
            bmpHeight = BitmapUtils.trimBitmap(originalBitmap);
        } else {
            bmpHeight = originalBitmap.getHeight();
        }

        // full bytes per row are capped at 101; leftover pixels of a narrower row go into one extra byte
        int maxbmpWidthInt;
        int maxbmpWidthByte = bmpWidth / 8;
        int widthRemainder;
        if (maxbmpWidthByte >= 101) {
            maxbmpWidthByte = 101;
            maxbmpWidthInt = maxbmpWidthByte * 8;
            widthRemainder = 0;
        } else {
            maxbmpWidthInt = maxbmpWidthByte * 8;
            widthRemainder = bmpWidth % 8;
            if(widthRemainder != 0) maxbmpWidthByte = maxbmpWidthByte + 1;
        }

        int rowStep = 96;
        int rounds = bmpHeight / rowStep;
        int remain = bmpHeight % rowStep;
        byte[] sendcommand = {};
        byte[] imageCmd = {};

        int maxCmdSize = (rounds + (remain > 0 ? 1 : 0)) * 12 + maxbmpWidthByte * (rowStep * rounds + remain);
        ByteBuffer mBuffer = ByteBuffer.allocate(maxCmdSize);

        BitmapUtils.Threshold threshold = new BitmapUtils.Threshold(originalBitmap, mGray, this.dotByteCount);

        send(new byte[]{}, 0, 3);

        if (rounds > 0) {
            // write image data to buffer in several groups of rowStep
            imageCmd[6] = (byte) (rowStep % 256);
            for (int round = 0; round < rounds; round++) {

                mBuffer.put(sendcommand);
                mBuffer.put(imageCmd);
                int start = round * rowStep;
                int end = start + rowStep;
                for (int j = start; j < end; j++) {
                    for (int i = 0; i < maxbmpWidthInt; i += 8) {
                        byte value = threshold.calculateByte(originalBitmap, i, j);
                        mBuffer.put(value);
                    }
                    if (widthRemainder != 0) { // the last byte of each row
                        byte value = 0;
                        for (int k = maxbmpWidthInt; k < bmpWidth; k++) {
                            int bit = threshold.isPrintPoint(originalBitmap.getPixel(k, j)) ? 1 : 0;
                            value += bit << (7 - (k - maxbmpWidthInt));
                        }
                        mBuffer.put(value);
                    }
                }
            }
        }

        if (remain > 0) { // write remaining image data(row < rowStep)
            imageCmd[6] = (byte) (remain % 256);
            imageCmd[7] = (byte) (remain / 256);
            mBuffer.put(sendcommand);
            mBuffer.put(imageCmd);
            for (int j = rounds * rowStep; j < bmpHeight; j++) {
                for (int i = 0; i < maxbmpWidthInt; i += 8) {
                    byte value = threshold.calculateByte(originalBitmap, i, j);
                    mBuffer.put(value);
                }
                if (widthRemainder != 0) { //The last byte of each row
                    byte value = 0;
                    for (int k = maxbmpWidthInt; k < bmpWidth; k++) {
                        int bit = threshold.isPrintPoint(originalBitmap.getPixel(k, j)) ? 1 : 0;
                        value += (bit << (7 - (k - maxbmpWidthInt)));
                    }
                    mBuffer.put(value);
                }
            }
        }

        byte[] temp = mBuffer.array();

        send(temp, 0, temp.length);

        send(new byte[]{}, 0, 3);

        return true;
    }

    public synchronized int send(byte[] buf, int start, int stop)
    {
        return mConnectedThread.send(buf, start, stop);

    }
}
