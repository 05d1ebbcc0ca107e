/*
 * Describes one ranking category as a tree node with a name, title, type, display options
 * (show_tag, show_type, show_loc, card-only flag), an optional parent name and an optional list of
 * child nodes of this same class. The constructor fills only name and title; the other fields keep
 * Java defaults (null, 0, false) until their setters run. Nothing links subrank and parentName
 * automatically, so whoever builds the tree must set each child's parentName.
 */
package com.obdario.ranking.entity;

import java.io.Serializable;
import java.util.List;

public class RankingListType implements Serializable {

    /**
     *  首页分类使用的name
     */
    private String name;
    /**
     * 保存父榜单名称
     */
    private String parentName;
    /**
     * 榜单标题
     */
    private String title;
    /**
     * 榜单类型
     */
    private String type;
    /**
     * 子榜单
     */
    private List<RankingListType> subrank;
    /**
     * 是否展示分类icon，1展示，其它不展示
     */
    private int show_tag;
    /**
     * 1、单列展示；2、两列展示；3、三列展示
     */
    private int show_type;
    private String show_loc;

    /**
     * Its accessors are isCardOnly and setCardOnly, so accessor-based mapping sees a property
     * named cardOnly rather than isCardOnly.
     */
    private boolean isCardOnly;

    public RankingListType(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public String getShow_loc() {
        return show_loc;
    }

    public int getShow_tag() {
        return show_tag;
    }

    public int getShow_type() {
        return show_type;
    }

    public List<RankingListType> getSubrank() {
        return subrank;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isCardOnly() {
        return isCardOnly;
    }

    public void setCardOnly(boolean cardOnly) {
        isCardOnly = cardOnly;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setShow_loc(String show_loc) {
        this.show_loc = show_loc;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setSubrank(List<RankingListType> subrank) {
        this.subrank = subrank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only name, title, type and subrank. Each child in subrank prints through this
        // same method, so nested levels appear recursively. Unset strings print as 'null', e.g.
        // RankingListType{name='a', title='b', type='null', subrank=null}.
        return "RankingListType{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", subrank=" + subrank +
                '}';
    }
}
