/*
 * Holds one settings row: title and description text plus two flags, one for whether the row is a
 * switch and one for whether it is checked.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class SettingsItemEntity implements Serializable {
    private String title;
    private String desc;
    /**
     * Getters follow the boolean is- pattern, so this flag is read through isSwitch() and written
     * through setSwitch().
     */
    private boolean isSwitch;
    private boolean isChecked;

    /**
     * The only constructor, so every instance must be given all four values when it is created.
     */
    public SettingsItemEntity(String title, String desc, boolean isSwitch, boolean isChecked) {
        super();
        this.title = title;
        this.desc = desc;
        this.isSwitch = isSwitch;
        this.isChecked = isChecked;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
