/*
 * Pairs a date string with a numeric message id as a serializable bean with a debug toString.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class DateSearchBean implements Serializable {

    private String date;


    private long msgId;

    public String getDate() {
        return date;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        // Prints msgId in quotes like a string although it is a long, e.g. date='x', msgId='42'.
        return "DateSearchBean{" +
                "date='" + date + '\'' +
                ", msgId='" + msgId + '\'' +
                '}';
    }
}
