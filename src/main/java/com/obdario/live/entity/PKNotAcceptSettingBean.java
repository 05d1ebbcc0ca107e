/*
 * Serializable bean for one row of the PK-decline settings dialog. Each field is exposed through a
 * plain getter and setter that does no checking.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * PK 邀请“不接受”设置弹窗中的一项：type 0 不接受任何邀请、1 不接受某主播（带头像与昵称）、2 取消。
 */
public class PKNotAcceptSettingBean implements Serializable {

    /**
     * An unset type stays 0, which selects the decline-all option.
     */
    private int type;
    private String title;
    /**
     * sub_title, avatar and user_name keep their underscores in the accessor names too, so
     * renaming a field changes its getter and setter as well.
     */
    private String sub_title;
    private String avatar;
    private String user_name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
