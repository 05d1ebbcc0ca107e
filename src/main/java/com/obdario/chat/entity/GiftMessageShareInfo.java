package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Read-only holder of five strings: appid, body, imgurl, title and url. Each has only a getter, so
 * the object cannot be edited through its own methods.
 */
public class GiftMessageShareInfo implements Serializable {
    private String appid;

    public String getAppid() {
        return appid;
    }
    private String body;

    public String getBody() {
        return body;
    }
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }
    private String title;

    public String getTitle() {
        return title;
    }
    private String url;

    public String getUrl() {
        return url;
    }
}
