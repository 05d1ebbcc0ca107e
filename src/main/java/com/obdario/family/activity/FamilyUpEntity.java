package com.obdario.family.activity;

import java.io.Serializable;

public class FamilyUpEntity implements Serializable {
    private String level_icon;

    public String getLevel_icon() {
        return level_icon;
    }
    private String linkurl;

    public String getLinkurl() {
        return linkurl;
    }
    private String text;

    public String getText() {
        return text;
    }
    private String title;

    public String getTitle() {
        return title;
    }
}
