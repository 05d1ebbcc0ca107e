/*
 * Holds the user id and tip text for a chat video popup; both start null and are only read and
 * written through plain accessors.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class ShowChatVideoPopupBean implements Serializable{
    private String userid;
    private String tips_content;

    public String getTips_content() {
        return tips_content;
    }

    public String getUserid() {
        return userid;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
