/*
 * Holds an album title and two separate lists of tip strings, with plain accessors.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

public class UserAlbumBean implements Serializable {
    private String ablum_title;
    /**
     * Either list is null until set; the getters return the stored list itself, so a caller's
     * changes show in this bean.
     */
    private List<String> boy_tips;
    private List<String> girl_tips;

    public String getAblum_title() {
        return ablum_title;
    }

    public List<String> getBoy_tips() {
        return boy_tips;
    }

    public List<String> getGirl_tips() {
        return girl_tips;
    }

    public void setAblum_title(String ablum_title) {
        this.ablum_title = ablum_title;
    }

    public void setBoy_tips(List<String> boy_tips) {
        this.boy_tips = boy_tips;
    }

    public void setGirl_tips(List<String> girl_tips) {
        this.girl_tips = girl_tips;
    }
}
