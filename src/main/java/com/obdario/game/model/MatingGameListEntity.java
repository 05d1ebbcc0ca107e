/*
 * Serializable, read-only game entry for the quick-match grid. It holds a background URL, an icon,
 * a name, an integer sort key and a subtitle, each with a getter and no setter.
 */
package com.obdario.game.model;

import java.io.Serializable;

public class MatingGameListEntity implements Serializable {
    private String bg_url;

    public String getBg_url() {
        return bg_url;
    }
    private String icon;

    public String getIcon() {
        return icon;
    }
    private String name;

    public String getName() {
        return name;
    }
    private int sort;

    public int getSort() {
        return sort;
    }
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
}
