/*
 * Holds the text of one dialog: cancel and ok button labels, a status, a tag and body text. All
 * five are strings that stay null until set. Nothing here checks or interprets status or tag, and
 * the whole object can be passed wherever Java serialization is used.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class DialogInfo implements Serializable{
    private String button_cancel;
    private String button_ok;
    private String status;
    private String tag;
    private String text;

    public String getButton_cancel() {
        return button_cancel;
    }

    public String getButton_ok() {
        return button_ok;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setButton_cancel(String button_cancel) {
        this.button_cancel = button_cancel;
    }

    public void setButton_ok(String button_ok) {
        this.button_ok = button_ok;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
