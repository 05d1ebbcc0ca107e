/*
 * Identifies a retracted message by message id and user id, plus delete_all. delete_all is stored
 * as a String rather than a boolean, so any text is accepted and returned unchanged, with no
 * parsing. The class is Serializable without a declared version id.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class MessageRetractBean implements Serializable {
    private String message_id;
    private String userid;
    private String delete_all;

    public String getDelete_all() {
        return delete_all;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setDelete_all(String delete_all) {
        this.delete_all = delete_all;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
