// Stand-in for the TBIT BLE SDK's ResultCallback: the lock's answer to a request, 0 on success.
package com.tbit.tbitblesdk.protocol.callback;

public interface ResultCallback {
    void onResult(int resultCode);
}
