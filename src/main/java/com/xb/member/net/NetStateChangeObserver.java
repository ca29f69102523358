package com.xb.member.net;

/**
 * Listener for connectivity changes; a connect event also reports the network type.
 */
public interface NetStateChangeObserver {
    /**
     * 网络连接发生变化
     *
     * @param type 网络类型
     */
    void onNetConnected(NetworkType type);

    /**
     * 网络已断开连接
     */
    void onNetDisconnected();
}
