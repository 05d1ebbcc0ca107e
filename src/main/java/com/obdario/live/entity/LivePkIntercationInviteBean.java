/*
 * Carries an invitation to a PK or PK game: the accept and refuse button labels, a prompt text, a
 * userid, a display time for the refuse option, and origin room and user ids. All seven fields are
 * strings that start as null, with plain accessors and no validation.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 类描述:PK或pk游戏的邀请通知
 */
public class LivePkIntercationInviteBean implements Serializable {

    /**
     * accept_button : 接受
     * refuse_button : 拒绝
     * content : 用户A想与你一起PK,是否接受？
     * refuse_show_time : 3
     */

    private String accept_button;
    private String refuse_button;
    private String content;
    private String userid;
    /**
     * The sample value is "3". It is kept as text, so callers parse it before using it as a number
     * and must cope with null or non-numeric input.
     */
    private String refuse_show_time;
    /**
     * Together with from_userid, these are not in the sample above and start as null. Nothing here
     * compares them with userid.
     */
    private String from_roomid;
    private String from_userid;

    public String getAccept_button() {
        return accept_button;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public String getRefuse_button() {
        return refuse_button;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRefuse_show_time() {
        return refuse_show_time;
    }

    public void setRefuse_show_time(String refuse_show_time) {
        this.refuse_show_time = refuse_show_time;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public void setFrom_roomid(String from_roomid) {
        this.from_roomid = from_roomid;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }
}
