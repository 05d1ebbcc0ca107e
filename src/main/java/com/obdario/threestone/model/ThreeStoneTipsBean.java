/*
 * Serializable holder for one tip: a list of ButtonBean buttons, a content string and the two
 * select_unpopup strings. Each field is read and written through a plain getter and setter with no
 * defaults or checks, so it stays null until its setter runs, and setButton keeps the very list
 * reference it is given.
 */
package com.obdario.threestone.model;

import java.io.Serializable;
import java.util.List;

/**
 * 剪刀石头布温馨提示
 */
public class ThreeStoneTipsBean implements Serializable {
    private List<ButtonBean> button;
    private String content;
    private String select_unpopup;
    private String select_unpopup_text;

    public List<ButtonBean> getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getSelect_unpopup() {
        return select_unpopup;
    }

    public String getSelect_unpopup_text() {
        return select_unpopup_text;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }
}
