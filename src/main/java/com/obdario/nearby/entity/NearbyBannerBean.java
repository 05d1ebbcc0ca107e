/*
 * Configuration for one banner slide above the nearby list: an image, a check flag, a jump type, a
 * jump target and a position, all held as strings.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 功能: 附近人列表顶部的轮播图配置
 */
public class NearbyBannerBean implements Serializable {

    /**
     * 轮播图链接
     */
    private String pic;

    /**
     * 是否检测  1是
     */
    private String is_check;

    /**
     * 跳转类型  1是url
     */
    private String type;
    /**
     * 跳转地址
     */
    private String tag;

    /**
     * 位置
     */
    private String position;

    public String getIs_check() {
        return is_check;
    }

    public String getPic() {
        return pic;
    }

    public String getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    /**
     * type is a string code; per its field note "1" means tag holds a URL, and no value is
     * interpreted here.
     */
    public String getType() {
        return type;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * position is text, so comparing positions as strings would put "10" before "2"; parse it
     * first to order slides.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
