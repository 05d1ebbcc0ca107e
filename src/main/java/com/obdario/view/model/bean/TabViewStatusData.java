/*
 * Holds the state of a tab indicator: count text, a background drawable and two int flags, with
 * plain accessors.
 */
package com.obdario.view.model.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class TabViewStatusData implements Serializable {
    private String count;
    /**
     * Both int flags are 0 until set, and any int is stored without a range check.
     */
    private int countVisible;
    private int dotVisible;
    /**
     * The setter keeps the very Drawable object it is given.
     */
    private Drawable countBg;

    public String getCount() {
        return count;
    }

    public Drawable getCountBg() {
        return countBg;
    }

    public int getCountVisible() {
        return countVisible;
    }

    public int getDotVisible() {
        return dotVisible;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCountBg(Drawable countBg) {
        this.countBg = countBg;
    }

    public void setCountVisible(int countVisible) {
        this.countVisible = countVisible;
    }

    public void setDotVisible(int dotVisible) {
        this.dotVisible = dotVisible;
    }
}
