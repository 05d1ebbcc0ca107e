/*
 * Top of a lock screen payload: six display Strings, a UserinfoBean and a list of CpLockDataBean
 * items. Each item's pop_info is a CpLockPopupBean whose detail_list holds CpLockDetailDataBean
 * entries. Data therefore runs from CpLockBean to item, popup and detail, and a null is possible
 * at every step.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpLockBean implements Serializable {

    private String bg1;
    private String bg2;
    private String bottom_text;
    private String subtitle_bg;
    private String subtitle_text;
    private String title_bg;
    private UserinfoBean userinfo;
    /**
     * getList returns this List itself, so changing it through the getter changes this bean's
     * state. It is null until setList runs.
     */
    private List<CpLockDataBean> list;

    public String getBg1() {
        return bg1;
    }

    public String getBg2() {
        return bg2;
    }

    public String getBottom_text() {
        return bottom_text;
    }

    public List<CpLockDataBean> getList() {
        return list;
    }

    public String getSubtitle_bg() {
        return subtitle_bg;
    }

    public String getSubtitle_text() {
        return subtitle_text;
    }

    public String getTitle_bg() {
        return title_bg;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setBg1(String bg1) {
        this.bg1 = bg1;
    }

    public void setBg2(String bg2) {
        this.bg2 = bg2;
    }

    public void setBottom_text(String bottom_text) {
        this.bottom_text = bottom_text;
    }

    public void setList(List<CpLockDataBean> list) {
        this.list = list;
    }

    public void setSubtitle_bg(String subtitle_bg) {
        this.subtitle_bg = subtitle_bg;
    }

    public void setSubtitle_text(String subtitle_text) {
        this.subtitle_text = subtitle_text;
    }

    public void setTitle_bg(String title_bg) {
        this.title_bg = title_bg;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

}
