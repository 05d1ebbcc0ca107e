/*
 * Describes one counter shown at the top of a screen: type, a num kept as text, a display name and
 * a tag. The constants list the known type values, and defaultData supplies a JSON list of such
 * entries.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class MeTopShowBean implements Serializable {


    /**
     * Known type values; three of them, INTIMACY, ACCOST and FOLLOWING, appear as type values in
     * defaultData.
     */
    public static final String FRIEND = "friend";
    public static final String FOLLOWING = "following";
    public static final String FOLLOWERS = "followers";
    public static final String INTIMACY = "intimacy";
    public static final String ACCOST = "accost";



    /**
     * JSON array text holding three objects with name, type and tag keys, in the order intimacy,
     * accost, following. No object has a num key, so parsing this text into this class leaves num
     * null for all three entries.
     */
    public static final String defaultData = "[{\"name\":\"亲密\",\"type\":\"intimacy\",\"tag\":\"mosheng://intimacy_list?type=intimacy\"},{\"name\":\"搭讪\",\"type\":\"accost\",\"tag\":\"mosheng://heart_beat\"},{\"name\":\"关注\",\"type\":\"following\",\"tag\":\"mosheng://intimacy_list?type=focus\"}]";

    private String type;
    /**
     * A String rather than a number, so any arithmetic on it needs parsing, which fails on null or
     * non-numeric text.
     */
    private String num;
    private String name;
    private String tag;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
