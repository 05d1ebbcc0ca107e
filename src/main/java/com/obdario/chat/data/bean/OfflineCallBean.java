/*
 * A plain serializable carrier for an offline call notice: call type, call id, sender user id and
 * validity time, all kept as strings with no parsing or checks.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

/**
 * 离线定制消息
 */
public class OfflineCallBean implements Serializable {

    private String call_type;
    private String callid;
    private String from_uid;
    /**
     * Text, not a number or date, so whoever checks expiry must parse it.
     */
    private String valid_time;

    public String getCall_type() {
        return call_type;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }
}
