/*
 * A read-only banner item; with no setters, both fields stay null unless deserialization fills
 * them.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 礼物面板横幅：image 图片地址，tag 点击跳转的链接
 */
public class BannerBean implements Serializable {

    private String image;
    private String tag;

    public String getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }
}
