/*
 * Read-only result of an update check; type 0 means no update, and UpdateDialog reads version,
 * content and url.
 */
package com.xb.member.bean;

//版本更新
public class UpdateBean {
    int type;  //更新类型：0.无更新
    String version;  //版本号
    String content;  //更新说明
    String url;  //下载地址

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
