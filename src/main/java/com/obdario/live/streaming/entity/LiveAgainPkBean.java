/*
 * Serializable carrier for the text of a PK-related popup: a title, button text, bottom text and a
 * DialogButton for the close action, filled and read through plain accessors. LiveRoomEntity holds
 * two of these, again_pk and restart_pk.
 */
package com.obdario.live.streaming.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class LiveAgainPkBean implements Serializable {
    private String bottom_text;
    private String title;
    private String button_text;
    private DialogButton close_popup;

    public String getBottom_text() {
        return bottom_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public DialogButton getClose_popup() {
        return close_popup;
    }

    public String getTitle() {
        return title;
    }

    public void setBottom_text(String bottom_text) {
        this.bottom_text = bottom_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClose_popup(DialogButton close_popup) {
        this.close_popup = close_popup;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
