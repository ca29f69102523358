// Stand-in for BluetoothKit's BleConnectResponse: the answer to connect, code 0 with the device's
// GATT profile on success.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
