// Stand-in for the AMap map SDK's UiSettings: the map's control switches that the app sets. The
// stand-in map draws no controls and takes no gestures, so the switches are taken and not kept.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
