/*
 * Carries a finished clock-in as three strings, cp_id, clock_date and text, set and read through
 * plain accessors with no checks, so each stays null until its setter runs.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpClockDoneBean implements Serializable {

    private String cp_id;
    private String clock_date;
    private String text;

    public String getClock_date() {
        return clock_date;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getText() {
        return text;
    }

    public void setClock_date(String clock_date) {
        this.clock_date = clock_date;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
