/*
 * Holds a single PK interaction status string that stays null until set; the class has no logic,
 * so callers decide what each value means.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LivePkIntercationStatusBean   implements Serializable {
    private String intercation_status;

    public String getIntercation_status() {
        return intercation_status;
    }

    public void setIntercation_status(String intercation_status) {
        this.intercation_status = intercation_status;
    }
}
