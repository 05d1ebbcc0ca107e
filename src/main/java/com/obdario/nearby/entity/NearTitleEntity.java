/*
 * A plain holder with one mutable string field, read and written only through its getter and
 * setter, with no checks.
 */
package com.obdario.nearby.entity;

/**
 * 附近搜索页的一栏条件标题；name 为条件名（如 "city"）。
 */
public class NearTitleEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
