/*
 * Describes one tab with a display title, a name key and an arrow flag. The string constants give
 * tab names to compare against, though nothing in the class limits name to them.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class FriendTabBean implements Serializable {
    public static final String FANS = "fans";
    public static final String FOCUS = "focus";
    public static final String FRIEND = "friend";
    public static final String INTIMACY = "intimacy";
    public static final String RECENT_CONTACTS = "recent_contacts";
    private String name;
    private String title;
    /**
     * The accessors are isShowArrow() and setShowArrow(), so bean introspection sees a property
     * "showArrow" while the field keeps its "is" prefix.
     */
    private boolean isShowArrow;

    /**
     * This two-argument form leaves isShowArrow at its default of false.
     */
    public FriendTabBean(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public FriendTabBean(String title, String name, boolean isShowArrow) {
        this.title = title;
        this.name = name;
        this.isShowArrow = isShowArrow;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isShowArrow() {
        return this.isShowArrow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowArrow(boolean isShowArrow) {
        this.isShowArrow = isShowArrow;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
