/*
 * Holds one purchase of a riding card: order id and name, pay, start and expiry times, the ride
 * allowance (ride count, days, whether riding is allowed every day, time per ride), how much of it
 * has been used, the payment status and whether the card waives the deposit. Every field has a
 * plain getter and setter and nothing is checked or computed, so limits and usage are stored side
 * by side rather than reconciled.
 */
package com.xb.member.bean;

//畅骑卡购买记录
public class CyclingCardOrder {
    String id;  //订单 ID
    String cycling_card_name;  //畅骑卡名称
    /**
     * Times are kept as raw strings; nothing here parses or compares them, so any expiry check
     * belongs to the caller.
     */
    String pay_time;   //支付日期
    String expire_time;//到期日期
    int count;  //可骑行次数
    int day;  //可骑行天数
    boolean is_every_day;  //是否每天可骑
    int cycling_time; //单次骑行时间
    /**
     * Usage sits next to the limits without being subtracted: count 10 with used_count 3 is stored
     * as those two numbers, never as 7.
     */
    int used_count;  //已使用次数
    int used_time;  //已使用时间
    String create_time;  //生效时间
    /**
     * Its integer codes are not interpreted in this class.
     */
    int payment_status; //支付状态
    boolean is_exempt;  //是否免押

    public boolean isIs_exempt() {
        return is_exempt;
    }

    public void setIs_exempt(boolean is_exempt) {
        this.is_exempt = is_exempt;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCycling_time() {
        return cycling_time;
    }

    public void setCycling_time(int cycling_time) {
        this.cycling_time = cycling_time;
    }

    public int getUsed_count() {
        return used_count;
    }

    public void setUsed_count(int used_count) {
        this.used_count = used_count;
    }

    public int getUsed_time() {
        return used_time;
    }

    public void setUsed_time(int used_time) {
        this.used_time = used_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCycling_card_name() {
        return cycling_card_name;
    }

    public void setCycling_card_name(String cycling_card_name) {
        this.cycling_card_name = cycling_card_name;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isIs_every_day() {
        return is_every_day;
    }

    public void setIs_every_day(boolean is_every_day) {
        this.is_every_day = is_every_day;
    }
}
