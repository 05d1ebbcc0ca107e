/*
 * Holds the text and settings for an add-friend popup with a single input field, together with the
 * target user's id. Every field is a String that starts as null, and each getter and setter only
 * reads or writes its field without checking or converting anything. The class is Serializable, so
 * a whole instance can be passed along as a single value.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class AddFriendPupBean implements Serializable {

    private String pop_title;
    private String pop_desc;
    private String pop_button;
    private String edit_text;
    private String edit_hint;
    /**
     * Kept as a String rather than a number, so any code that enforces it as an input limit must
     * parse it first and decide what to do when it is null or not numeric.
     */
    private String max_input;
    /**
     * The user the popup is about; nothing in this class ties it to the other fields or checks
     * that it is set.
     */
    private String userid;

    public String getEdit_hint() {
        return edit_hint;
    }

    public void setEdit_hint(String edit_hint) {
        this.edit_hint = edit_hint;
    }

    public String getEdit_text() {
        return edit_text;
    }

    public void setEdit_text(String edit_text) {
        this.edit_text = edit_text;
    }

    public String getMax_input() {
        return max_input;
    }

    public void setMax_input(String max_input) {
        this.max_input = max_input;
    }

    public String getPop_button() {
        return pop_button;
    }

    public void setPop_button(String pop_button) {
        this.pop_button = pop_button;
    }

    public String getPop_desc() {
        return pop_desc;
    }

    public void setPop_desc(String pop_desc) {
        this.pop_desc = pop_desc;
    }

    public String getPop_title() {
        return pop_title;
    }

    public void setPop_title(String pop_title) {
        this.pop_title = pop_title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
