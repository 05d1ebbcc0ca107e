/*
 * Serializable holder for avatar-step texts. It has a tips title, with-avatar and no-avatar texts,
 * and a popup for each gender, each split into a boy and a girl version. It has only plain getters
 * and setters, with no logic or defaults, so every field is null until set.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and changing the
 * fields changes it.
 */
public class AvatarConfigModel implements Serializable {
    private String avatar_tips_title;
    private String boy_avatar_text;
    private String boy_no_avatar_text;
    /**
     * Popup settings used for boys, with girl_pop as the girls' counterpart; both are null unless
     * set.
     */
    private PopBean boy_pop;
    private String girl_avatar_text;
    private String girl_no_avatar_text;
    private PopBean girl_pop;

    public String getAvatar_tips_title() {
        return avatar_tips_title;
    }

    public String getBoy_avatar_text() {
        return boy_avatar_text;
    }

    public String getBoy_no_avatar_text() {
        return boy_no_avatar_text;
    }

    public PopBean getBoy_pop() {
        return boy_pop;
    }

    public String getGirl_avatar_text() {
        return girl_avatar_text;
    }

    public String getGirl_no_avatar_text() {
        return girl_no_avatar_text;
    }

    public PopBean getGirl_pop() {
        return girl_pop;
    }

    public void setAvatar_tips_title(String avatar_tips_title) {
        this.avatar_tips_title = avatar_tips_title;
    }

    public void setBoy_avatar_text(String boy_avatar_text) {
        this.boy_avatar_text = boy_avatar_text;
    }

    public void setBoy_no_avatar_text(String boy_no_avatar_text) {
        this.boy_no_avatar_text = boy_no_avatar_text;
    }

    public void setBoy_pop(PopBean boy_pop) {
        this.boy_pop = boy_pop;
    }

    public void setGirl_avatar_text(String girl_avatar_text) {
        this.girl_avatar_text = girl_avatar_text;
    }

    public void setGirl_no_avatar_text(String girl_no_avatar_text) {
        this.girl_no_avatar_text = girl_no_avatar_text;
    }

    public void setGirl_pop(PopBean girl_pop) {
        this.girl_pop = girl_pop;
    }
    /**
     * Popup with a button label and content text, nested as a static Serializable class so it
     * serializes along with the outer model.
     */
    public static class PopBean implements Serializable {
        private String button;
        private String content;

        public String getButton() {
            return button;
        }

        public String getContent() {
            return content;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
