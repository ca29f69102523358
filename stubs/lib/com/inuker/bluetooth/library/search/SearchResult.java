// Stand-in for BluetoothKit's SearchResult: a device heard during a search, with its advertised
// name and its address.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    private final String name;
    private final String address;

    public SearchResult(BluetoothDevice device) {
        name = device.getName();
        address = device.getAddress();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
