/*
 * Carries one greeting payload: a dialog, a gift, a one-line chat-entry text, a video message and
 * message tips, each held by reference through plain getters and setters. No field has an initial
 * value, so each stays null until set. The class is Serializable, so serializing an instance also
 * needs every non-null field's type to be serializable.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.Gift;
import com.obdario.nearby.entity.Dialog;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class AccostInfo implements Serializable{
    /**
     * 对话框数据
     */
    private Dialog dialog;
    /**
     * 礼物数据
     */
    private Gift gift_info;

    /**
     * String	聊天页相同入口一句话文案
     */
    private String jump_chat;
    /**
     * 打招呼视频消息展示类
     */
    private AccostMessage msg_info;
    /**
     * 消息提示
     */
    private UserInfo.MessageTips message_tips;

    public Dialog getDialog() {
        return dialog;
    }

    public Gift getGift_info() {
        return gift_info;
    }

    public String getJump_chat() {
        return jump_chat;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    /**
     * This holder may return null here. An AccostMessage it does return starts with empty strings
     * rather than nulls in its own fields.
     */
    public AccostMessage getMsg_info() {
        return msg_info;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setGift_info(Gift gift_info) {
        this.gift_info = gift_info;
    }

    public void setJump_chat(String jump_chat) {
        this.jump_chat = jump_chat;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public void setMsg_info(AccostMessage msg_info) {
        this.msg_info = msg_info;
    }
}
