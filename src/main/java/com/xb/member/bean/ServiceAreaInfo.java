/*
 * Read-only settings of one service area: deposit rules, rides allowed before certification,
 * out-of-station return, WeChat pay-score support and helmet mode.
 */
package com.xb.member.bean;

//服务区信息
public class ServiceAreaInfo {
    String id;  //ID
    int cert_order_count;  //免认证可骑行次数
    double deposit_amount;  //押金金额
    boolean is_deposit;  //需交押金
    boolean is_out_return;  //允许站外还车
    boolean is_wx_score;  //支持微信支付分
    /**
     * Only modes 1 and 2 are named; an unset field reads 0.
     */
    int helmet_mode;  //头盔模式：1.开锁后；2.始终

    public String getId() {
        return id;
    }

    public int getCert_order_count() {
        return cert_order_count;
    }

    public double getDeposit_amount() {
        return deposit_amount;
    }

    public boolean isIs_deposit() {
        return is_deposit;
    }

    public boolean isIs_out_return() {
        return is_out_return;
    }

    public boolean isIs_wx_score() {
        return is_wx_score;
    }

    public int getHelmet_mode() {
        return helmet_mode;
    }
}
