/*
 * Button description holding text plus two corner values, corner and corner_svga; the bean only
 * stores them and does not choose which one a view shows.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ButtonBeanX implements Serializable {
    private String corner;
    private String corner_svga;
    private String text;

    public String getCorner() {
        return corner;
    }

    public String getCorner_svga() {
        return corner_svga;
    }

    public String getText() {
        return text;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setCorner_svga(String corner_svga) {
        this.corner_svga = corner_svga;
    }

    public void setText(String text) {
        this.text = text;
    }
}
