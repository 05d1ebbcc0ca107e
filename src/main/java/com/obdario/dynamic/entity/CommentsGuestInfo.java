/*
 * Holds a guest's user data for comment display. Several fields are stored under names that differ
 * from their accessors: reply id and reply nickname live in giftid and giftname, avatar_verify
 * lives in verify, time lives in heat and vip_level lives in gifturl. Every field starts as an
 * empty string. equals treats two guests as the same when their userid matches.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 模仿对评论功能的使用而改进的
 */
public class CommentsGuestInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname = "";   // 昵称
    private String avatar = "";     // 头像
    private String level = "";      // 等级
    private String userid = "";     // 评论用户id
    /**
     * Read and written only through getReplyUserid and setReplyUserid, and filled from the
     * constructor's replyto_userid argument.
     */
    private String giftid = "";     // 被回复人id
    /**
     * Read and written only through getReplyNickname and setReplyNickname.
     */
    private String giftname = "";   // 被回复人昵称
    private String verify = "";      // avatar_verify
    /**
     * Reached through getTime and setTime, and filled from the constructor's dateline argument.
     */
    private String heat = "";       // dateline
    /**
     * Reached through getVip_level and setVip_level. The constructor does not set it, so it stays
     * empty unless setVip_level is called.
     */
    private String gifturl = "";    // vip_level

    public CommentsGuestInfo() {
    }

    /**
     * Only userid decides the result: two guests with userid "42" are equal even if their
     * nicknames differ. When userid is null, or the argument is not a CommentsGuestInfo, the
     * result is Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof CommentsGuestInfo)) {
            if (userid != null)
                return userid.equals(((CommentsGuestInfo) o).userid);
        }
        return super.equals(o);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_verify() {
        return verify;
    }

    /**
     * 返回等级。
     */
    public String getLevel() {
        return level;
    }

    /**
     * 返回昵称。
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 返回被回复人昵称。
     */
    public String getReplyNickname() {
        return giftname;
    }

    public String getReplyUserid() {
        return giftid;
    }

    public String getTime() {
        return heat;
    }

    /**
     * 返回用户id。
     */
    public String getUserid() {
        return userid;
    }

    public String getVip_level() {
        return gifturl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_verify(String avatar_verify) {
        verify = avatar_verify;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReplyNickname(String replyto_nickname) {
        giftname = replyto_nickname;
    }

    public void setReplyUserid(String userid) {
        giftid = userid;
    }

    public void setTime(String time) {
        this.heat = time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVip_level(String vip_level) {
        gifturl = vip_level;
    }

    @Override
    public String toString() {
        // The label reads "UserBaseInfo", giftid and giftname print as replyto_userid and
        // replyto_nickname, and verify, heat and gifturl are left out.
        return "UserBaseInfo [nickname=" + nickname + ", avatar=" + avatar + ", level=" + level + ", userid=" + userid + ", replyto_userid=" + giftid + ", replyto_nickname=" + giftname + "]";
    }

    /**
     * The avatar_verify argument is stored in verify.
     */
    public CommentsGuestInfo(String nickname, String avatar, String avatar_verify, String dateline, String level, String userid, String replyto_userid, String replyto_nickname) {
        // The arguments come in the order nickname, avatar, avatar_verify, dateline, level,
        // userid, reply id and reply nickname, which is not the field order. All are Strings, so
        // swapped arguments still compile.
        super();
        this.nickname = nickname;
        this.avatar = avatar;
        this.level = level;
        this.userid = userid;
        verify = avatar_verify;
        heat = dateline;
        giftid = replyto_userid;
        giftname = replyto_nickname;
    }

    /**
     * Exposes the serialization constant, which is 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
