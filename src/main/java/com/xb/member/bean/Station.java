/*
 * A station or no-parking area described either as a circle or as a polygon. When radius is 0 the
 * shape comes from pos_list; otherwise it comes from the centre latitude and longitude and the
 * radius in metres.
 */
package com.xb.member.bean;

import java.util.List;

//站点 / 禁停区
public class Station {
    String id;  //ID
    String name;  //名称
    double latitude;  //纬度
    double longitude;  //经度
    double radius;  //半径（米），0 为多边形
    /**
     * Null until set, and meaningful only when radius is 0; the list is stored by reference.
     */
    List<Coordinate> pos_list;  //多边形顶点

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public List<Coordinate> getPos_list() {
        return pos_list;
    }

    public void setPos_list(List<Coordinate> pos_list) {
        this.pos_list = pos_list;
    }
}
