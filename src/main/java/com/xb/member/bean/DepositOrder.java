/*
 * Mutable record of one deposit payment: order ID, pay date and amount as text, and an integer
 * payment status whose values are not named in this class.
 */
package com.xb.member.bean;

//押金订单
public class DepositOrder {
    String id;  //订单 ID
    /**
     * A date string as received; no format is fixed or checked here.
     */
    String pay_time;  //支付日期
    String amount;  //押金金额
    int payment_status;  //支付状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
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
