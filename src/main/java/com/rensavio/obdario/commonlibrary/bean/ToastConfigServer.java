/*
 * Serializable toast style settings; text and background colours and the top, center and other
 * values are all kept as strings.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class ToastConfigServer implements Serializable{
    private String text_color;
    private String background_color;
    /**
     * top, center and other are strings, not numbers or booleans, so callers interpret their text;
     * all five fields are null until set.
     */
    private String top;
    private String center;
    private String other;

    public String getBackground_color() {
        return background_color;
    }

    public String getCenter() {
        return center;
    }

    public String getOther() {
        return other;
    }

    public String getText_color() {
        return text_color;
    }

    public String getTop() {
        return top;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setTop(String top) {
        this.top = top;
    }
}
