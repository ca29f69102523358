/*
 * Mutable latitude/longitude pair in degrees, read by MapUtils.isInChina; both fields read 0.0
 * until set.
 */
package com.xb.member.bean;

//坐标（WGS-84）
public class Coordinate {
    double latitude;  //纬度
    double longitude;  //经度

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
