/*
 * Plain serializable record of five String fields about a call, each reached through a getter and
 * setter that do no checks or conversion.
 */
package com.obdario.chat.data;

import java.io.Serializable;

/**
 * Every field starts null and stays null until its setter runs, so readers must handle null for
 * any value that was not supplied; time is kept as text, not a number.
 */
public class ConnectBean implements Serializable {
    private String callState;
    private String call_type;
    private String callerID;
    private String callerTel;
    private String time;

    public String getCallState() {
        return this.callState;
    }

    public String getCall_type() {
        return this.call_type;
    }

    public String getCallerID() {
        return this.callerID;
    }

    public String getCallerTel() {
        return this.callerTel;
    }

    public String getTime() {
        return this.time;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public void setCallerID(String callerID) {
        this.callerID = callerID;
    }

    public void setCallerTel(String callerTel) {
        this.callerTel = callerTel;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
