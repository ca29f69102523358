// Stand-in for BluetoothKit's BluetoothClient (a BLE library; the vehicle lock it talks to is a
// device that can't be had here). It works from Android's own BluetoothAdapter: Bluetooth is on
// when the adapter is enabled, and a search reports each device the adapter hears advertising
// (BluetoothAdapter.startLeScan; under Robolectric a run makes a lock advertise by calling
// ShadowBluetoothAdapter#getSingleLeScanCallback().onLeScan(device, rssi, record)). A device heard
// answers as a lock in range: connect succeeds with the lock's GATT profile (service LOCK_SERVICE
// with one write-without-response characteristic, LOCK_WRITE), and a command written there is
// accepted. Every answer comes on the main looper.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothClient {
    private static final int REQUEST_SUCCESS = 0;
    private static final int REQUEST_FAILED = -1;
    private static final UUID LOCK_SERVICE = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
    private static final UUID LOCK_WRITE = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    /**
     * Addresses of the devices heard, which are in range.
     */
    private final Set<String> heard = new HashSet<>();
    private final Set<String> connected = new HashSet<>();
    private SearchResponse searchResponse;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The rssi and the scan record are dropped here, whereas BluetoothKit's SearchResult
            // carries both.
            final SearchResult result = new SearchResult(device);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (searchResponse != null) {
                        heard.add(result.getAddress());
                        searchResponse.onDeviceFounded(result);
                    }
                }
            });
        }
    };

    private final Runnable searchTimeUp = new Runnable() {
        @Override
        public void run() {
            SearchResponse response = endSearch();
            if (response != null) {
                response.onSearchStopped();
            }
        }
    };

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Switches the adapter on and tells the state listeners.
     */
    public void openBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return;
        }
        adapter.enable();
        // Listeners hear only from this call, once, with the state read right after enable(); a
        // switch made anywhere else is never reported, unlike BluetoothKit, which follows the
        // system's Bluetooth state broadcasts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean on = isBluetoothOpened();
                for (BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
                    listener.onBluetoothStateChanged(on);
                }
            }
        });
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Listens for advertising devices for the request's whole time, or until stopSearch.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        endSearch();
        heard.clear();
        BluetoothAdapter adapter = adapter();
        final boolean scanning = adapter != null && adapter.startLeScan(scanCallback);
        if (scanning) {
            searchResponse = response;
            handler.postDelayed(searchTimeUp, request.getDuration());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scanning) {
                    response.onSearchStarted();
                } else {
                    response.onSearchCanceled();
                }
            }
        });
    }

    public void stopSearch() {
        final SearchResponse response = endSearch();
        if (response != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    response.onSearchCanceled();
                }
            });
        }
    }

    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No GATT connection is made and the options are ignored: success needs only that
                // the address was heard in the latest search, whose start clears heard, while
                // BluetoothKit tries a real connection to any address it is given.
                if (heard.contains(mac)) {
                    connected.add(mac);
                    BleGattCharacter write = new BleGattCharacter(LOCK_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
                    BleGattService service = new BleGattService(LOCK_SERVICE, Collections.singletonList(write));
                    response.onResponse(REQUEST_SUCCESS, new BleGattProfile(Collections.singletonList(service)));
                } else {
                    response.onResponse(REQUEST_FAILED, null);
                }
            }
        });
    }

    /**
     * The lock takes any command written to its write characteristic while connected.
     */
    public void write(final String mac, final UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent: the value is only checked, whereas BluetoothKit writes it to
                // the device.
                boolean accepted = connected.contains(mac) && LOCK_SERVICE.equals(service)
                        && LOCK_WRITE.equals(character) && value != null && value.length > 0;
                response.onResponse(accepted ? REQUEST_SUCCESS : REQUEST_FAILED);
            }
        });
    }

    public void disconnect(String mac) {
        connected.remove(mac);
    }

    private SearchResponse endSearch() {
        SearchResponse response = searchResponse;
        if (response != null) {
            searchResponse = null;
            handler.removeCallbacks(searchTimeUp);
            BluetoothAdapter adapter = adapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
        }
        return response;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
