/*
 * Serializable view config with icon, animation_type and min/max strings, plus an int index that
 * is the only field with a setter.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class QinmiduViewConfig implements Serializable {
    /**
     * Starts at 0 until setIndex is called.
     */
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }
    private String animation_type;

    public String getAnimation_type() {
        return animation_type;
    }
    private String icon;

    public String getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }
    /**
     * The bounds stay as text, so a caller must parse them before comparing them as numbers.
     */
    private String max;

    public String getMax() {
        return max;
    }
    private String min;

    public String getMin() {
        return min;
    }
}
