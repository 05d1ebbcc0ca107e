/*
 * Pairs a CpButtonBean with a text string for one empty-state entry; both start as null and the
 * accessors pass them through unchanged.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpEmptyBntBean implements Serializable {

    private CpButtonBean button;
    private String text;

    public CpButtonBean getButton() {
        return button;
    }

    public String getText() {
        return text;
    }

    public void setButton(CpButtonBean button) {
        this.button = button;
    }

    public void setText(String text) {
        this.text = text;
    }
}
