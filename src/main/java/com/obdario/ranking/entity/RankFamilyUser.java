/*
 * Serializable holder for one guild entry in a ranking, adding guild id, name, logo, level icon,
 * leader id and nickname, member count, intro and prestige on top of its BaseRankUser supertype.
 * Every field is a String that is set and read only through its accessor, with no initializer, so
 * each starts as null and nothing is checked or derived.
 */
package com.obdario.ranking.entity;

import java.io.Serializable;

/**
 * Under Java serialization, the supertype's fields are written only if BaseRankUser is itself
 * Serializable; otherwise its no-arg constructor reinitializes them on read.
 */
public class RankFamilyUser extends BaseRankUser implements Serializable {

    /**
     * 公会id
     */
    private String id;
    /**
     * 公会名称
     */
    private String name;
    /**
     * 公会图标
     */
    private String logo;
    /**
     * 公会等级图标
     */
    private String level_icon;
    /**
     * 会长userid
     */
    private String patriarch_userid;
    /**
     * 会长昵称
     */
    private String patriarch_nickname;
    /**
     * 公会人数
     */
    private String membercount;
    /**
     * 公会简介
     */
    private String introduce;
    /**
     * 公会威望值
     */
    private String prestige;

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns the count as text, so numeric use needs parsing: Integer.parseInt("12") gives 12,
     * while null or text such as "12a" throws NumberFormatException.
     */
    public String getMembercount() {
        return membercount;
    }

    public String getName() {
        return name;
    }

    public String getPatriarch_nickname() {
        return patriarch_nickname;
    }

    public String getPatriarch_userid() {
        return patriarch_userid;
    }

    /**
     * Prestige is also text, so the same parsing rule applies before any comparison or sort by
     * value.
     */
    public String getPrestige() {
        return prestige;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatriarch_nickname(String patriarch_nickname) {
        this.patriarch_nickname = patriarch_nickname;
    }

    public void setPatriarch_userid(String patriarch_userid) {
        this.patriarch_userid = patriarch_userid;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }
}
