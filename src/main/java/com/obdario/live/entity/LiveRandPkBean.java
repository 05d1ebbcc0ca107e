/*
 * Holds the display content for a random-PK entry: a title, a background, button text and an icon,
 * as four strings with plain accessors.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveRandPkBean implements Serializable {
    private String title;
    private String bg;
    private String button_text;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getBg() {
        return bg;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
