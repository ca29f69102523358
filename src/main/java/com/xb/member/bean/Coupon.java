/*
 * Groups member coupons that share one configuration: the outer Coupon holds a display name and a
 * list, and the nested CouponBean describes each single coupon. Nothing here keeps the name equal
 * to the first coupon's name or checks that list members share one coupon_config_id, so the code
 * that builds groups has to keep both rules.
 */
package com.xb.member.bean;

import java.util.List;

//优惠券分组：同一配置的优惠券
public class Coupon {
    String name;  //分组名称（组内第一张券的名称）
    /**
     * Null until setCouponBeanList is called; the list is stored by reference, not copied.
     */
    List<CouponBean> couponBeanList;  //组内优惠券

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CouponBean> getCouponBeanList() {
        return couponBeanList;
    }

    public void setCouponBeanList(List<CouponBean> couponBeanList) {
        this.couponBeanList = couponBeanList;
    }

    //会员优惠券
    public static class CouponBean {
        String id;  //ID
        /**
         * Coupons with equal values of this field belong in the same Coupon group.
         */
        String coupon_config_id;  //优惠券配置 ID
        String name;  //名称
        /**
         * Face value as a double; MathUtils.getDoubleString shows 5.0 as "5".
         */
        double amount;  //面额
        String end_time;  //到期时间
        /**
         * Only 1 and 4 are named; other codes are stored as received.
         */
        int status;  //状态：1.未使用；4.已过期

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoupon_config_id() {
            return coupon_config_id;
        }

        public void setCoupon_config_id(String coupon_config_id) {
            this.coupon_config_id = coupon_config_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
