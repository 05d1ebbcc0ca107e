/*
 * Holds seven Strings for one relieve push, on top of what CommonTagBean provides: two ids, a
 * nickname, an avatar, two titles and a relieve_time. There is no logic.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class CpPushRelieveBean extends CommonTagBean {


    /**
     * Fixed so that field additions keep earlier serialized instances readable; changing it makes
     * Java reject them with InvalidClassException.
     */
    private static final long serialVersionUID = 2826748579407538737L;

    private String cp_id;
    private String userid;
    private String nickname;
    private String avatar;
    private String title;
    private String sub_title;
    /**
     * A time kept as text in whatever form it was set. Turning it into a date or number is left to
     * the caller, who must handle null and unparseable text.
     */
    private String relieve_time;

    public String getCp_id() {
        return cp_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getRelieve_time() {
        return relieve_time;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setRelieve_time(String relieve_time) {
        this.relieve_time = relieve_time;
    }

}
