/*
 * Read-only file-server address with separate upload and read paths; getters only, no setters.
 */
package com.xb.member.bean;

//文件服务器
public class ServerUrl {
    String url;  //地址
    String upload_path;  //上传路径
    String get_path;  //读取路径

    public String getUrl() {
        return url;
    }

    public String getUpload_path() {
        return upload_path;
    }

    public String getGet_path() {
        return get_path;
    }
}
