/*
 * Holds one selectable PK setting option as a value string and its display label, used as the
 * element type of LivePkSettingBean's value_list.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LivePkSettingValueListBean implements Serializable {
    /**
     * value_desc : 5分钟
     * value : 5
     */

    private String value_desc;
    private String value;

    public String getValue_desc() {
        return value_desc;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
