/*
 * Mutable carousel item pairing an image url with a link tag; being Serializable, it can be put
 * into an Intent or Bundle extra.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 轮播图一项：url 图片地址，tag 点击跳转的链接
 */
public class CommonBannerBean implements Serializable {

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
