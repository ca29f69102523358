/*
 * Carries a vehicle's live state for display: short id, battery percentage, remaining range and a
 * status code that CarInfoDialog turns into a label.
 */
package com.xb.member.bean;

//里程信息
public class Mileage {

    String vid; //车辆编号
    /**
     * An int percentage, shown by CarInfoDialog with a % sign, for example 80 as 80%.
     */
    int battery_capacity; //电池电量
    String remain_mileage; //可用里程
    int status;  //车辆状态：500.可使用；510.使用中；其余不可用

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getBattery_capacity() {
        return battery_capacity;
    }

    public void setBattery_capacity(int battery_capacity) {
        this.battery_capacity = battery_capacity;
    }

    public String getRemain_mileage() {
        return remain_mileage;
    }

    public void setRemain_mileage(String remain_mileage) {
        this.remain_mileage = remain_mileage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
