/*
 * Pairs a tag string with a SuperNumberPayMessageResult; unlike most result classes here, it
 * extends nothing and only implements Serializable itself.
 */
package com.obdario.me.model.result;

import java.io.Serializable;

public class SuperNumberDoPayResult implements Serializable{

    private String tag;
    private SuperNumberPayMessageResult message;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public SuperNumberPayMessageResult getMessage() {
        return message;
    }

    public void setMessage(SuperNumberPayMessageResult message) {
        this.message = message;
    }
}
