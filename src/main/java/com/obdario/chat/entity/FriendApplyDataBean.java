/*
 * Carries the title, body and button label and tag for a friend application prompt as four string
 * properties with plain accessors. None of them is validated or given a default, so unset values
 * are null.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class FriendApplyDataBean implements Serializable {

    private String body;
    private String button_tag;
    private String button_text;
    private String title;

    public String getBody() {
        return body;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
