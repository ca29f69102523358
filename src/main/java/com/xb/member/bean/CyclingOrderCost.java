/*
 * One cost line of a ride order with mutable text fields. The amount stays a string, so it is
 * displayed as received and never parsed here, and type serves only as a lookup key.
 */
package com.xb.member.bean;

//骑行订单费用项
public class CyclingOrderCost {
    String type;  //费用类型（CyclingOrderCostType 的键）
    String description;  //说明
    String amount;  //金额（文本）

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
