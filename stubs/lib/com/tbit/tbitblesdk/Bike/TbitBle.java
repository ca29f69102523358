// Stand-in for the TBIT BLE SDK's TbitBle (it drives a vehicle lock, a device that can't be had
// here). initialize keeps the app's context. connect listens, through Android's own
// BluetoothAdapter (startLeScan), for a device advertising the vehicle's sn as its name (under
// Robolectric a run makes a lock advertise through
// ShadowBluetoothAdapter#getSingleLeScanCallback().onLeScan(device, rssi, record)); once heard it
// answers as a lock in range: connected (0), and unlock and lock succeed (0). Not heard within
// CONNECT_TIMEOUT, Bluetooth off, no key, or a command that arrives while not connected or with
// Bluetooth off: FAILED. Every answer comes on the main looper.
package com.tbit.tbitblesdk.Bike;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tbit.tbitblesdk.protocol.callback.ResultCallback;
import com.tbit.tbitblesdk.protocol.callback.StateCallback;

public class TbitBle {
    private static final int SUCCEED = 0;
    private static final int FAILED = -1;
    private static final long CONNECT_TIMEOUT = 10000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context context;
    private static String wantedSn;
    private static ResultCallback connectCallback;
    private static boolean connected;

    private static final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            final String name = device.getName();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (wantedSn != null && wantedSn.equals(name)) {
                        ResultCallback callback = connectCallback;
                        endScan();
                        connected = true;
                        callback.onResult(SUCCEED);
                    }
                }
            });
        }
    };

    private static final Runnable connectTimeUp = new Runnable() {
        @Override
        public void run() {
            ResultCallback callback = connectCallback;
            endScan();
            if (callback != null) {
                callback.onResult(FAILED);
            }
        }
    };

    private TbitBle() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void connect(String sn, String key, final ResultCallback callback, StateCallback state) {
        disConnect();
        BluetoothAdapter adapter = adapter();
        if (sn == null || TextUtils.isEmpty(key) || adapter == null || !adapter.startLeScan(scanCallback)) {
            answer(callback, FAILED);
            return;
        }
        wantedSn = sn;
        connectCallback = callback;
        handler.postDelayed(connectTimeUp, CONNECT_TIMEOUT);
    }

    public static void unlock(ResultCallback callback) {
        command(callback);
    }

    public static void lock(ResultCallback callback) {
        command(callback);
    }

    /** The lock answers a command as it arrives: it fails if the connection or Bluetooth is gone by then. */
    private static void command(final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = adapter();
                callback.onResult(connected && adapter != null && adapter.isEnabled() ? SUCCEED : FAILED);
            }
        });
    }

    public static void disConnect() {
        endScan();
        connected = false;
    }

    private static void answer(final ResultCallback callback, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code);
            }
        });
    }

    private static void endScan() {
        if (wantedSn != null) {
            wantedSn = null;
            connectCallback = null;
            handler.removeCallbacks(connectTimeUp);
            BluetoothAdapter adapter = adapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
        }
    }

    private static BluetoothAdapter adapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
