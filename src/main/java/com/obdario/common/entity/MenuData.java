/*
 * One menu entry identified by a key string, with a name, a tag and two icon fields. The KEY_
 * constants list the key values callers compare against, and three constructors create an empty
 * entry, one with key, name and tag, or one that also sets icon.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class MenuData implements Serializable {
    /**
     * Compare getKey() to these with equals; matching is case-sensitive, so KEY_CP_KEY matches
     * only "CP" and not "cp".
     */
    public static final String KEY_GAME = "game"; // 游戏
    public static final String KEY_GUESSING = "guessing"; // 有问必答
    public static final String KEY_SUMMON = "summon"; // 召唤
    public static final String KEY_FAMILY_INVITE = "family_invite"; // 家族邀请
    public static final String KEY_POSITION = "position"; // 定位
    public static final String KEY_NOTICE = "notice"; // 公告
    public static final String KEY_CHATTERBOX = "chatterbox"; // 话唠
    public static final String KEY_WATCH = "watch"; // 围观
    public static final String KEY_DICE = "dice"; // 骰子
    public static final String KEY_TRUE_WORDS = "true_words"; // 真心话大冒险
    public static final String KEY_SUPER_NAME = "super_name"; // 超级名字
    public static final String KEY_AT_MSG = "at_msg"; // at消息
    public static final String KEY_CP_KEY = "CP"; // CP
    public static final String KEY_AVATAR_FRAME = "avatar_frame"; // 头像挂件
    public static final String KEY_GIVING_CAR = "giving_car"; // 赠送座驾
    public static final String KEY_GIVING_GOODS = "giving_goods"; // 赠送装扮
    public static final String KEY_GIVING_NOBILITY = "giving_nobility"; // 赠送贵族
    public static final String KEY_GIVING_RING = "giving_ring"; // 赠送声音名片
    public static final String KEY_KARMA_STONE = "karma_stone"; // 缘石任务
    public static final String KEY_LOVE_TREE = "love_tree"; // 爱情树
    public static final String KEY_POINTS_DRAW = "points_draw"; // 积分抽奖

    /**
     * Not checked against the constants, so any string, including null, can be stored.
     */
    private String key;
    private String name;
    private String tag;
    private String icon;
    /**
     * No constructor takes icon_h; only setIcon_h sets it, so it stays null for entries built by
     * any of the three constructors.
     */
    private String icon_h;

    /**
     * Leaves every field null until the setters are called.
     */
    public MenuData() {
    }

    public MenuData(String key, String name, String tag) {
        this.key = key;
        this.name = name;
        this.tag = tag;
    }

    /**
     * Takes icon first, then key, name and tag; since all four are Strings, swapped arguments
     * compile without error.
     */
    public MenuData(String icon, String key, String name, String tag) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_h() {
        return icon_h;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_h(String icon_h) {
        this.icon_h = icon_h;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
