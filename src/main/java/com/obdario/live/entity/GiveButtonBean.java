/*
 * Describes one button as a tag, display text and a DialogButton. All three are held by reference
 * and null until set, and nothing here acts on the tag.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class GiveButtonBean implements Serializable {
    private DialogButton dialog;
    private String tag;
    private String text;

    public DialogButton getDialog() {
        return dialog;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
