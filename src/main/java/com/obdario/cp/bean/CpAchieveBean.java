/*
 * Serializable model for CP achievements, grouping the level info, the list of achievement
 * entries, three meeting strings and the pair of users. Every field is a plain reference with no
 * defaults, so an unset field reads back as null. Because no serialVersionUID is declared, any
 * change to the fields alters the computed one and makes previously serialized copies unreadable.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName CpAchieveBean
 * @PackageName com.obdario.cp.bean
 * @Description cp成就实体类
 */
public class CpAchieveBean implements Serializable {

    private CpAchieveLevelBean level_info;
    private List<CpAchieveListBean> list;
    private String meeting_date;
    /**
     * Meeting date, text and time are all kept as raw strings; any formatting or parsing is left
     * to callers.
     */
    private String meeting_str;
    private String meeting_time;
    private CpAchieveUserBean userinfo;

    public CpAchieveLevelBean getLevel_info() {
        return level_info;
    }

    public List<CpAchieveListBean> getList() {
        return list;
    }

    public String getMeeting_date() {
        return meeting_date;
    }

    public String getMeeting_str() {
        return meeting_str;
    }

    public String getMeeting_time() {
        return meeting_time;
    }

    public CpAchieveUserBean getUserinfo() {
        return userinfo;
    }

    public void setLevel_info(CpAchieveLevelBean level_info) {
        this.level_info = level_info;
    }

    public void setList(List<CpAchieveListBean> list) {
        this.list = list;
    }

    public void setMeeting_date(String meeting_date) {
        this.meeting_date = meeting_date;
    }

    public void setMeeting_str(String meeting_str) {
        this.meeting_str = meeting_str;
    }

    public void setMeeting_time(String meeting_time) {
        this.meeting_time = meeting_time;
    }

    public void setUserinfo(CpAchieveUserBean userinfo) {
        this.userinfo = userinfo;
    }


}
