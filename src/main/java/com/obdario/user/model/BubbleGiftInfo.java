package com.obdario.user.model;

import java.io.Serializable;

/**
 * The gift bubble shown on a chat or call screen for a user: the gift (id, image, price, title,
 * text), whether the price shows, and whether its intro animation already played.
 */
public class BubbleGiftInfo implements Serializable {
    /**
     * Only showAnimed has a setter, so the gift fields can't be changed through this class.
     */
    private String id;
    private String userid;
    private String image;
    private String price;
    private String title;
    private String text;
    /**
     * A string flag, not a boolean.
     */
    private String show_money;
    /**
     * Defaults to false, so a new instance counts as not yet animated; set it once the animation
     * has played.
     */
    private boolean showAnimed;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getShow_money() {
        return show_money;
    }

    public boolean isShowAnimed() {
        return showAnimed;
    }

    public void setShowAnimed(boolean showAnimed) {
        this.showAnimed = showAnimed;
    }
}
