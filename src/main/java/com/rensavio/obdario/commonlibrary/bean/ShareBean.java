/*
 * Serializable share payload of five strings: app id, title, body, url and image url. They are
 * reached through plain accessors with no checks, so any of them may be null if the response
 * leaves it out.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * 接口下发的分享内容：标题、正文、链接、图片和分享平台的 appid。
 */
public class ShareBean implements Serializable {
    /**
     * A fixed serial version lets stored copies still deserialize after changes to the class, as
     * long as the fields keep their names and types.
     */
    private static final long serialVersionUID = 1L;

    private String appid;
    private String title;
    private String body;
    private String url;
    private String imgurl;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
