/*
 * Read-only member account record: the three package-private fields have getters but no setters.
 */
package com.xb.member.bean;

//会员账户信息
public class AccountInfo {
    String id;  //会员 ID
    String mobile;  //手机号
    int cert_status;  //实名认证状态：0.未提交；1.审核中；2.已认证

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCert_status() {
        return cert_status;
    }
}
