/*
 * Serializable record of one ride order, with a getter and setter for each field. It covers the
 * vehicle, start and end times, distance, addresses, three money amounts, payment and order status
 * codes, and the vehicle's start and end coordinates. Times and mileage are kept as text, duration
 * as whole minutes and money as doubles. An order with no end time is still being ridden, and the
 * status code separates a temporary stop from a finished order.
 */
package com.xb.member.bean;

import java.io.Serializable;

//骑行订单
public class CyclingOrder implements Serializable {
    String id;  //订单 ID
    String vid;  //车辆编号
    /**
     * Text, not a date type; parsing needs the exact pattern with two-digit fields and a 24-hour
     * clock, for example 09 for the ninth month.
     */
    String start_time;  //开始时间 yyyy-MM-dd HH:mm:ss
    /**
     * Test with a null-or-empty check, because an order still in progress has no end time yet.
     */
    String end_time;  //结束时间，空为骑行中
    int total_duration;  //骑行时长（分钟）
    /**
     * Kilometres as text; the value is not parsed or checked in this class.
     */
    String total_mileage;  //骑行里程（千米）
    String start_address;  //起点
    String end_address;  //终点
    /**
     * The three amounts are kept separately, and this class derives no payable total from them;
     * any combination is left to the caller.
     */
    double order_amount;  //订单金额
    double discount_amount;  //优惠金额
    double subtraction_amount;  //减免金额
    boolean is_opinion;  //已评价
    /**
     * Only 1 has a stated meaning here; the meaning of other codes is not defined in this class.
     */
    int payment_status;  //支付状态：1.未支付
    int payment_type;  //支付方式
    /**
     * Only 50 and 80 are named; other values are stored as received.
     */
    int status;  //订单状态：50.临时停车；80.已结束
    /**
     * MapUtils treats server coordinates as WGS-84, so convert them with gps84_To_Gcj02 before
     * placing them on the map. An unset pair reads 0.0, 0.0, which lies outside MapUtils' China
     * box (latitude 0 is below 0.8293), so it comes back unchanged.
     */
    double veh_start_latitude;  //起点纬度
    double veh_start_longitude;  //起点经度
    double veh_end_latitude;  //终点纬度
    double veh_end_longitude;  //终点经度

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }

    public String getTotal_mileage() {
        return total_mileage;
    }

    public void setTotal_mileage(String total_mileage) {
        this.total_mileage = total_mileage;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public double getSubtraction_amount() {
        return subtraction_amount;
    }

    public void setSubtraction_amount(double subtraction_amount) {
        this.subtraction_amount = subtraction_amount;
    }

    public boolean isIs_opinion() {
        return is_opinion;
    }

    public void setIs_opinion(boolean is_opinion) {
        this.is_opinion = is_opinion;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getVeh_start_latitude() {
        return veh_start_latitude;
    }

    public void setVeh_start_latitude(double veh_start_latitude) {
        this.veh_start_latitude = veh_start_latitude;
    }

    public double getVeh_start_longitude() {
        return veh_start_longitude;
    }

    public void setVeh_start_longitude(double veh_start_longitude) {
        this.veh_start_longitude = veh_start_longitude;
    }

    public double getVeh_end_latitude() {
        return veh_end_latitude;
    }

    public void setVeh_end_latitude(double veh_end_latitude) {
        this.veh_end_latitude = veh_end_latitude;
    }

    public double getVeh_end_longitude() {
        return veh_end_longitude;
    }

    public void setVeh_end_longitude(double veh_end_longitude) {
        this.veh_end_longitude = veh_end_longitude;
    }
}
