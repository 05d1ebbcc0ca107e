/*
 * Holds the text for a one-button tip: a title, body content and the button label. Its fields use
 * camelCase names, unlike the snake_case beans beside it.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class OneBtnTipsBean implements Serializable {
    private String title;
    private String content;
    private String btnContent;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
