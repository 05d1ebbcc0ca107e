/*
 * Holds one clock-in date entry with its cp_id, status, date, tag and a DialogButton under
 * pop_info; the accessors store and return values without checks, and each field stays null until
 * it is set.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed one and
 * older serialized copies no longer load.
 */
public class CpClockDateBean implements Serializable {
    private String cp_id;
    private String status;
    private String clock_date;
    private String tag;
    private DialogButton pop_info;

    public String getClock_date() {
        return clock_date;
    }

    public String getCp_id() {
        return cp_id;
    }

    public DialogButton getPop_info() {
        return pop_info;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public void setClock_date(String clock_date) {
        this.clock_date = clock_date;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setPop_info(DialogButton pop_info) {
        this.pop_info = pop_info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
