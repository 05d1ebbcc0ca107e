/*
 * Describes one entry button at the top of the home page, filled from JSON by Gson. The JSON keys
 * name, animation, url, is_dynamic and delay_time land in fields of different names through
 * @SerializedName. icon, title and the animation image decide what is drawn, and tag holds the
 * jump target. is_dynamic and delayTime together set whether the animation loops and the pause
 * between runs, while the other fields are mapped by their own names.
 */
package com.obdario.nearby.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 首页上方 功能入口
 */
public class HomeTopFucEntity implements Serializable {
    /**
     * 循环
     */
    public static final String LOOP_Y = "1";
    /**
     * 不循环
     */
    public static final String LOOP_N = "2";
    private static final long serialVersionUID = -8734968518967875904L;

    /**
     * icon : 图标
     * name : 文字
     * animation : 动画图片
     * url : 跳转标识
     * is_dynamic : 是否开启动画
     */
    private String icon;

    /**
     * The JSON key name is read into title; changing the annotation, not the field name, is what
     * changes parsing.
     */
    @SerializedName("name")
    private String title;

    /**
     * 动画图片
     */
    @SerializedName("animation")
    private String image;

    /**
     * 跳转标识
     */
    @SerializedName("url")
    private String tag;

    /**
     * 1:循环播放动画 2:播放一次动画 重新循环动画设置间隔时间
     */
    @SerializedName("is_dynamic")
    private String is_dynamic;
    /**
     * item_type and new_tips carry no annotation, so their JSON keys must match these field names
     * exactly.
     */
    private String item_type;
    private String new_tips;
    /**
     * isMatching and showBadge are also mapped by field name, while their accessors are named
     * isMatching/setMatching and isShowBadge/setShowBadge.
     */
    private boolean isMatching;
    private boolean showBadge;

    /**
     * 单位是s
     */
    @SerializedName("delay_time")
    private String delayTime = "0";

    /**
     * delayTime is in seconds and defaults to "0", so a response without delay_time gives no
     * pause; it is a String and must be parsed before use as a number.
     */
    public String getDelayTime() {
        return delayTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getIs_dynamic() {
        return is_dynamic;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMatching() {
        return isMatching;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_dynamic(String is_dynamic) {
        this.is_dynamic = is_dynamic;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setMatching(boolean matching) {
        isMatching = matching;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
