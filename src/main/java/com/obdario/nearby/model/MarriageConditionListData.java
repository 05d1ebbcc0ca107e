/*
 * A serializable pair of strings for one condition row. Both start null, so a reader checking for
 * an unset value must handle null as well as empty.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 择偶条件列表的一项：title 为条件名，name 为已选的值（空表示未设置）。
 */
public class MarriageConditionListData implements Serializable {
    private String title;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
