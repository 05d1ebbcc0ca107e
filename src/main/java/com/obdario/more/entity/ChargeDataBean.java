/*
 * Adds to CommonTagBean a value with its description, a pop dialog button, rows of ChargeBean
 * grouped into sublists, and bottom_text lines. Every field is null until assigned, so each getter
 * may return null.
 */
package com.obdario.more.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class ChargeDataBean extends CommonTagBean {

    /**
     * data : []
     * value :
     * value_desc :
     * pop : {}
     * bottom_text : []
     */


    private String value;
    private String value_desc;
    private DialogButton pop;
    /**
     * The outer list holds groups and each inner list holds the rows of one group. For example,
     * [[a,b],[c]] gives two groups, of two rows and one row.
     */
    private List<List<ChargeBean>> data;
    private List<String> bottom_text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue_desc() {
        return value_desc;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }

    public DialogButton getPop() {
        return pop;
    }

    public void setPop(DialogButton pop) {
        this.pop = pop;
    }

    public List<List<ChargeBean>> getData() {
        return data;
    }

    public void setData(List<List<ChargeBean>> data) {
        this.data = data;
    }

    public List<String> getBottom_text() {
        return bottom_text;
    }

    public void setBottom_text(List<String> bottom_text) {
        this.bottom_text = bottom_text;
    }
}
