/*
 * Carries display settings for a user as stored values: string flags for showing block, add-friend
 * and delete-friend actions, the add-friend parameter, a title, a delete-friend popup and a list
 * of rows. Each ListDataBean row pairs a title and a type with its own DialogButton. The class
 * only stores and returns these values and makes no decision from them.
 */
package com.obdario.user.model;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class UserInfoMoreSettingBean implements Serializable {
    /**
     * Flags are kept as strings, so callers compare text rather than booleans; all fields are null
     * until set.
     */
    private String show_blank_user;//	是否显示拉黑按钮
    private String show_add_friend;//	是否显示加好友
    private DialogButton delete_friend_popup;
    /**
     * The getter hands back this same list object, so changes made through it show up in this
     * bean; it is null until setList_data is called.
     */
    private List<ListDataBean> list_data;

    private String show_delete_friend;
    private String add_friend_tag;//	加好友参数 1申请 2同意
    private String chat_setting_title;

    public String getAdd_friend_tag() {
        return add_friend_tag;
    }

    public String getChat_setting_title() {
        return chat_setting_title;
    }

    public DialogButton getDelete_friend_popup() {
        return delete_friend_popup;
    }

    public List<ListDataBean> getList_data() {
        return list_data;
    }

    public String getShow_add_friend() {
        return show_add_friend;
    }

    public String getShow_blank_user() {
        return show_blank_user;
    }

    public String getShow_delete_friend() {
        return show_delete_friend;
    }

    public void setAdd_friend_tag(String add_friend_tag) {
        this.add_friend_tag = add_friend_tag;
    }

    public void setChat_setting_title(String chat_setting_title) {
        this.chat_setting_title = chat_setting_title;
    }

    public void setDelete_friend_popup(DialogButton delete_friend_popup) {
        this.delete_friend_popup = delete_friend_popup;
    }

    public void setList_data(List<ListDataBean> list_data) {
        this.list_data = list_data;
    }

    public void setShow_add_friend(String show_add_friend) {
        this.show_add_friend = show_add_friend;
    }

    public void setShow_blank_user(String show_blank_user) {
        this.show_blank_user = show_blank_user;
    }

    public void setShow_delete_friend(String show_delete_friend) {
        this.show_delete_friend = show_delete_friend;
    }

    /**
     * One row in list_data; it is Serializable because Java serialization of the list needs each
     * element to be.
     */
    public static class ListDataBean implements Serializable{

        private String title;//列表文字
        private String type;//添加好友类型 friend好友，guard 守护组
        private DialogButton button;

        public DialogButton getButton() {
            return button;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setButton(DialogButton button) {
            this.button = button;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
