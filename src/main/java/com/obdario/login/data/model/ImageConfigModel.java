/*
 * Serializable pair of per-gender strings, boy and girl, with plain accessors; the explicit
 * serialVersionUID stops Java from deriving one from the class shape.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

public class ImageConfigModel implements Serializable {
    private static final long serialVersionUID = -4954033117344953464L;

    private String boy;
    private String girl;

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }
}
