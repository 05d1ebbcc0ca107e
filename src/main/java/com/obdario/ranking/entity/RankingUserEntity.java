/*
 * Serializable row for a ranking list that implements the multi-type item interface of the
 * BaseRecyclerViewAdapterHelper library, so one list can mix row layouts chosen by itemType. It
 * carries String data for a user, a to_ user and a from_ user, plus nobility, tuhao and charm
 * levels, and a nested XingguangEntity with value, icon and level. No field has an initializer, so
 * every string starts null and itemType starts at 0. The INVISIBLE and TYPE_ constants are fixed
 * strings to compare against; nothing in this class reads them.
 */
package com.obdario.ranking.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class RankingUserEntity implements Serializable, MultiItemEntity {

    /**
     * to_ 一般指被打赏（被赠送礼物）
     * from_ 一般指 赠送礼物
     */


    private String userid;
    private String to_userid;
    private String nickname;
    private String to_nickname;
    private String avatar;
    private String to_avatar;
    private String nobility_level;
    private String tuhao_level;
    private String age;
    private String gender;
    /**
     * Uses the nested XingguangEntity below, not the com.obdario.find XingguanEntity used by
     * RankingUser.
     */
    private XingguangEntity xingguang;
    private String desc;
    /**
     * Has no default, so it is null until set; INVISIBLE.equals(getRanking_invisible()) gives
     * false for null instead of throwing.
     */
    private String ranking_invisible;
    private String from_userid;
    private String from_nickname;
    private String from_avatar;
    private String charm_level;

    /**
     * 隐身
     */
    public static final String INVISIBLE = "1";


    /**
     * Set only through setItemType; an entity that was never given a type reports 0, and the
     * adapter picks its layout from that number.
     */
    private int itemType;

    /**
     * These are plain tag strings; this class does not map them to the int itemType.
     */
    public static final String TYPE_TUHAO = "tuhao";
    public static final String TYPE_LOVE = "love";
    public static final String TYPE_CHARE = "charm";

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(String charm_level) {
        this.charm_level = charm_level;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getTuhao_level() {
        return tuhao_level;
    }

    public void setTuhao_level(String tuhao_level) {
        this.tuhao_level = tuhao_level;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * This is the interface method the adapter calls for each position; it returns the stored int
     * unchanged.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public XingguangEntity getXingguang() {
        return xingguang;
    }

    public void setXingguang(XingguangEntity xingguang) {
        this.xingguang = xingguang;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    /**
     * Being a static nested class, it holds no reference to an outer RankingUserEntity, so it can
     * be created and serialized on its own. All three values are Strings with no defaults.
     */
    public static class XingguangEntity implements Serializable {
        private String value;
        private String icon;
        private String level;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }

}
