/*
 * One list entry with an image URL, a title and a subtitle, all Strings with plain getters and
 * setters and no defaults, so any unset field reads as null.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class DescListBean implements Serializable {
    private String img_url;
    private String subtitle;
    private String title;

    public String getImg_url() {
        return img_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
