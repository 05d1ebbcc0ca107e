/*
 * Holds one displayable number entry: an id, a number and a paired cp_number each with its own
 * color string, a mark text with its background, and a tag; this type backs the lists in
 * SuperNumModuleBean and SuperNumSearchHotBean.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class SuperNumTextBean implements Serializable {
    /**
     * cp_number : 222
     * cp_number_color : #FF898F9B
     * id : 222
     * mark_bg : #FF898F9B
     * mark_text : 聊天
     * number : 222
     * number_color : #FFFCD803
     * tag : 1
     */

    private String cp_number;
    private String cp_number_color;
    /**
     * The id is text, so matching entries by id must use equals(), not ==.
     */
    private String id;
    private String mark_bg;
    private String mark_text;
    /**
     * Kept as a String so the digits survive exactly: a value such as "0520" keeps four
     * characters, whereas parsing it to an int would yield 520.
     */
    private String number;
    private String number_color;
    private String tag;

    public String getCp_number() {
        return cp_number;
    }

    public String getCp_number_color() {
        return cp_number_color;
    }

    public String getId() {
        return id;
    }

    public String getMark_bg() {
        return mark_bg;
    }

    public String getMark_text() {
        return mark_text;
    }

    public String getNumber() {
        return number;
    }

    public String getNumber_color() {
        return number_color;
    }

    public String getTag() {
        return tag;
    }

    public void setCp_number(String cp_number) {
        this.cp_number = cp_number;
    }

    public void setCp_number_color(String cp_number_color) {
        this.cp_number_color = cp_number_color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMark_bg(String mark_bg) {
        this.mark_bg = mark_bg;
    }

    public void setMark_text(String mark_text) {
        this.mark_text = mark_text;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumber_color(String number_color) {
        this.number_color = number_color;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
