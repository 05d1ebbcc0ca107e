/*
 * Describes one settings item by a key, with title, tips, tag, a show value and two animation
 * fields, all Strings. The KEY_ constants give the known key values, and callers match getKey()
 * against them to decide which item they hold.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 消息设置项
 */
public class AudioSettingItemBean implements Serializable {
    /**
     * Five known key values; compare with getKey() using equals, since a key that matches none of
     * them is still stored as is.
     */
    public static final String KEY_BACKGROUND_START = "background_start";
    public static final String KEY_FLOATING = "floating";
    public static final String KEY_PERMANENT = "permanent";
    public static final String KEY_VOIP = "voip";
    public static final String KEY_OTHER = "other";

    private String animation;
    private String animation_title;
    private String key;
    /**
     * show is a String, not a boolean; how its text maps to visibility is decided by callers, and
     * an unset value reads as null.
     */
    private String show;
    private String tag;
    private String tips;
    private String title;

    public String getAnimation() {
        return animation;
    }

    public String getAnimation_title() {
        return animation_title;
    }

    public String getKey() {
        return key;
    }

    public String getShow() {
        return show;
    }

    public String getTag() {
        return tag;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setAnimation_title(String animation_title) {
        this.animation_title = animation_title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
