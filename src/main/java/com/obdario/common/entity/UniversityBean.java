/*
 * Plain holder for one school, with a getter and setter for each of its three string fields and no
 * logic of its own; every field stays null until it is set or filled by parsing.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 学校（assets/edu.json 中的一项）。field 为所在地区；搜索结果中设为输入的关键字，列表中高亮显示。
 */
public class UniversityBean implements Serializable {

    private String id;
    private String name;
    private String field;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
