/*
 * Holds a title and a show_time stored as a long, which is 0 until set; the class does not fix the
 * unit of show_time.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class MeasurementItemBean implements Serializable {

    private long show_time;
    private String title;

    public long getShow_time() {
        return show_time;
    }

    public void setShow_time(long show_time) {
        this.show_time = show_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
