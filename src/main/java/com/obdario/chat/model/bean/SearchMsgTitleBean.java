/*
 * A serializable pair of a title string and an avatar string, both filled by the constructor and
 * replaceable afterwards through the setters.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class SearchMsgTitleBean implements Serializable {
    private String msgTitle;
    private String avatar;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * be built with both values.
     */
    public SearchMsgTitleBean(String msgTitle, String avatar) {
        this.msgTitle = msgTitle;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
