/*
 * Serializable popup content made of a title, body text and a gold value. All three are strings
 * that start empty, so an unset field reads as an empty string rather than null.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 弹出框
 */
public class Dialog implements Serializable {
    private String title = "";
    private String content = "";
    /**
     * gold is a String, not a number; callers must parse it before doing arithmetic.
     */
    private String gold = "";

    public String getContent() {
        return content;
    }

    public String getGold() {
        return gold;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
