/*
 * Serializable holder of three strings, tag, image and ts, read and written only through plain
 * accessors with no checks or conversion; both SignInfoResultBean and SignSuccessResultBean carry
 * one.
 */
package com.obdario.daily.data;

import java.io.Serializable;

public class CountDownInfoBean implements Serializable {

    /**
     * 序列化运行时使用的一个版本号
     */
    private static final long serialVersionUID = -5921518460442888271L;

    private String tag;
    private String image;
    private String ts;

    public String getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }

    public String getTs() {
        return ts;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
