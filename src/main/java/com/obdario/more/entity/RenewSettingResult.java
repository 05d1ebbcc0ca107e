/*
 * Holds renew settings whose list field contains more RenewSettingResult objects, so one instance
 * can be the root of a tree with the same fields at every level. All fields are null until set,
 * and none is checked.
 */
package com.obdario.more.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class RenewSettingResult implements Serializable {

    private String                      key;
    /**
     * Kept as text, not a boolean, so any on/off meaning comes from comparing the string.
     */
    private String                      renew_switch;
    private String                      renew_switch_text;
    private DialogButton renew_popup;
    /**
     * Each child may carry its own list, so code walking the tree must stop on a null or empty
     * list.
     */
    private List<RenewSettingResult>    list;
    private List<String>                bottom_text;

    public List<String> getBottom_text() {
        return bottom_text;
    }

    public String getKey() {
        return key;
    }

    public List<RenewSettingResult> getList() {
        return list;
    }

    public DialogButton getRenew_popup() {
        return renew_popup;
    }

    public String getRenew_switch() {
        return renew_switch;
    }

    public String getRenew_switch_text() {
        return renew_switch_text;
    }

    public void setBottom_text(List<String> bottom_text) {
        this.bottom_text = bottom_text;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(List<RenewSettingResult> list) {
        this.list = list;
    }

    public void setRenew_popup(DialogButton renew_popup) {
        this.renew_popup = renew_popup;
    }

    public void setRenew_switch(String renew_switch) {
        this.renew_switch = renew_switch;
    }

    public void setRenew_switch_text(String renew_switch_text) {
        this.renew_switch_text = renew_switch_text;
    }

}
