/*
 * Carries a single string property, watchAngel, which is stored and returned unchanged and is null
 * until set.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PropertysBean implements Serializable{

    /**
     * 观看角度
     */
    private String watchAngel;

    public String getWatchAngel() {
        return watchAngel;
    }

    public void setWatchAngel(String watchAngel) {
        this.watchAngel = watchAngel;
    }
}
