/*
 * Holds the values for a level description view: eight Strings for background, title, level and
 * text parts, one CpButtonBean and a list of CpLevelRewardListBean entries. The getters return
 * exactly what the setters stored.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class CpLevelDescDataBean implements Serializable {

    private String bg;
    private String bottom_desc;
    private CpButtonBean button;
    private String level;
    private String level_desc;
    private String level_title;
    private String reward_title;
    /**
     * A flag kept as text. Test it through a literal's equals call so that a null show_close
     * yields false instead of a NullPointerException.
     */
    private String show_close;
    private String title_bg;
    private List<CpLevelRewardListBean> reward_list;
    public String getBg() {
        return bg;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public CpButtonBean getButton() {
        return button;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public String getLevel_title() {
        return level_title;
    }

    public List<CpLevelRewardListBean> getReward_list() {
        return reward_list;
    }

    public String getReward_title() {
        return reward_title;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getTitle_bg() {
        return title_bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public void setButton(CpButtonBean button) {
        this.button = button;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_desc(String level_desc) {
        this.level_desc = level_desc;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public void setReward_list(List<CpLevelRewardListBean> reward_list) {
        this.reward_list = reward_list;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setTitle_bg(String title_bg) {
        this.title_bg = title_bg;
    }

}
