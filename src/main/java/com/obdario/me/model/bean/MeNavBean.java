/*
 * Holds one navigation entry: text, tag, icon and a type string, plus payment, watchman and income
 * strings and two int counters. The class is a plain mutable holder. Getters return the fields as
 * stored and setters overwrite them unchecked. Field declarations are spread among the accessors,
 * which changes nothing, because Java resolves fields by name and not by position.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class MeNavBean implements Serializable {


    /**
     * Predefined type values; none of the accessors checks type against this set, so any string is
     * accepted.
     */
    public static final String TYPE_CP = "CP";
    public static final String TYPE_WATCHMAN = "watchman";
    public static final String TYPE_BLOG = "blog";
    public static final String TYPE_ME_BLOG = "me_blog";
    public static final String TYPE_PAYMENT = "payment";

    private String text;
    private String tag;
    private String icon;
    private String type;
    /**
     * Stored as text, like watchman and income, so callers must parse these values themselves if
     * they need numbers.
     */
    private String payment;
    private String watchman;
    /**
     * Both int counters default to 0 until set, and neither has a range check.
     */
    private int newPoint;

    public int getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getWatchman() {
        return watchman;
    }

    public void setWatchman(String watchman) {
        this.watchman = watchman;
    }

    private String income;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared near the end of the class, yet set and read like every other field.
     */
    private int newMsgCount;

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
