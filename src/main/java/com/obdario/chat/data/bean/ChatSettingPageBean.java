/*
 * Describes a chat settings page: a title, four show_* strings that control visibility, a
 * DialogButton for the delete-friend popup, and a list of ChatSettingItemBean rows. All fields
 * start as null, and the class adds no logic beyond plain accessors, so any defaults for missing
 * values have to come from the caller.
 */
package com.obdario.chat.data.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.model.bean.ChatSettingItemBean;

import java.io.Serializable;
import java.util.List;

public class ChatSettingPageBean implements Serializable {

    private String chat_setting_title;
    /**
     * The four show_* fields are Strings rather than booleans, so callers decide which string
     * values count as showing and how a null value is treated.
     */
    private String show_avatar;
    private String show_blank_user;
    private String show_delete_friend;
    private String show_add_friend;
    /**
     * Null when the data carries no popup, so it must be checked before it is used.
     */
    private DialogButton delete_friend_popup;
    /**
     * Rows in the order they were set; the getter returns the stored list itself, not a copy.
     */
    private List<ChatSettingItemBean> list_data;

    public String getChat_setting_title() {
        return chat_setting_title;
    }

    public void setChat_setting_title(String chat_setting_title) {
        this.chat_setting_title = chat_setting_title;
    }

    public String getShow_avatar() {
        return show_avatar;
    }

    public void setShow_avatar(String show_avatar) {
        this.show_avatar = show_avatar;
    }

    public String getShow_blank_user() {
        return show_blank_user;
    }

    public void setShow_blank_user(String show_blank_user) {
        this.show_blank_user = show_blank_user;
    }

    public String getShow_delete_friend() {
        return show_delete_friend;
    }

    public void setShow_delete_friend(String show_delete_friend) {
        this.show_delete_friend = show_delete_friend;
    }

    public String getShow_add_friend() {
        return show_add_friend;
    }

    public void setShow_add_friend(String show_add_friend) {
        this.show_add_friend = show_add_friend;
    }

    public DialogButton getDelete_friend_popup() {
        return delete_friend_popup;
    }

    public void setDelete_friend_popup(DialogButton delete_friend_popup) {
        this.delete_friend_popup = delete_friend_popup;
    }

    public List<ChatSettingItemBean> getList_data() {
        return list_data;
    }

    public void setList_data(List<ChatSettingItemBean> list_data) {
        this.list_data = list_data;
    }

}
