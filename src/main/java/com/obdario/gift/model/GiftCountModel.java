/*
 * Holds one row of the gift quantity pop-up: a count, a name and a level, all kept as strings.
 * GiftListPopWindow fills these from three parallel resource arrays.
 */
package com.obdario.gift.model;

import java.io.Serializable;

public class GiftCountModel implements Serializable {
    private String count;
    private String name;
    private String level;

    /**
     * None of the arguments is checked, so null values are stored as given.
     */
    public GiftCountModel(String count, String name, String level) {
        this.count = count;
        this.name = name;
        this.level = level;

    }

    public String getCount() {
        return count;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }
}
