/*
 * Describes one ranking category that can nest further categories of the same type through
 * subrank, forming a tree of any depth. It can only be built from a name and a title, and every
 * other value is filled in afterwards through setters with no checks.
 */
package com.obdario.find.entity;

import java.io.Serializable;
import java.util.List;

public class LiveRankingListType implements Serializable{
    private String name;
    private String title;
    /**
     * An int flag read through getIs_default; nothing here limits it to particular values or keeps
     * only one entry in a subrank list marked.
     */
    private int is_default;
    private String icon_default;
    private String icon_index;
    /**
     * Defaults to 0 when never set, and show_loc defaults to an empty string rather than null.
     */
    private int colnum;
    private String show_loc = "";

    /**
     * Null unless setSubrank is called, so a leaf entry and an entry with an empty list can both
     * occur and callers walking the tree must handle both.
     */
    private List<LiveRankingListType> subrank;
    /**
     * The only constructor, so there is no no-argument way to create an instance; fields not
     * passed here keep their declared defaults.
     */
    public LiveRankingListType(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public int getColnum() {
        return colnum;
    }

    public String getIcon_default() {
        return icon_default;
    }

    public String getIcon_index() {
        return icon_index;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getName() {
        return name;
    }

    public String getShow_loc() {
        return show_loc;
    }

    public List<LiveRankingListType> getSubrank() {
        return subrank;
    }

    public String getTitle() {
        return title;
    }

    public void setColnum(int colnum) {
        this.colnum = colnum;
    }

    public void setIcon_default(String icon_default) {
        this.icon_default = icon_default;
    }

    public void setIcon_index(String icon_index) {
        this.icon_index = icon_index;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow_loc(String show_loc) {
        this.show_loc = show_loc;
    }

    public void setSubrank(List<LiveRankingListType> subrank) {
        this.subrank = subrank;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
