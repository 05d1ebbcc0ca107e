/*
 * Models one row of a multi-type list. getItemType returns mode, so a MultiItemEntity adapter
 * chooses the row layout from it. Plain rows come from the constructors taking strings, while the
 * int-only constructor builds a spacer or logout row whose type, title and tag stay null.
 */
package com.obdario.more.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SettingMenuItem implements Serializable, MultiItemEntity {

    /**
     * Row kinds returned as item types. The values are distinct so each can map to one layout; for
     * example, new SettingMenuItem(MODE_LOGOUT).getItemType() returns 2.
     */
    public static final int MODE_EMPTY           = 0;
    public static final int MODE_ITEM            = 1;
    public static final int MODE_LOGOUT          = 2;
    public static final int MODE_BOTTOM_EMPTY    = 3;

    /**
     * Defaults to MODE_ITEM, which the three-argument constructor relies on because it never sets
     * mode.
     */
    private int    mode   = MODE_ITEM;
    private String type;
    private String title;
    private String desc;
    private String tag;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean showPoint;
    private boolean showImg;

    public SettingMenuItem(String type, String title, String tag, int mode) {
        this.type = type;
        this.title = title;
        this.tag = tag;
        this.mode = mode;
    }

    public SettingMenuItem(String type, String title, String tag) {
        this.type = type;
        this.title = title;
        this.tag = tag;
    }

    public SettingMenuItem(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemType() {
        return mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public boolean isShowImg() {
        return showImg;
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }
}
