/*
 * Pairs one search option's display text with the value that is submitted. As a MultiItemEntity it
 * can go straight into a multi-type list adapter, and it always reports type 0.
 */
package com.obdario.marriage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 搜索条件的一个可选项: name 为显示文字, value 为提交值
 */
public class OptionsEntity implements Serializable, MultiItemEntity {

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

    /** 搜索条件的选项只有一种样式（SearchItemItemAdapter 的 0 号布局） */
    @Override
    public int getItemType() {
        return 0;
    }
}
