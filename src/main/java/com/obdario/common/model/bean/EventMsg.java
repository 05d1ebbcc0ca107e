/*
 * Pairs an int type with a payload of any type T. The constructor takes both, and the setters can
 * replace either later.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class EventMsg<T> implements Serializable {
    /**
     * Serializing an EventMsg succeeds only if the object held here is itself serializable at run
     * time, because T is not bounded by Serializable.
     */
    private T msg;
    private int type;

    public EventMsg(int type, T msg) {
        this.type = type;
        this.msg = msg;
    }

    public T getMsg() {
        return this.msg;
    }

    public int getType() {
        return this.type;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
