package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Read-only pair of a text and its color string, each available only through a getter.
 */
public class TextBean implements Serializable {
    private String color;

    public String getColor() {
        return color;
    }
    private String text;

    public String getText() {
        return text;
    }
}
