/*
 * Holds one photo of a user: the owner's userid, a photo id, large and thumb image references,
 * description, praise and egg strings, and a creation time. Every field starts null. The
 * eight-argument constructor fills all of them in declared order, while the no-argument
 * constructor leaves them null so they can be filled through setters.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 功能用途：用户相册
 */
public class UserPhoto implements java.io.Serializable {
    private String userid;
    private String id;
    private String large;
    private String thumb;
    private String description;
    private String praise;
    private String egg;
    private String created_at;

    public UserPhoto() {}

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public String getEgg() {
        return egg;
    }

    public String getId() {
        return id;
    }

    public String getLarge() {
        return large;
    }

    public String getPraise() {
        return praise;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * The parameter is named dateline, but it sets created_at, which toString prints under that
     * name.
     */
    public void setCreated_at( String dateline ) {
        this.created_at = dateline;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public void setEgg( String egg ) {
        this.egg = egg;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setLarge( String large ) {
        this.large = large;
    }

    public void setPraise( String praise ) {
        this.praise = praise;
    }

    public void setThumb( String thumb ) {
        this.thumb = thumb;
    }

    public void setUserid( String userid ) {
        this.userid = userid;
    }

    /**
     * Prints all eight fields, with nulls shown as the text null.
     */
    @Override
    public String toString() {
        return "UserPhoto [userid=" + userid + ", id=" + id + ", large=" + large
                + ", thumb=" + thumb + ", description=" + description
                + ", praise=" + praise + ", egg=" + egg + ", created_at="
                + created_at + "]";
    }

    /**
     * Argument order follows field order: userid, id, large, thumb, description, praise, egg,
     * created_at. Swapping large and thumb, both strings, would still compile but would mix up the
     * two images.
     */
    public UserPhoto( String userid, String id, String large, String thumb,
                      String description, String praise, String egg,
                      String created_at ) {
        this.userid = userid;
        this.id = id;
        this.large = large;
        this.thumb = thumb;
        this.description = description;
        this.praise = praise;
        this.egg = egg;
        this.created_at = created_at;
    }
}
