/*
 * Holds a current level and the next level, each with an icon and a value, plus weekly and overall
 * rankings. All eight are strings that start as "", setters store and getters return them
 * unchanged, and toString prints every one.
 */
package com.obdario.family.entity;

import java.io.Serializable;

/**
 * 家族声望信息
 */
public class PrestigeInfo implements Serializable {

    private String index_level = "";
    private String index_level_icon = "";
    private String index_value = "";
    private String next_level = "";
    private String next_level_icon = "";
    /**
     * Since values are strings, comparing index_value with next_value as numbers needs parsing by
     * the caller; on a fresh object both are "", which Integer.parseInt rejects with
     * NumberFormatException.
     */
    private String next_value = "";
    private String week_ranking = "";
    private String sum_ranking = "";

    /**
     * 等级
     */
    public String getIndex_level() {
        return index_level;
    }

    /**
     * 等级图标
     */
    public String getIndex_level_icon() {
        return index_level_icon;
    }

    /**
     * 当前等级声望值
     */
    public String getIndex_value() {
        return index_value;
    }

    /**
     * 下级等级
     */
    public String getNext_level() {
        return next_level;
    }

    /**
     * 下级等级图标
     */
    public String getNext_level_icon() {
        return next_level_icon;
    }

    /**
     * 下级等级声望值
     */
    public String getNext_value() {
        return next_value;
    }

    /**
     * 总声望排名
     */
    public String getSum_ranking() {
        return sum_ranking;
    }

    /**
     * 周声望排名
     */
    public String getWeek_ranking() {
        return week_ranking;
    }


    /**
     * Setters accept null, and afterwards the matching getter returns null and toString shows
     * 'null', so the "" default only holds until a setter runs.
     */
    public void setIndex_level(String index_level) {
        this.index_level = index_level;
    }

    public void setIndex_level_icon(String index_level_icon) {
        this.index_level_icon = index_level_icon;
    }

    public void setIndex_value(String index_value) {
        this.index_value = index_value;
    }

    public void setNext_level(String next_level) {
        this.next_level = next_level;
    }

    public void setNext_level_icon(String next_level_icon) {
        this.next_level_icon = next_level_icon;
    }

    public void setNext_value(String next_value) {
        this.next_value = next_value;
    }

    public void setSum_ranking(String sum_ranking) {
        this.sum_ranking = sum_ranking;
    }

    public void setWeek_ranking(String week_ranking) {
        this.week_ranking = week_ranking;
    }

    /**
     * Lists fields in declaration order, so week_ranking comes before sum_ranking even though the
     * getters above give sum first; on a fresh object every field prints as '', e.g.
     * index_level=''.
     */
    @Override
    public String toString() {
        return "PrestigeInfo{" +
                "index_level='" + index_level + '\'' +
                ", index_level_icon='" + index_level_icon + '\'' +
                ", index_value='" + index_value + '\'' +
                ", next_level='" + next_level + '\'' +
                ", next_level_icon='" + next_level_icon + '\'' +
                ", next_value='" + next_value + '\'' +
                ", week_ranking='" + week_ranking + '\'' +
                ", sum_ranking='" + sum_ranking + '\'' +
                '}';
    }
}
