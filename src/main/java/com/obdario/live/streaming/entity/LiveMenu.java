/*
 * Serializable key/value pair that also serves as a picker entry: the picker shows value, and key
 * identifies the chosen item.
 */
package com.obdario.live.streaming.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * 直播间菜单项（主播 liver_menu / 观众 viewer_menu / 消费提示 money_list）：key 为菜单标识，value 为显示文字。
 */
public class LiveMenu implements Serializable, IPickerViewData {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns value unchanged, so key is never what the picker displays.
     */
    @Override
    public String getPickerViewText() {
        return value;
    }
}
