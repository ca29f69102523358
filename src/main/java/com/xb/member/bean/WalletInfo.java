/*
 * Holds a user's wallet: balances, deposit and waiver state, discount, points and credit score,
 * plus the region and service area it belongs to and the record timestamps. Every field has a
 * plain getter and setter and none is checked or derived, so related values such as the deposit
 * flag and the two order ids stay consistent only if whoever fills the object keeps them so.
 */
package com.xb.member.bean;

//钱包信息
public class WalletInfo {
    String id;   //ID
    /**
     * No comment or code here explains the int values of credit_type.
     */
    int credit_type;

    /**
     * The deposit order, its amount, the waiver order and is_deposit are independent fields;
     * setting one does not change the others.
     */
    String deposit_order_id;  //押金订单 ID
    double deposit_amount;  //押金金额
    String exempt_order_id; //免押订单 ID
    
    /**
     * A string here, unlike the double discount in ServiceAreaPrice, so comparing the two needs a
     * parse.
     */
    String cycling_discount;  //骑行折扣
    /**
     * Balance and bonus are separate doubles and never summed here; doubles also carry binary
     * rounding, for example 0.1 + 0.2 gives 0.30000000000000004 if a caller adds them.
     */
    double amount;  //钱包余额
    double gift_amount;  //赠送金额
    String integral;  //可用积分
    String credit_score;  //信用分

    String version;  //版本号
    String region_id;  //区域 ID
    String service_area_id;  //服务区 ID

    String create_time;//创建时间
    String update_time; //更新时间

    /**
     * Defaults to false when never set.
     */
    boolean is_deposit;//押金标识

    public boolean isIs_deposit() {
        return is_deposit;
    }

    public void setIs_deposit(boolean is_deposit) {
        this.is_deposit = is_deposit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCredit_type() {
        return credit_type;
    }

    public void setCredit_type(int credit_type) {
        this.credit_type = credit_type;
    }

    public String getDeposit_order_id() {
        return deposit_order_id;
    }

    public void setDeposit_order_id(String deposit_order_id) {
        this.deposit_order_id = deposit_order_id;
    }

    public double getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(double deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public String getExempt_order_id() {
        return exempt_order_id;
    }

    public void setExempt_order_id(String exempt_order_id) {
        this.exempt_order_id = exempt_order_id;
    }

    public String getCycling_discount() {
        return cycling_discount;
    }

    public void setCycling_discount(String cycling_discount) {
        this.cycling_discount = cycling_discount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getGift_amount() {
        return gift_amount;
    }

    public void setGift_amount(double gift_amount) {
        this.gift_amount = gift_amount;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getService_area_id() {
        return service_area_id;
    }

    public void setService_area_id(String service_area_id) {
        this.service_area_id = service_area_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
