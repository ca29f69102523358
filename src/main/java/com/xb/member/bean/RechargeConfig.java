/*
 * Mutable recharge option: an ID, the amount as a double and a selection flag for lists.
 */
package com.xb.member.bean;

//充值金额配置
public class RechargeConfig {
    String id;  //ID
    /**
     * A double, so MathUtils.getDoubleString shows 50.0 as "50" and 49.995 as "50".
     */
    double amount;  //充值金额
    boolean select;  //列表选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
