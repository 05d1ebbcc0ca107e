/*
 * Describes a custom label category: its maximum length, its category code and a title that the
 * constructor derives from that code.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 自定义标签类
 *
 */
public class CustomLabel implements Serializable{
    private String title;//自定义标签标题
    private int max_custom_length; //自定义标签最大长度
    private int type;//标签类型

    public CustomLabel(int max_custom_length, int type) {
        this.max_custom_length = max_custom_length;
        this.type = type;
        // Maps category codes to Chinese titles; for example new CustomLabel(10,
        // BaseInfoLabelBean.MUSIC) gets the title "音乐". BASEINFO, HOBBY or any other code matches
        // no case and leaves title null.
        switch (type) {
            case BaseInfoLabelBean.SPORTS:
                title = "运动";
                break;
            case BaseInfoLabelBean.MUSIC:
                title = "音乐";
                break;
            case BaseInfoLabelBean.FOOD:
                title = "美食";
                break;
            case BaseInfoLabelBean.MOVIE:
                title = "电影";
                break;
            case BaseInfoLabelBean.BOOK:
                title = "书籍和动漫";
                break;
            case BaseInfoLabelBean.TOUR:
                title = "旅游";
                break;
            case BaseInfoLabelBean.TAGS:
                title = "标签";
                break;
        }
    }

    public int getMax_custom_length() {
        return max_custom_length;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setMax_custom_length(int max_custom_length) {
        this.max_custom_length = max_custom_length;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Changes only the code; title keeps the value the constructor chose and has to be changed
     * through setTitle.
     */
    public void setType(int type) {
        this.type = type;
    }
}
