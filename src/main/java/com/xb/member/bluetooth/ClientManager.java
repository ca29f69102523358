/*
 * Lazily builds one BluetoothClient from the application context; because getClient is
 * synchronized, concurrent first calls cannot create two clients.
 */
package com.xb.member.bluetooth;

import com.blankj.utilcode.util.Utils;
import com.inuker.bluetooth.library.BluetoothClient;

//全局唯一的蓝牙客户端
public class ClientManager {
    private static BluetoothClient mClient;

    public static synchronized BluetoothClient getClient() {
        if (mClient == null) {
            mClient = new BluetoothClient(Utils.getApp());
        }
        return mClient;
    }
}
