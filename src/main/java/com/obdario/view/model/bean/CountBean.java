/*
 * Holds four display strings for one count entry: desc, icon, invisiableText and value. All are
 * null until set.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class CountBean implements Serializable {
    private String desc;
    private String icon;
    private String invisiableText;
    /**
     * Kept as a String, so formatting or arithmetic is left to the reader. For example, "1.50" and
     * "1.5" are not equal as text.
     */
    private String value;

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getInvisiableText() {
        return invisiableText;
    }

    public String getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInvisiableText(String invisiableText) {
        this.invisiableText = invisiableText;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
