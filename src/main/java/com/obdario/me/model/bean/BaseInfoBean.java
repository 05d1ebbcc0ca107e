/*
 * Describes one entry of a profile-info list. The type field picks the kind of entry from the int
 * codes below, and itemIndex records a position inside the header using the ITEM_INDEX values. The
 * remaining fields hold the avatar, texts and display flags for that entry. The class only stores
 * values; nothing here checks that type or itemIndex holds one of the declared constants.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 基本资料
 *
 */
public class BaseInfoBean implements Serializable {
    /**
     * 头像显示位置，在中间单独显示
     */
    public static final int ITEM_INDEX_CENTER = 0;
    /**
     * 头像显示位置，Item索引是2；排除多的Header索引
     */
    public static final int ITEM_INDEX_BOTTOM = 2;

    /**
     * 头像显示位置，Item索引是1；没有多的Header索引
     */
    public static final int ITEM_INDEX_TOP = 1;

    /**
     * 头像显示位置，多出来的Header一起显示
     */
    public static final int ITEM_INDEX_ALL = 3;

    /**
     * Kind codes run from 0 to 33 without gaps, one distinct int per kind, so a new kind needs a
     * number not yet taken, such as 34. HEADER is 0, the value an int field starts with, so a bean
     * whose type was never set reads as HEADER.
     */
    public static final int HEADER = 0; // Header
    public static final int NICKNAME = 1; // 昵称
    public static final int SEX = 2; // 性别
    public static final int BIRTH = 3; // 生日
    public static final int JOB = 4; // 职业
    public static final int HEIGHT = 5; // 身高
    public static final int WEIGHT = 6; // 体重
    public static final int SHAPE = 7; // 体态
    public static final int CHARM = 8; // 魅力部位
    public static final int INCOME = 9; // 收入
    public static final int EDUCATION = 10; // 学历
    public static final int FEELING = 11; // 感情状况
    public static final int BUY_HOUSE = 12; // 购房计划
    public static final int BUY_CAR = 13; // 购车计划
    public static final int WINE = 14; // 喝酒
    public static final int SMOKE = 15; // 吸烟
    public static final int COOK = 16; // 厨艺
    public static final int INTERNAL = 17; // 房内事
    public static final int MOBILE = 18; // 手机号
    public static final int LOCATION = 19; // 常驻城市
    public static final int LIVING = 20; // 居住情况
    public static final int PREMARITAL_COHABITATION = 21; // 婚前同居
    public static final int APPOINTMENT = 22; // 约会
    public static final int CONSTELLATION = 23; // 星座
    public static final int HOMETOWN = 24; // 家乡
    public static final int UNIVERSITY = 25; // 毕业院校
    public static final int MARRIAGE_HEIGHT = 26; // 期望对方身高
    public static final int MARRIAGE_LOCATION = 27; //期望对方位置

    public static final int MARRIAGE_AGE = 28; //期望对方年龄
    public static final int MARRIAGE_EDUCATION = 29; //期望对方学历

    public static final int MARRIAGE_INCOME = 30; //期望对方收入
    public static final int TITLE_FRIEND = 31; //交友条件标题
    public static final int QR_CODE = 32; //二维码
    public static final int MORE_INFO = 33; //更多资料





    private String avatar;
    private String avatarTips;
    /**
     * List form of the avatar tips, kept beside the single-string avatarTips; the two are set
     * independently and either may be null.
     */
    private List<String> avatarTipsList;
    private String value;
    private String name;
    /**
     * Holds one of the kind codes above; it starts at 0, which is HEADER.
     */
    private int type;// 类别
    /**
     * Holds one of the ITEM_INDEX values, which overlap numerically with the kind codes (0 is both
     * ITEM_INDEX_CENTER and HEADER), so the two fields must not be mixed up; its default of 0
     * means ITEM_INDEX_CENTER.
     */
    private int itemIndex;// 在Header中的位置
    private boolean bgTwinkle;// 触发背景颜色闪烁
    private String avatar_large;
    /**
     * A string flag with no default, so a fresh bean holds null, neither 0 nor 1.
     */
    private String is_edit_birthday; // 生日 0 不可编辑 1可编辑

    /**
     * The getter isSelf() and setter setSelf() expose this field as a bean property named self.
     */
    private boolean isSelf; // 是否是自己主页

    /**
     * Starts as "1", so the button stays allowed unless a caller explicitly sets "0".
     */
    private String btnEnable = "1";// 控制按钮是否禁止 0 禁止，1允许

    private String default_text;//设置提示内容

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarTips() {
        return avatarTips;
    }

    public List<String> getAvatarTipsList() {
        return avatarTipsList;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getBtnEnable() {
        return btnEnable;
    }

    public String getDefault_text() {
        return default_text;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarTips(String avatarTips) {
        this.avatarTips = avatarTips;
    }

    public void setAvatarTipsList(List<String> avatarTipsList) {
        this.avatarTipsList = avatarTipsList;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }

    public void setBtnEnable(String btnEnable) {
        this.btnEnable = btnEnable;
    }

    public void setDefault_text(String default_text) {
        this.default_text = default_text;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
