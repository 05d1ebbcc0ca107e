/*
 * Holds one tab's type, name and is_empty flag as strings, filled by Gson from matching JSON keys.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 执行CP cp点击记录项
 */
public class CpTabBean implements Serializable {

    /**
     * type : 1
     * name : 守护CP
     * is_empty : F
     */

    private String type;
    private String name;
    /**
     * A string flag, not a boolean; the sample uses F, so checks on it compare text, and a missing
     * key leaves it null.
     */
    private String is_empty;

    public String getIs_empty() {
        return is_empty;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setIs_empty(String is_empty) {
        this.is_empty = is_empty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
