/*
 * Mutable record of one activity or home-page ad, with a getter and setter for each field. It
 * implements Serializable, so a whole instance can be written to Java serialization streams such
 * as Intent extras.
 */
package com.xb.member.bean;

import java.io.Serializable;

//活动 / 首页广告
public class ActiveBean implements Serializable {
    String id;  //ID
    String name;  //名称
    /**
     * Stores the file ID exactly as received, not a ready image address.
     */
    String image_url;  //图片文件 ID
    String h5_url;  //H5 链接
    String android_url;  //App 内页面：deposit、cyclingcard、recharge、invite
    /**
     * Only 0 and 1 have a stated meaning; any other value is stored unchecked, and an unset field
     * reads 0.
     */
    int show_type;  //弹出频率：0.每小时；1.每天

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }
}
