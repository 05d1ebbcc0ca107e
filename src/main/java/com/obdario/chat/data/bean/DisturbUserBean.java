/*
 * Serializable pair of a user id (null until set) and a primitive isOpen flag that starts as
 * false. The isOpen()/setOpen() accessors make the bean property name open.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class DisturbUserBean implements Serializable {

    private String userid;
    private boolean isOpen;
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
