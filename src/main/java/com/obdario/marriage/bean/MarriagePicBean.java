package com.obdario.marriage.bean;

import java.io.Serializable;

public class MarriagePicBean implements Serializable {

    private String thumb;
    private String large;
    private String url;
    private String height;
    private String width;
    private String share_img;
    private boolean encryption;

    public String getHeight() {
        return height;
    }

    public String getLarge() {
        return large;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
