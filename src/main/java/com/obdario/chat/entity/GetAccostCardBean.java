/*
 * Holds the texts, tips and animation sources for an accost card as eight string properties with
 * plain getters and setters. Nothing is parsed or defaulted, so even title_number stays text and
 * unset fields are null.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class GetAccostCardBean implements Serializable {

    /**
     * Kept apart from button_text, so the label can change without changing the tag value that
     * callers compare.
     */
    private String button_tag;
    private String button_text;
    private String button_tips;
    private String sub_title;
    private String title_content;
    /**
     * Kept as a String, so callers that need a count must parse it and handle null or non-numeric
     * text themselves.
     */
    private String title_number;
    private String title_svga;
    private String top_svga;

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_tips() {
        return button_tips;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle_content() {
        return title_content;
    }

    public String getTitle_number() {
        return title_number;
    }

    public String getTitle_svga() {
        return title_svga;
    }

    public String getTop_svga() {
        return top_svga;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setButton_tips(String button_tips) {
        this.button_tips = button_tips;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle_content(String title_content) {
        this.title_content = title_content;
    }

    public void setTitle_number(String title_number) {
        this.title_number = title_number;
    }

    public void setTitle_svga(String title_svga) {
        this.title_svga = title_svga;
    }

    public void setTop_svga(String top_svga) {
        this.top_svga = top_svga;
    }
}
