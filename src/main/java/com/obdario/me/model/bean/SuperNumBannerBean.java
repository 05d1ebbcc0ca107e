/*
 * Two strings for one banner; each stays null until set, and nothing here checks that tag is a
 * usable address.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 靓号商城的一张横幅：url 为图片，tag 为点击跳转地址。
 */
public class SuperNumBannerBean implements Serializable {

    private String url;
    private String tag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
