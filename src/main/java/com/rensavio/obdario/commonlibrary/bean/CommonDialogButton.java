/*
 * Serializable description of a dialog button or button group, with text fields for status,
 * content, tag, text, colour, popup style and close-button display. The button list nests further
 * CommonDialogButton objects, so one instance can describe a dialog together with its buttons,
 * each of which may hold its own children.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonDialogButton implements Serializable {

    /**
     * The fixed version value keeps instances written by this class readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;
    private String status = "";
    private String content = "";
    private String tag = "";
    private String text = "";
    /**
     * Unlike the string fields, which start as empty strings, this child list starts as null, so a
     * button with no nested buttons reports null rather than an empty list.
     */
    private ArrayList<CommonDialogButton> button = null;
    private String tips_tag = "";
    private String color = "";
    private String popup_style = "";
    private String show_close = "";

    public CommonDialogButton() {
    }

    public ArrayList<CommonDialogButton> getButton() {
        return button;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getPopup_style() {
        return popup_style;
    }

    public String getShow_close() {
        return show_close;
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

    public String getTips_tag() {
        return tips_tag;
    }

    public void setButton(ArrayList<CommonDialogButton> button) {
        this.button = button;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPopup_style(String popup_style) {
        this.popup_style = popup_style;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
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

    public void setTips_tag(String tips_tag) {
        this.tips_tag = tips_tag;
    }

    @Override
    public String toString() {
        // Only status, content, tag, text and button appear in the output; nested buttons print
        // through ArrayList's toString, which calls this method on each child in turn.
        return "DialogButton [status=" + status + ", content=" + content
                + ", tag=" + tag + ", text=" + text + ", button=" + button
                + "]";
    }

    /**
     * Sets only the five core fields; tips_tag, color, popup_style and show_close keep their
     * empty-string defaults.
     */
    public CommonDialogButton(String status, String content, String tag,
                              String text, ArrayList<CommonDialogButton> button) {
        super();
        this.status = status;
        this.content = content;
        this.tag = tag;
        this.text = text;
        this.button = button;
    }

}
