/*
 * Holds a service area's fare rules: a starting fee covering a starting duration and distance,
 * then a price per time interval and per distance interval, parking charges for three kinds of
 * zones, and a riding discount. Unlike the other beans its fields are private, and it is
 * Serializable, so an instance can be handed along as a serialized value. Nothing is computed
 * here; all money and interval values stay as strings.
 */
package com.xb.member.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change fail to read back.
 */
public class ServiceAreaPrice implements Serializable{
    /**
     * Its integer codes are not interpreted here.
     */
    private int billing_type;   //计费类型
    private String start_duration;   //起步时长（计费单位分钟）
    private String start_mileage;    //起步里程（计费单位千米）
    private String start_amount;     //起步金额（单位元）
    private String time_interval;    //时长（分钟）
    private String time_price;       //时长金额（元）
    private String mileage_interval;  //里程（千米）
    private String mileage_price;    //里程金额（元）
    private String area_out_amount;    //区域外停车费用（元）
    private String forbid_stop_amount; //禁停区停车费用（单位元）
    private String station_out_amount; //备用区停车费用（单位元）
    /**
     * A double here, while WalletInfo stores its discount as a string.
     */
    private double cycling_discount;  //骑行折扣


    public double getCycling_discount() {
        return cycling_discount;
    }

    public void setCycling_discount(double cycling_discount) {
        this.cycling_discount = cycling_discount;
    }

    public int getBilling_type() {
        return billing_type;
    }

    public void setBilling_type(int billing_type) {
        this.billing_type = billing_type;
    }

    public String getStation_out_amount() {
        return station_out_amount;
    }

    public void setStation_out_amount(String station_out_amount) {
        this.station_out_amount = station_out_amount;
    }

    public String getForbid_stop_amount() {
        return forbid_stop_amount;
    }

    public void setForbid_stop_amount(String forbid_stop_amount) {
        this.forbid_stop_amount = forbid_stop_amount;
    }

    public String getArea_out_amount() {
        return area_out_amount;
    }

    public void setArea_out_amount(String area_out_amount) {
        this.area_out_amount = area_out_amount;
    }

    public String getStart_duration() {
        return start_duration;
    }

    public void setStart_duration(String start_duration) {
        this.start_duration = start_duration;
    }

    public String getStart_mileage() {
        return start_mileage;
    }

    public void setStart_mileage(String start_mileage) {
        this.start_mileage = start_mileage;
    }

    public String getStart_amount() {
        return start_amount;
    }

    public void setStart_amount(String start_amount) {
        this.start_amount = start_amount;
    }

    public String getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(String time_interval) {
        this.time_interval = time_interval;
    }

    public String getTime_price() {
        return time_price;
    }

    public void setTime_price(String time_price) {
        this.time_price = time_price;
    }

    public String getMileage_interval() {
        return mileage_interval;
    }

    public void setMileage_interval(String mileage_interval) {
        this.mileage_interval = mileage_interval;
    }

    public String getMileage_price() {
        return mileage_price;
    }

    public void setMileage_price(String mileage_price) {
        this.mileage_price = mileage_price;
    }
}
