/*
 * Carries a pair of Strings, cp_userid and cp_value, with plain getters and setters; cp_value
 * stays text, so callers parse it if they need a number.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpValueUpdateBean implements Serializable {

    private String cp_userid;
    private String cp_value;

    public String getCp_userid() {
        return cp_userid;
    }

    public void setCp_userid(String cp_userid) {
        this.cp_userid = cp_userid;
    }

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }
}
