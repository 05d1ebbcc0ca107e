package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * flagTop is an int, so a missing value reads as 0, not null.
 */
public class TopStateBean implements Serializable {
    private int flagTop;

    public int getFlagTop() {
        return flagTop;
    }
    private String userid;

    public String getUserid() {
        return userid;
    }
}
