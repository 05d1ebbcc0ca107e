/*
 * Holds one honor entry of a user, all as strings: a level with its text, icon and title, a tag
 * name and icon, a count value, a background color and a click target. The two-argument
 * constructor fills only level and name, and the no-argument one leaves every field at its
 * default. The public constants are fixed Chinese labels for charm and wealth values and levels,
 * times lit up, times greeted and likes received.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 功能用途：用户荣誉信息
 */
public class UserHonor implements java.io.Serializable {

    /**
     * Plain text constants; no method of this class compares name or any other field against them.
     */
    public final static String CHARM="魅力值";
    public final static String TUHAO="土豪值";
    public final static String CHARM_FIVE="魅力级";
    public final static String TUHAO_FIVE="土豪级";
    public final static String BELIGHT="被爆灯";
    public final static String LOVEME="被搭讪";
    public final static String HUOZAN="获赞数";

    /**
     * Every field except title starts as "", so getters return "" rather than null until set;
     * title alone starts null.
     */
    private String level = "";           //等级
    private String level_text = "";      //等级描述
    private String title;                //等级标题
    private String name = "";            //tag名字
    private String icon = "";
    private String value = "";           //被爆灯数  被搭讪数
    private String level_icon = "";
    private String bgcolor = "";         //背景色
    private String click_tag = "";       //点击跳转

    /**
     * Sets level and name only; a null argument replaces the "" default with null.
     */
    public UserHonor( String level, String name ) {
        this.level = level;
        this.name = name;
    }

    public UserHonor() {}

    public String getClick_tag() {
        return click_tag;
    }

    public void setClick_tag( String click_tag ) {
        this.click_tag = click_tag;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel( String level ) {
        this.level = level;
    }

    public void setLevel_icon( String level_icon ) {
        this.level_icon = level_icon;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel_text() {
        return level_text;
    }

    public void setIcon( String icon ) {
        this.icon = icon;
    }

    public void setLevel_text( String level_text ) {
        this.level_text = level_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue( String value ) {
        this.value = value;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor( String bgcolor ) {
        this.bgcolor = bgcolor;
    }

    /**
     * Prints level, name, icon and value only.
     */
    @Override
    public String toString() {
        return "UserHonor{" +
                "level='" + level + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
