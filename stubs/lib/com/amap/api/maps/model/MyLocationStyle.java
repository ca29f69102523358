// Stand-in for the AMap map SDK's MyLocationStyle: how the location dot is shown (its kind and
// the colours of its accuracy circle). The stand-in map draws no dot, so the style keeps none of it.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** The dot turns with the device and the camera does not follow it. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
