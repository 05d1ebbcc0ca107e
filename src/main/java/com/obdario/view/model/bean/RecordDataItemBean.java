package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the points record: its date and the entries of that day.
 */
public class RecordDataItemBean implements Serializable {

    private String date;
    /**
     * Entries are untyped, so check each one's type before casting.
     */
    private List<Object> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
