/*
 * Holds one wallet top-up record: id, charge method code, paid amount, bonus amount and payment
 * time, with a plain getter and setter for each and no checks.
 */
package com.xb.member.bean;

//充值记录
public class RechargeRecord {
    String id; //充值 ID
    int charge_type;  //充值方式
    String amount;  //充值金额
    /**
     * Kept apart from amount and as a string; nothing here adds the bonus to the paid sum.
     */
    String gift_amount; //赠送金额
    String pay_time;  //支付时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(int charge_type) {
        this.charge_type = charge_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGift_amount() {
        return gift_amount;
    }

    public void setGift_amount(String gift_amount) {
        this.gift_amount = gift_amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }
}
