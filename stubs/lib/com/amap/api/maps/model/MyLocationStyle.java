// Stand-in for the AMap map SDK's MyLocationStyle: how the location dot is shown (its kind and
// the colours of its accuracy circle).
package com.amap.api.maps.model;

public class MyLocationStyle {
    /**
     * The dot turns with the device and the camera does not follow it (the app also writes it as
     * the literal 5).
     */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER;
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
