/*
 * Describes one payment channel with four display strings: name, icon, corner mark and an
 * immediate-reduction text. All are stored unchanged and start null.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PayListDataBean implements Serializable{

    private String corner_mark;
    private String icon;
    /**
     * Kept as text, not a number, so no amount can be computed from it here without parsing.
     */
    private String immediate_reduction;
    private String name;

    public String getCorner_mark() {
        return corner_mark;
    }

    public String getIcon() {
        return icon;
    }

    public String getImmediate_reduction() {
        return immediate_reduction;
    }

    public String getName() {
        return name;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImmediate_reduction(String immediate_reduction) {
        this.immediate_reduction = immediate_reduction;
    }

    public void setName(String name) {
        this.name = name;
    }
}
