/*
 * Holds one list option as plain data: a day value, display text, a selected flag, a gold amount
 * and a button description, all strings filled by Gson.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpUnfoldScreenPushCycleListBean implements Serializable {

    private String day;
    private String text;
    /**
     * selected and gold are strings, so any selection check or arithmetic on them has to convert
     * them first.
     */
    private String selected;
    private String gold;
    private String button_desc;

    public String getButton_desc() {
        return button_desc;
    }

    public String getDay() {
        return day;
    }

    public String getGold() {
        return gold;
    }

    public String getSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }

    public void setButton_desc(String button_desc) {
        this.button_desc = button_desc;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }
}
