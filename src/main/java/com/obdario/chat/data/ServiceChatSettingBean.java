/*
 * Serializable description of one chat setting: a key and name, a description, a status string and
 * an optional notice DialogButton, each reached only through plain getters and setters.
 */
package com.obdario.chat.data;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class ServiceChatSettingBean implements Serializable {

    private DialogButton notice_dialog;
    private String name;
    private String key;
    private String desc;
    /**
     * Status is text rather than a boolean, so callers compare it by value with equals; it is null
     * until set.
     */
    private String status;

    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public DialogButton getNotice_dialog() {
        return notice_dialog;
    }

    public String getStatus() {
        return status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice_dialog(DialogButton notice_dialog) {
        this.notice_dialog = notice_dialog;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
