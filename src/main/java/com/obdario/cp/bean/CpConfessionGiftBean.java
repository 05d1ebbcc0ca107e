/*
 * Extends Gift with a single is_default string, kept as text and passed through its accessors
 * unchanged.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;

public class CpConfessionGiftBean extends Gift implements Serializable {
    private String is_default;
    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
