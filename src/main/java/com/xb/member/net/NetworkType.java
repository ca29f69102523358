/*
 * Enumerates connection types, with NETWORK_NO and NETWORK_UNKNOWN as separate states.
 */
package com.xb.member.net;

//网络类型
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_ETHERNET,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
