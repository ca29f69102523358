/*
 * Holds one vehicle's data as a plain mutable holder: identifiers, a Bluetooth token and protocol
 * type, model and mileage references, a helmet flag, a short id, the battery level and the
 * position where it is being ridden. Each field is package-private with a plain getter and setter,
 * and nothing is checked or derived, so every value is whatever the caller last set.
 */
package com.xb.member.bean;

//车辆信息
public class CarInfo {
    String sn;   //车辆编号
    String blue_token;   //车辆蓝牙令牌
    int protocol_type;  //协议类型

    String model_id;  //车辆型号ID
    String mileage_id;   //里程 ID
    boolean is_helmet;   //是否使用头盔

    String vid;   //短 ID
    /**
     * Kept as a String here, while Mileage holds the battery level as an int, so moving the value
     * between the two classes needs a parse or conversion.
     */
    String battery_capacity; //电池电量

    /**
     * Primitive doubles default to 0.0, so an unset position cannot be told apart from the point
     * at 0,0.
     */
    double longitude;   //当前用车经度
    double latitude;   //当前用车纬度

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBlue_token() {
        return blue_token;
    }

    public void setBlue_token(String blue_token) {
        this.blue_token = blue_token;
    }

    public int getProtocol_type() {
        return protocol_type;
    }

    public void setProtocol_type(int protocol_type) {
        this.protocol_type = protocol_type;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getMileage_id() {
        return mileage_id;
    }

    public void setMileage_id(String mileage_id) {
        this.mileage_id = mileage_id;
    }

    public boolean isIs_helmet() {
        return is_helmet;
    }

    public void setIs_helmet(boolean is_helmet) {
        this.is_helmet = is_helmet;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getBattery_capacity() {
        return battery_capacity;
    }

    public void setBattery_capacity(String battery_capacity) {
        this.battery_capacity = battery_capacity;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
