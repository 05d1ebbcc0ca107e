package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * A button of a server payload: its text and the tag (link) it opens.
 */
public class CommButtonBean implements Serializable {

    private String text;
    /**
     * Like ButtonListBean without an image; tag is the link the button opens.
     */
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
