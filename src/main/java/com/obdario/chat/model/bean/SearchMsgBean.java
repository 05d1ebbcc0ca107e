/*
 * A serializable record for one message search match. It holds the owner, sender and receiver ids,
 * a numeric _id, the creation time as text, the message body, three display strings and
 * searchField. Each setter stores its argument as given and each getter returns it, with no checks
 * or conversion. Because nothing is initialised, every String starts as null and _id starts as 0
 * until its setter runs.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class SearchMsgBean implements Serializable {
    private String userid;
    private String fromUserid;
    private String toUserid;
    /**
     * A primitive long, so a record whose id was never set reads back as 0 rather than null.
     */
    private long _id;
    private String createTime;
    private String msg;
    private String nickname;
    private String remarkName;
    private String avatar;
    private String searchField;

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getSearchField() {
        return searchField;
    }

    public String getToUserid() {
        return toUserid;
    }

    public String getUserid() {
        return userid;
    }

    public long get_id() {
        return _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Only six fields appear here; fromUserid, toUserid, _id and createTime are left out, so
        // two records that differ only in those print the same line.
        return "SearchMsgItemInfoBean{" +
                "searchField='" + searchField + '\'' +
                ", userid='" + userid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
