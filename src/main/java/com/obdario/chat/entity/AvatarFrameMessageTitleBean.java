package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Read-only pair of strings, a color and a text, each reachable only through its getter.
 */
public class AvatarFrameMessageTitleBean implements Serializable {
    private String color;

    public String getColor() {
        return color;
    }
    private String text;

    public String getText() {
        return text;
    }
}
