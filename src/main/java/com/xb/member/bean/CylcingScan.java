package com.xb.member.bean;

//扫码结果：车辆里程信息与新订单 ID
public class CylcingScan extends Mileage {
    String id;  //订单 ID
    boolean is_helmet;  //带头盔

    public String getId() {
        return id;
    }

    public boolean isIs_helmet() {
        return is_helmet;
    }
}
