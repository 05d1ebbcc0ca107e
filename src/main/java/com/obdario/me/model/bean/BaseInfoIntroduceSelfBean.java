/*
 * Holds the data for a self-introduction entry: a name fixed at construction, the tips in
 * single-string and list form, and a UserAboutMeInfo object whose type is nested in
 * UserAboutMeInfoAsyncTask.
 */
package com.obdario.me.model.bean;

import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;

import java.io.Serializable;
import java.util.List;

/**
 * 自我介绍
 *
 */
public class BaseInfoIntroduceSelfBean implements Serializable {
    private String name;// 名称
    private String introduceMyselfTips;// 自我介绍提示语
    private List<String> introduceMyselfListTips;// 自我介绍提示语列表
    /**
     * Typed as a class nested in UserAboutMeInfoAsyncTask, which is why this bean imports that
     * task; null until set.
     */
    private UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo;

    /**
     * The only constructor, so every instance needs its name up front and new
     * BaseInfoIntroduceSelfBean() does not compile; the other fields stay null until set.
     */
    public BaseInfoIntroduceSelfBean(String name) {
        this.name = name;
    }

    public List<String> getIntroduceMyselfListTips() {
        return introduceMyselfListTips;
    }

    public String getIntroduceMyselfTips() {
        return introduceMyselfTips;
    }

    public String getName() {
        return name;
    }

    public UserAboutMeInfoAsyncTask.UserAboutMeInfo getUserAboutMeInfo() {
        return userAboutMeInfo;
    }

    public void setIntroduceMyselfListTips(List<String> introduceMyselfListTips) {
        this.introduceMyselfListTips = introduceMyselfListTips;
    }

    public void setIntroduceMyselfTips(String introduceMyselfTips) {
        this.introduceMyselfTips = introduceMyselfTips;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserAboutMeInfo(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        this.userAboutMeInfo = userAboutMeInfo;
    }
}
