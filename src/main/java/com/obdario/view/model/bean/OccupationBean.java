/*
 * A plain Serializable holder: color stays a string, so whoever draws it must parse it and handle
 * a malformed value. The selected flag starts false on each new instance.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One occupation category of assets/occupation.json with its jobs; selected is only the list's
 * state.
 */
public class OccupationBean implements Serializable {

    private String name;
    private String tag;
    private String color;
    /**
     * Job names of this category; null when the entry has no list, so check it before iterating.
     */
    private List<String> data;
    /**
     * Not one of the file's values; each freshly built instance starts with false.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
