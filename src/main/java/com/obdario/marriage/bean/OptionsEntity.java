package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 搜索条件的一个可选项: name 为显示文字, value 为提交值
 */
public class OptionsEntity implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
