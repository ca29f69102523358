// Stand-in for BluetoothKit's BleWriteResponse: the answer to write, code 0 on success.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
