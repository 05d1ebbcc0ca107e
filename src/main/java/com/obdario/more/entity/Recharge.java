/*
 * Describes one recharge offer as string fields. It is built either empty and filled through
 * setters, or in one step through the eleven-argument constructor. No field is checked or
 * converted, so colors, prices and currency all stay as the text given. toString prints the eleven
 * constructor fields for logging.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class Recharge implements Serializable {
    /**
     * Fixed at 1L so serialized instances stay readable after fields change; altering it makes
     * earlier serialized forms unreadable.
     */
    private static final long   serialVersionUID = 1L;
    private              String icon;
    private              String id;
    private              String appstore_buyid;
    private              String pay_modes;
    private              String title;
    private              String title_color;
    private              String subtitle;
    private              String subtitle_color;
    private              String decription;
    private              String price_text;
    private              String currency;
    /**
     * Not taken by the full constructor and not printed by toString, so it is set only through
     * setList_title.
     */
    private String list_title;
    /**
     * Leaves every field null, for callers or parsers that fill the object through setters.
     */
    public Recharge() {

    }

    public String getAppstore_buyid() {
        return appstore_buyid;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDecription() {
        return decription;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getList_title() {
        return list_title;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setAppstore_buyid(String appstore_buyid) {
        this.appstore_buyid = appstore_buyid;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    @Override
    public String toString() {
        return "Recharge [icon=" + icon + ", id=" + id + ", appstore_buyid=" + appstore_buyid + ", pay_modes=" + pay_modes + ", title=" + title + ", title_color=" + title_color + ", subtitle=" + subtitle + ", subtitle_color=" + subtitle_color + ", decription=" + decription + ", price_text=" + price_text + ", currency=" + currency + "]";
    }

    /**
     * Assigns each argument to the same-named field in order, so list_title stays null; arguments
     * are stored as given, so a null argument gives a null field.
     */
    public Recharge(
            String icon, String id, String appstore_buyid, String pay_modes, String title, String title_color, String subtitle, String subtitle_color, String decription, String price_text, String currency) {
        super();
        this.icon = icon;
        this.id = id;
        this.appstore_buyid = appstore_buyid;
        this.pay_modes = pay_modes;
        this.title = title;
        this.title_color = title_color;
        this.subtitle = subtitle;
        this.subtitle_color = subtitle_color;
        this.decription = decription;
        this.price_text = price_text;
        this.currency = currency;
    }

    /**
     * Static accessor that returns the constant serialVersionUID, 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
