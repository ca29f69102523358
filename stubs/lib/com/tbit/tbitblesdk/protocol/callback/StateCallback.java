// Stand-in for the TBIT BLE SDK's StateCallback: told when the link to the lock comes up (true)
// or goes down (false).
package com.tbit.tbitblesdk.protocol.callback;

public interface StateCallback {
    void onStateChanged(boolean connected);
}
