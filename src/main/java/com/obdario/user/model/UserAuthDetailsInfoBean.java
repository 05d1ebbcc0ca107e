/*
 * A plain serializable data holder for one certification entry on a profile. Each field has a
 * matching getter and setter, no method checks or converts a value, and every field stays null
 * until it is set.
 */
package com.obdario.user.model;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 用户资料页的一项认证（certification_list）：key 为认证类型（如 house），name、desc、cert_icon 用于展示；
 * 点击时有 tag 则跳转，invite_type 为 "1" 时邀请对方认证（invite_type_classify），否则弹出 click_button。
 */
public class UserAuthDetailsInfoBean implements Serializable {

    private String key;
    private String name;
    private String desc;
    private String cert_icon;
    private String tag;
    /**
     * This is kept as a String, so a check for the invite case has to compare text such as "1",
     * not a number.
     */
    private String invite_type;
    private String invite_type_classify;
    /**
     * Serializing this bean also serializes this object, so a non-null click_button must itself be
     * Serializable or writing the bean fails.
     */
    private DialogButton click_button;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCert_icon() {
        return cert_icon;
    }

    public void setCert_icon(String cert_icon) {
        this.cert_icon = cert_icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public String getInvite_type_classify() {
        return invite_type_classify;
    }

    public void setInvite_type_classify(String invite_type_classify) {
        this.invite_type_classify = invite_type_classify;
    }

    public DialogButton getClick_button() {
        return click_button;
    }

    public void setClick_button(DialogButton click_button) {
        this.click_button = click_button;
    }
}
