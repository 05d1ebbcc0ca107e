/*
 * Serializable holder for a message string and a remind_id string. There is no constructor logic,
 * so both stay null until their setters run.
 */
package com.obdario.dynamic.bean;

import java.io.Serializable;

public class DynamicAuthorizationRemindBean implements Serializable{
    private String message;
    private String remind_id;

    public String getMessage() {
        return this.message;
    }

    public String getRemind_id() {
        return this.remind_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }
}
