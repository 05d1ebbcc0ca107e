/*
 * Holds three strings, key_unpopup, select_unpopup and select_unpopup_text, that DialogButton
 * exposes through getUnpopup. All are null until set.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the runtime computes one from the class shape.
 */
public class DialogPopupBean implements Serializable {

    private String key_unpopup;
    private String select_unpopup;
    private String select_unpopup_text;

    public String getKey_unpopup() {
        return key_unpopup;
    }

    public String getSelect_unpopup() {
        return select_unpopup;
    }

    public String getSelect_unpopup_text() {
        return select_unpopup_text;
    }

    public void setKey_unpopup(String key_unpopup) {
        this.key_unpopup = key_unpopup;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }
}
