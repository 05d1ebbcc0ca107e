/*
 * Holds two strings, a content text and a button text, with plain getters and setters; both start
 * as null.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

public class EmptyTipsBean implements Serializable{

    private String content_text;
    private String button_text;

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }
}
