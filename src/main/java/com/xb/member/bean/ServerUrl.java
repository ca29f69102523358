package com.xb.member.bean;

//文件服务器
public class ServerUrl {
    String url;  //地址
    String upload_path;  //上传路径
    String get_path;  //读取路径

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpload_path() {
        return upload_path;
    }

    public void setUpload_path(String upload_path) {
        this.upload_path = upload_path;
    }

    public String getGet_path() {
        return get_path;
    }

    public void setGet_path(String get_path) {
        this.get_path = get_path;
    }
}
