/*
 * Plain data for one CP message: content, button text, a picture, user and message ids, a cp id, a
 * type code, a subtitle and a tag. Gson fills each field by name, and the class is Serializable so
 * it can be passed whole.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @Description : cp提醒或其他消息的bean
 * @Package : com.obdario.cp.bean
 */
public class CpServerMessageBean  implements Serializable {
    private String content;
    private String button;
    private String pic;
    private String  userid;
    private String msgid;
    private String cp_id;
    /**
     * Kept as a string, so code checking it compares text such as "1" rather than the int 1; Gson
     * also reads a JSON number into this field as text.
     */
    private String type;//1:cp配对成功 2.cp提醒邀约 3..cp提醒 ,  4:cp解除

    public String getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getPic() {
        return pic;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Declared after the accessors; field order has no effect on how Gson maps them.
     */
    private String subtitle;
    private String tag;
}
