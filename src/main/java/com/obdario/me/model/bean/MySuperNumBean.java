/*
 * Holds one record shown to the user: id, title, icon, time text, dot colour and a number, plus
 * button text and tag, an optional dialog, a toast string and two GiveMeBean parties. Every getter
 * returns its field as stored and every setter assigns it unchecked. The nested GiveMeBean keeps
 * three strings for each party, and because it is static it can be created and serialized without
 * an outer instance.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class MySuperNumBean implements Serializable {

    private String id;
    private String title;
    private String type_icon;
    private String time_desc;
    /**
     * Colour kept as raw text; nothing here checks its format.
     */
    private String dot_color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getDot_color() {
        return dot_color;
    }

    public void setDot_color(String dot_color) {
        this.dot_color = dot_color;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows; placement
     * changes neither serialization nor behaviour.
     */
    private String number;
    private String button_text;
    private String button_tag;
    /**
     * Nested object written during serialization together with this bean; null means no dialog was
     * set.
     */
    private DialogButton dialog;
    /**
     * give_me and give_to share the GiveMeBean type, so each holds its own desc, nickname and
     * username.
     */
    private GiveMeBean give_me;
    private GiveMeBean give_to;
    private String toast;

    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public GiveMeBean getGive_me() {
        return give_me;
    }

    public void setGive_me(GiveMeBean give_me) {
        this.give_me = give_me;
    }

    public GiveMeBean getGive_to() {
        return give_to;
    }

    public void setGive_to(GiveMeBean give_to) {
        this.give_to = give_to;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * Static nested class, so serializing it does not pull in a MySuperNumBean instance.
     */
    public static class GiveMeBean implements Serializable {
        private String desc;
        private String nickname;
        private String username;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
