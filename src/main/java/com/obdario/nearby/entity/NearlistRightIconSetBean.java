/*
 * Settings for the icon on the right of the nearby list: a jump tag, a content image link, and
 * separate links for the highlighted and normal looks of the icon.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class NearlistRightIconSetBean implements Serializable {
    /**
     * 附近列表右侧图标跳转链接标识
     */
    private String icon_tag;
    /**
     * 附近列表右侧图标内容链接
     */
    private String icon_url;
    /**
     * 附近列表右侧图标切换高亮显示链接
     */
    private String icon_url_h;
    /**
     * 附近列表右侧图标切换正常显示链接
     */
    private String icon_url_n;

    public String getIcon_tag() {
        return icon_tag;
    }

    public String getIcon_url() {
        return icon_url;
    }

    /**
     * Works together with getIcon_url_n: this link is for the highlighted state and that one for
     * the normal state, so a toggle switches between the two.
     */
    public String getIcon_url_h() {
        return icon_url_h;
    }

    public String getIcon_url_n() {
        return icon_url_n;
    }

    public void setIcon_tag(String icon_tag) {
        this.icon_tag = icon_tag;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIcon_url_h(String icon_url_h) {
        this.icon_url_h = icon_url_h;
    }

    public void setIcon_url_n(String icon_url_n) {
        this.icon_url_n = icon_url_n;
    }
}
