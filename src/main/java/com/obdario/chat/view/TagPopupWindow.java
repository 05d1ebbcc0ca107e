/*
 * A PopupWindow of a fixed width and height that also holds a caller-set String tag, null until
 * setTag is called.
 */
package com.obdario.chat.view;

import android.widget.PopupWindow;

public class TagPopupWindow extends PopupWindow {
    public TagPopupWindow(int width, int height) {
        super(width, height);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String tag;
}
