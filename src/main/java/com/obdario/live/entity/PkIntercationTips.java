/*
 * Holds the title, body, opt-out choice settings and button list for a tip dialog, all as plain
 * fields with no logic.
 */
package com.obdario.live.entity;

import com.obdario.marriage.bean.ButtonBean;

import java.io.Serializable;
import java.util.List;

public class PkIntercationTips implements Serializable{

    /**
     * title : pk冷却期，剩余XXS
     * content : 由于您在近期内拒接3次对方发起的pk连线，该功能禁用XX秒。
     * show_unpopup : 1
     * select_unpopup_text : 不再弹窗提示
     * select_unpopup : 0
     * button : [{"button_text":"确定","button_tag":"","button_status":""}]
     */

    private String title;
    private String content;
    /**
     * show_unpopup and select_unpopup are Strings, so the "1" and "0" states in the sample above
     * are text and must be compared with equals, not ==.
     */
    private String show_unpopup;
    private String select_unpopup_text;
    private String select_unpopup;
    /**
     * May be null or empty; a caller showing buttons has to handle both before indexing the first
     * entry.
     */
    private List<ButtonBean> button;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShow_unpopup() {
        return show_unpopup;
    }

    public void setShow_unpopup(String show_unpopup) {
        this.show_unpopup = show_unpopup;
    }

    public String getSelect_unpopup_text() {
        return select_unpopup_text;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }

    public String getSelect_unpopup() {
        return select_unpopup;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

}
