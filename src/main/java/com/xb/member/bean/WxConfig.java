/*
 * Read-only WeChat Pay parameters: six strings with getters only, including the timestamp as text,
 * so they pass through unchanged.
 */
package com.xb.member.bean;

//微信支付参数
public class WxConfig {
    String appid;
    String partnerid;
    String prepayid;
    String noncestr;
    String timestamp;
    String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
