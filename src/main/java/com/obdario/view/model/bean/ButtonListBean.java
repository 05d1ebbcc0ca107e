package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * One button of the lucky-draw popups: text, image and the tag (link) it opens.
 */
public class ButtonListBean implements Serializable {

    private String text;
    private String img;
    /**
     * tag is the link the button opens; text, img and tag stay null until set.
     */
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
