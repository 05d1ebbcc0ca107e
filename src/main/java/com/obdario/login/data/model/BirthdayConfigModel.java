/*
 * Serializable holder for birthday-step config strings: one general value, left and right tip
 * texts, and one value each for boy and girl. Fields start null and change only through the
 * setters. No serialVersionUID is declared, so Java derives one from the class shape.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

public class BirthdayConfigModel implements Serializable {
    private String all;
    private String birthday_tips_left;
    private String birthday_tips_right;
    private String boy;
    private String girl;

    public String getAll() {
        return all;
    }

    public String getBirthday_tips_left() {
        return birthday_tips_left;
    }

    public String getBirthday_tips_right() {
        return birthday_tips_right;
    }

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setBirthday_tips_left(String birthday_tips_left) {
        this.birthday_tips_left = birthday_tips_left;
    }

    public void setBirthday_tips_right(String birthday_tips_right) {
        this.birthday_tips_right = birthday_tips_right;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }
}
