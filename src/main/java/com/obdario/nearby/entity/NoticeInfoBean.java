/*
 * Data for the notice at the top of the screen: a tag, a message, a button text, and a
 * marriage-conditions popup object that stays null when absent.
 */
package com.obdario.nearby.entity;

import com.obdario.nearby.model.MarriageConditionsPopupData;

import java.io.Serializable;

/**
 * 功能: 顶部通知数据模型
 */
public class NoticeInfoBean implements Serializable {

    private String tag;

    private String message;

    private String button;

    private MarriageConditionsPopupData marriage_conditions_popup;

    public String getButton() {
        return button;
    }

    /**
     * Returns null unless a popup was set, so callers must check it before using the popup.
     */
    public MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setMarriage_conditions_popup(MarriageConditionsPopupData marriage_conditions_popup) {
        this.marriage_conditions_popup = marriage_conditions_popup;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
