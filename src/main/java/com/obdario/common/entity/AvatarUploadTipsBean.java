/*
 * Holds three display strings, title, desc and tips, for an avatar upload hint, with plain getters
 * and setters and no defaults, so each reads null until set.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 上传头像的提示信息
 */
public class AvatarUploadTipsBean implements Serializable {

    private String desc;
    private String tips;
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
