/*
 * Read-only upload credential pair: an API ID and its key.
 */
package com.xb.member.bean;

//文件上传凭证
public class UploadKey {
    String api_id;  //API ID
    String key;  //密钥

    public String getApi_id() {
        return api_id;
    }

    public String getKey() {
        return key;
    }
}
