/*
 * Holds four strings for an empty-data placeholder: an icon, a tips text, and a button's tag and
 * text. Each is stored as given and read back unchanged, and any not set stays null.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 空资料数据bean
 *
 */
public class EmptyInfoBean implements Serializable{
    private String icon;
    private String tips_text;
    private String button_tag;
    private String button_text;

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getIcon() {
        return icon;
    }

    public String getTips_text() {
        return tips_text;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTips_text(String tips_text) {
        this.tips_text = tips_text;
    }
}
