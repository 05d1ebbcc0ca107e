/*
 * Carries the same title, text and left and right buttons as DialogBean, but stores delay_config
 * as a single String instead of a list.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes both ButtonBean fields, so any non-null ButtonBean
 * stored here must be serializable at run time.
 */
public class DialogSubmitBean implements Serializable {

    private String title;
    private String text;
    private ButtonBean button_left;
    private ButtonBean button_right;
    /**
     * Held as raw text; getDelay_config returns it unchanged and nothing in this class parses it.
     */
    private String delay_config;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ButtonBean getButton_left() {
        return button_left;
    }

    public void setButton_left(ButtonBean button_left) {
        this.button_left = button_left;
    }

    public ButtonBean getButton_right() {
        return button_right;
    }

    public void setButton_right(ButtonBean button_right) {
        this.button_right = button_right;
    }

    public String getDelay_config() {
        return delay_config;
    }

    public void setDelay_config(String delay_config) {
        this.delay_config = delay_config;
    }

}
