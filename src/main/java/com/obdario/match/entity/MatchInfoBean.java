/*
 * Holds one set of display settings for a match screen as plain string fields, filled by setters
 * and read back by getters with no checks or conversion. VideoAudioBean keeps one instance for
 * video matching and one for voice matching. Every field starts as null and stays null until its
 * setter runs, so readers must handle null for any value the data did not supply.
 */
package com.obdario.match.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and blocks reading instances serialized before the change.
 */
public class MatchInfoBean implements Serializable {

    private String bg;
    private String title;
    /**
     * Kept as text rather than a number, so any caller that needs a count or a time span must
     * parse it and handle null or non-numeric content itself.
     */
    private String first_interval_times;
    private String top_tips;
    private String top_tips_animation;
    private String sp_star_bg;
    /**
     * sp_bg_qiu1 through sp_bg_qiu5 are five separate fields with no array behind them, so code
     * that handles all of them has to call each getter by name.
     */
    private String sp_bg_qiu1;
    private String sp_bg_qiu2;
    private String sp_bg_qiu3;
    private String sp_bg_qiu4;
    private String web_url;
    private String sp_bg_qiu5;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirst_interval_times() {
        return first_interval_times;
    }

    public void setFirst_interval_times(String first_interval_times) {
        this.first_interval_times = first_interval_times;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }

    public String getTop_tips_animation() {
        return top_tips_animation;
    }

    public void setTop_tips_animation(String top_tips_animation) {
        this.top_tips_animation = top_tips_animation;
    }

    public String getSp_star_bg() {
        return sp_star_bg;
    }

    public void setSp_star_bg(String sp_star_bg) {
        this.sp_star_bg = sp_star_bg;
    }

    public String getSp_bg_qiu1() {
        return sp_bg_qiu1;
    }

    public void setSp_bg_qiu1(String sp_bg_qiu1) {
        this.sp_bg_qiu1 = sp_bg_qiu1;
    }

    public String getSp_bg_qiu2() {
        return sp_bg_qiu2;
    }

    public void setSp_bg_qiu2(String sp_bg_qiu2) {
        this.sp_bg_qiu2 = sp_bg_qiu2;
    }

    public String getSp_bg_qiu3() {
        return sp_bg_qiu3;
    }

    public void setSp_bg_qiu3(String sp_bg_qiu3) {
        this.sp_bg_qiu3 = sp_bg_qiu3;
    }

    public String getSp_bg_qiu4() {
        return sp_bg_qiu4;
    }

    public void setSp_bg_qiu4(String sp_bg_qiu4) {
        this.sp_bg_qiu4 = sp_bg_qiu4;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getSp_bg_qiu5() {
        return sp_bg_qiu5;
    }

    public void setSp_bg_qiu5(String sp_bg_qiu5) {
        this.sp_bg_qiu5 = sp_bg_qiu5;
    }
}
