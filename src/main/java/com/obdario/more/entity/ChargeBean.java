/*
 * Describes one settings row: a type, title, key, current value with its description, a switch
 * value, an optional renew popup and a list of ChargeSelectBean options. All fields start as null,
 * and the accessors store and return values without checks. Java serialization of an instance also
 * requires any DialogButton or ChargeSelectBean it holds to be Serializable.
 */
package com.obdario.more.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class ChargeBean implements Serializable {

    private String type;
    private String title;

    private String key;
    private String value;
    private String value_desc;

    /**
     * Held as a String; no conversion to boolean happens here, so callers compare the text
     * themselves.
     */
    private String switch_value;

    private DialogButton renew_popup;

    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so
     * changes made through either are seen by both.
     */
    private List<ChargeSelectBean> value_list;

    public String getKey() {
        return key;
    }

    public String getSwitch_value() {
        return switch_value;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getValue_desc() {
        return value_desc;
    }

    public List<ChargeSelectBean> getValue_list() {
        return value_list;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSwitch_value(String switch_value) {
        this.switch_value = switch_value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }

    public void setValue_list(List<ChargeSelectBean> value_list) {
        this.value_list = value_list;
    }

    public DialogButton getRenew_popup() {
        return renew_popup;
    }

    public void setRenew_popup(DialogButton renew_popup) {
        this.renew_popup = renew_popup;
    }
}
