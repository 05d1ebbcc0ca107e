/*
 * Pairs a video url with a resolved realUrl and an int position, on top of BaseBean; nothing here
 * links the two urls, and each setter value is returned as given.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 解析视频返回实体
 */
public class VideoRealUrlResult extends BaseBean {

    /**
     * Defaults to 0 when never set.
     */
    private int position;
    private String url;
    private String realUrl;

    public int getPosition() {
        return position;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
