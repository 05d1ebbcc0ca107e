/*
 * Describes one choice in the extension-days dialog: the shown text, the value to submit, and a
 * default marker.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 延期天数的一个选项: is_default 为 "1" 表示当前选中
 */
public class DialogDayBean implements Serializable {

    private String text;
    private String value;
    /**
     * is_default is a string, not a boolean, so a check must compare it with "1" as text; null
     * means the field was absent.
     */
    private String is_default;

    /** 同 getText */
    public String getName() {
        return getText();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
