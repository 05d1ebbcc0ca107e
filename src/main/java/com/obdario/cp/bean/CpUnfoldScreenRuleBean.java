/*
 * Holds the rule dialog's title, its title background and its lines of text.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 告白屏规则说明弹窗
 */
public class CpUnfoldScreenRuleBean implements Serializable {

    private String title;
    /**
     * Kept as a String, and drawing it is left to whatever shows the dialog.
     */
    private String title_bg;
    /**
     * CpUnfoldScreenDetailsActivity.showRule joins these lines with newlines and skips them when
     * the list is null.
     */
    private List<String> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_bg() {
        return title_bg;
    }

    public void setTitle_bg(String title_bg) {
        this.title_bg = title_bg;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
