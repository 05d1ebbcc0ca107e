/*
 * Holds four text values for one medal: a colour picture, a grey picture, a description and a
 * newstyle value. All start null and are stored and returned exactly as set, with no checks or
 * derived values.
 */
package com.obdario.find.entity;

import java.io.Serializable;

public class MedalAnimEntity implements Serializable {
    /**
     * Nothing here chooses between pic_color and pic_gray; both are kept side by side for the
     * caller to pick from.
     */
    private String pic_color;
    private String pic_gray;
    private String desc;
    private String newstyle;

    public String getDesc() {
        return desc;
    }

    public String getNewstyle() {
        return newstyle;
    }

    public String getPic_color() {
        return pic_color;
    }

    public String getPic_gray() {
        return pic_gray;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNewstyle(String newstyle) {
        this.newstyle = newstyle;
    }

    public void setPic_color(String pic_color) {
        this.pic_color = pic_color;
    }

    public void setPic_gray(String pic_gray) {
        this.pic_gray = pic_gray;
    }
}
