/*
 * Groups the labels of one category for display, together with their tips and a flag for the
 * user's own page.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Items;

/**
 * 标签
 *
 */
public class BaseInfoLabelBean implements Serializable {

    /**
     * Category codes 0 to 8; CustomLabel's constructor gives titles to codes 0 to 6 and leaves
     * BASEINFO and HOBBY without one.
     */
    public static final int TAGS = 0; // 标签
    public static final int SPORTS = 1; // 运动
    public static final int MUSIC = 2; // 音乐
    public static final int FOOD = 3; // 美食
    public static final int MOVIE = 4; // 电影
    public static final int BOOK = 5; // 书籍和动漫
    public static final int TOUR = 6; // 旅游
    public static final int BASEINFO = 7; // 基本资料中的标签
    public static final int HOBBY = 8; // 兴趣爱好标签


    /**
     * Starts at 0, which is TAGS, if never set.
     */
    private int type;// 标签类别
    private boolean isSelf; // 是否是自己主页
    /**
     * Items comes from the multitype library and holds objects of any type, so one list can mix
     * label objects of different classes; it stays null until setLabels is called.
     */
    private Items labels; // 标签内容
    private String labelTips;//标签提示语
    private List<String> labelListTips;//标签列表提示语

    public List<String> getLabelListTips() {
        return labelListTips;
    }

    public String getLabelTips() {
        return labelTips;
    }

    public Items getLabels() {
        return labels;
    }

    public int getType() {
        return type;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setLabelListTips(List<String> labelListTips) {
        this.labelListTips = labelListTips;
    }

    public void setLabelTips(String labelTips) {
        this.labelTips = labelTips;
    }

    public void setLabels(Items labels) {
        this.labels = labels;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setType(int type) {
        this.type = type;
    }
}
