/*
 * Carries a member's user id and avatar for a post, both starting as empty strings. The
 * two-argument constructor sets both, and the no-argument one leaves the defaults for the setters
 * to fill.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态会员信息实体
 */
public class BlogMemberEntity implements Serializable {

    private String userid = "";
    private String avatar = "";

    public BlogMemberEntity() {
        super();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public BlogMemberEntity(String userid, String avatar) {
        super();
        this.userid = userid;
        this.avatar = avatar;
    }

}
