package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * Read-only icon, tag and text. Each stays null when the payload omits it.
 */
public class SendGiftBean implements Serializable {
    private String icon;

    public String getIcon() {
        return icon;
    }
    private String tag;

    public String getTag() {
        return tag;
    }
    private String text;

    public String getText() {
        return text;
    }
}
