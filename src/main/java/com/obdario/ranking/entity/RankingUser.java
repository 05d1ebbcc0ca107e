/*
 * Serializable holder for one user row in a ranking, adding to BaseRankUser the user's profile
 * fields: age, gender, avatar, signature text and sound, medals, nobility and VIP levels, and
 * verification. It also holds from_-prefixed fields for a second user, plus a ring bean and an
 * XingguanEntity. Every member is a plain field with a getter and setter, and nothing is validated
 * or derived. A few fields start with values: medal_id as an empty list, nobility_level and
 * ranking_invisible as "0", avatar_verify as an empty string and from_ranking_invisible as 0,
 * while the rest start null. toString reports a fixed subset of these fields.
 */
package com.obdario.ranking.entity;

import com.obdario.find.entity.XingguanEntity;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance with a non-null ring or xingguang fails with NotSerializableException
 * unless RingInfoBean and XingguanEntity are Serializable too. BaseRankUser's fields are written
 * only if that class is Serializable.
 */
public class RankingUser extends BaseRankUser implements Serializable {
    private String age;
    private String avatar;
    private String description;
    private String duration;
    private String friendly;
    private String from_avatar;
    private String from_nickname;
    private String from_nobility_level;
    /**
     * 1隐身，0非隐身
     */
    private int from_ranking_invisible;
    private String from_userid;
    private String from_username;
    private String from_vip_level;
    private String gender;
    private String love_tag;
    private String nickname;
    /**
     * Starting as an empty list keeps getMedal_id non-null on a fresh object; setMedal_id(null)
     * undoes that.
     */
    private ArrayList<String> medal_id =new ArrayList<>();
    private String nobility_level="0";
    private String userid;
    private String username;
    private String vip_level;
    private String signsound;
    private String signtext;
    private String tuhao_honor;

    /**
     * 是否认证，1认证，0非认证
     */
    private String avatar_verify="";
    /**
     * 用户是否隐身，1隐身，0非隐身
     */
    private String ranking_invisible="0";
    /**
     * 铃声信息
     */
    private RingInfoBean ring;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }
    public String getFrom_nobility_level() {
        return from_nobility_level;
    }

    /**
     * Unlike ranking_invisible, this flag is an int, so it can never be null; test it with == 1
     * rather than a string comparison.
     */
    public int getFrom_ranking_invisible() {
        return from_ranking_invisible;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getFrom_username() {
        return from_username;
    }

    public String getFrom_vip_level() {
        return from_vip_level;
    }

    public String getGender() {
        return gender;
    }

    public String getLove_tag() {
        return love_tag;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this object's
     * medals.
     */
    public ArrayList<String> getMedal_id() {
        return medal_id;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns "0" until set, so readers get a level even when none was supplied.
     */
    public String getNobility_level() {
        return nobility_level;
    }

    /**
     * Although it starts as "0", it is a String and a null setter call makes it null;
     * "1".equals(value) stays null-safe.
     */
    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public RingInfoBean getRing() {
        return ring;
    }
    public String getSignsound() {
        return signsound;
    }
    public String getSigntext() {
        return signtext;
    }
    public String getTuhao_honor() {
        return tuhao_honor;
    }
    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }
    public void setFrom_nobility_level(String from_nobility_level) {
        this.from_nobility_level = from_nobility_level;
    }

    public void setFrom_ranking_invisible(int from_ranking_invisible) {
        this.from_ranking_invisible = from_ranking_invisible;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public void setFrom_vip_level(String from_vip_level) {
        this.from_vip_level = from_vip_level;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLove_tag(String love_tag) {
        this.love_tag = love_tag;
    }

    public void setMedal_id(ArrayList<String> medal_id) {
        this.medal_id = medal_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setRing(RingInfoBean ring) {
        this.ring = ring;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }
    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }
    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Accessors for the xingguang field declared below them; unlike medal_id, that field has no
     * initializer, so this returns null until setXingguang runs.
     */
    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    private XingguanEntity xingguang;

    @Override
    public String toString() {
        // Reports a fixed subset: love_tag, nobility_level, tuhao_honor, ranking_invisible, ring,
        // xingguang, from_username and any BaseRankUser fields are left out. The first eleven
        // values are quoted and the rest are not, so userid "12" with friendly "5" prints as
        // userid='12' and friendly=5. Unset values print as null.
        return "RankingUser{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", avatar='" + avatar + '\'' +
                ", signsound='" + signsound + '\'' +
                ", description='" + description + '\'' +
                ", duration='" + duration + '\'' +
                ", signtext='" + signtext + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", medal_id=" + medal_id +
                ", friendly=" + friendly +
                ", vip_level=" + vip_level +
                ", from_userid=" + from_userid +
                ", from_nickname=" + from_nickname +
                ", from_avatar=" + from_avatar +
                ", from_nobility_level=" + from_nobility_level +
                ", from_vip_level=" + from_vip_level +
                ", from_ranking_invisible=" + from_ranking_invisible +
                '}';
    }
}
