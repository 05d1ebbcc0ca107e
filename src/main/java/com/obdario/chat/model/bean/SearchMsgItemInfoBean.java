/*
 * A serializable record for one entry in a list of search results. It pairs a user's display data
 * (avatar, nickname, remarkName) and one message with a count of matches, plus creation time,
 * searchField and a numeric _id. The accessors store and return values without checks, so unset
 * strings read as null.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class SearchMsgItemInfoBean implements Serializable {
    private String avatar;
    /**
     * A primitive int, so an entry that was never given a count reads 0, not null.
     */
    private int count;
    private String createTime;
    private String nickname;
    private String remarkName;
    private String msg;
    private String searchField;
    private String userid;
    /**
     * A primitive long that defaults to 0 when never set.
     */
    private long _id;

    public String getAvatar() {
        return avatar;
    }

    public int getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getUserid() {
        return userid;
    }

    public long get_id() {
        return _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Count is printed last, after the text fields; createTime and _id are left out of the
        // output.
        return "SearchMsgItemInfoBean{" +
                "searchField='" + searchField + '\'' +
                ", userid='" + userid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", msg='" + msg + '\'' +
                ", count=" + count +
                '}';
    }
}
