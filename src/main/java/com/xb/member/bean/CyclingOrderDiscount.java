/*
 * One discount line of a ride order with mutable text fields. The amount is a string that is shown
 * as received, and type is only a lookup key for a display label.
 */
package com.xb.member.bean;

//骑行订单优惠项
public class CyclingOrderDiscount {
    String type;  //优惠类型（CyclingOrderDiscountType 的键）
    String name;  //名称
    String amount;  //金额（文本）

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
