/*
 * Holds one purchase of a deposit-waiver card: order id, card name, payment and expiry times,
 * validity days, price and payment status, each with a plain getter and setter and no validation.
 */
package com.xb.member.bean;

//免押卡订单
public class ExemptCardOrder {
    String id;//订单 ID
    String exempt_card_name;  //免押卡名称
    String pay_time;  //支付日期
    String expire_time;  //到期日期
    /**
     * day and amount are strings, unlike the int day in CyclingCardOrder, so any arithmetic on
     * them needs a parse first, and that parse fails on non-numeric text.
     */
    String day;   //有效天数
    String amount; //购买金额
    int payment_status;  //支付状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExempt_card_name() {
        return exempt_card_name;
    }

    public void setExempt_card_name(String exempt_card_name) {
        this.exempt_card_name = exempt_card_name;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }
}
