/*
 * Serializable pair of strings with plain accessors; ChargeSettingActivity lists value_desc in its
 * choice dialog and submits the value of the entry that is picked.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 收费设置中可选的一个取值（ChargeBean.value_list）：value 为取值，value_desc 为显示文字。
 */
public class ChargeSelectBean implements Serializable {

    private String value;
    private String value_desc;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue_desc() {
        return value_desc;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }
}
