/*
 * A serializable holder for one default filter value. The age range is kept as text and never
 * parsed into numbers here.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 附近列表的默认筛选条件（接口下发）：age 为默认年龄段。
 */
public class DefaultSearchData implements Serializable {
    private String age;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
