/*
 * Describes one recommended live stream: its cover picture, play address, status, room and user
 * ids, viewer count, nickname, live mode, pull method and tag. All ten values are strings that
 * start as null, with plain getters and setters and no logic. A caller needs playaddr and
 * pull_method to play the stream, and both may be null if the source omitted them. toString prints
 * every field except live_tag, so log output never shows the tag.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 类描述:推荐直播流
 */

public class LiveRecommend implements Serializable {

    /**
     * pic :
     * playaddr :
     * status :
     * roomid :
     * usernum :
     * userid :
     * nickname :
     * live_model :
     * pull_method :
     * live_tag :
     */

    private String pic;
    /**
     * Null until set. Nothing here checks the format of the address.
     */
    private String playaddr;
    private String status;
    private String roomid;
    /**
     * Kept as text, so callers parse it before doing arithmetic or sorting by count.
     */
    private String usernum;
    private String userid;
    private String nickname;
    private String live_model;
    /**
     * Stored as given. This class does not interpret or check it against playaddr.
     */
    private String pull_method;
    private String live_tag;


    public String getLive_model() {
        return live_model;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public String getLive_tag() {
        return live_tag;
    }

    public void setLive_tag(String live_tag) {
        this.live_tag = live_tag;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPlayaddr() {
        return playaddr;
    }

    public void setPlayaddr(String playaddr) {
        this.playaddr = playaddr;
    }

    public String getPull_method() {
        return pull_method;
    }

    public void setPull_method(String pull_method) {
        this.pull_method = pull_method;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    /**
     * Lists nine of the ten fields. live_tag is not included, so a change to the tag alone does
     * not show in this output.
     */
    @Override
    public String toString() {
        return "LiveRecommend{" +
                "pic='" + pic + '\'' +
                ", playaddr='" + playaddr + '\'' +
                ", status='" + status + '\'' +
                ", roomid='" + roomid + '\'' +
                ", usernum='" + usernum + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", live_model='" + live_model + '\'' +
                ", pull_method='" + pull_method + '\'' +
                '}';
    }
}
