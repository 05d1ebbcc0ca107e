/*
 * This Serializable value holder describes one emoji function tab, and EmojiFunctionAdapter reads
 * it to choose the highlight, red dot, icon size, placeholder and image.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import java.io.Serializable;

public class EmojiFunctionBean implements Serializable {

    private String default_select;
    /**
     * This numeric tab code is compared with the adapter's selectedFunction and mapped to a
     * placeholder drawable; code 6 also gets a larger icon.
     */
    private int emoji_function;
    private Object emoji_icon;
    /**
     * This value is passed to CommonUtils.isChatEmojiEnabled, which can hide the red dot.
     */
    private String emoji_type;
    private String show_red; // 1显示 0不显示

    public String getDefault_select() {
        return default_select;
    }

    public int getEmoji_function() {
        return emoji_function;
    }

    public Object getEmoji_icon() {
        return emoji_icon;
    }

    public String getEmoji_type() {
        return emoji_type;
    }

    public String getShow_red() {
        return show_red;
    }

    public void setDefault_select(String default_select) {
        this.default_select = default_select;
    }

    public void setEmoji_function(int emoji_function) {
        this.emoji_function = emoji_function;
    }

    public void setEmoji_icon(Object emoji_icon) {
        this.emoji_icon = emoji_icon;
    }

    public void setEmoji_type(String emoji_type) {
        this.emoji_type = emoji_type;
    }

    public void setShow_red(String show_red) {
        this.show_red = show_red;
    }

}
