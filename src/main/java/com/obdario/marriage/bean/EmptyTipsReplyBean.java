/*
 * Holds two parallel sets of tag, content text and button text, one plain and one with a
 * _published suffix, all independent String fields with getters and setters.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

public class EmptyTipsReplyBean implements Serializable{

    private String tag;
    private String content_text;
    private String button_text;
    /**
     * The _published trio is stored apart from tag, content_text and button_text; no method here
     * copies or falls back between the two sets, so a caller picking one set must null-check it
     * itself.
     */
    private String tag_published;
    private String content_text_published;
    private String button_text_published;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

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

    public String getTag_published() {
        return tag_published;
    }

    public void setTag_published(String tag_published) {
        this.tag_published = tag_published;
    }

    public String getContent_text_published() {
        return content_text_published;
    }

    public void setContent_text_published(String content_text_published) {
        this.content_text_published = content_text_published;
    }

    public String getButton_text_published() {
        return button_text_published;
    }

    public void setButton_text_published(String button_text_published) {
        this.button_text_published = button_text_published;
    }
}
