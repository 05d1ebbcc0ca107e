/*
 * Holds an activityName string and a UserInfo for a guard gift panel; both are null until set, so
 * callers check before use.
 */
package com.obdario.common.entity;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * 当前守护信息
 */
public class GuardGiftPanelBean implements Serializable {

    private String activityName;// 骑士值产生方式
    private UserInfo info;

    public String getActivityName() {
        return activityName;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }
}
