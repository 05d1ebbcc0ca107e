/*
 * A Serializable pair of name and addr with plain accessors. The fixed serialVersionUID of 1 keeps
 * stored copies readable as long as the fields stay compatible.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态的位置信息（位置搜索接口的一项；发布动态时随动态提交，草稿按动态保存）
 */
public class DynamicPositionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String addr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
