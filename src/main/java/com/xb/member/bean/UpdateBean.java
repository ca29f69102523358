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

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
