/*
 * Pairs a type string with a list of poster entities; data is stored by reference and both fields
 * are null until set, so readers compare type before using data.
 */
package com.rensavio.obdario.history.model;

import java.io.Serializable;
import java.util.List;

/**
 * EVENT_CODE_0032 事件携带的数据：type 为 "new" 时 data 是最新的故事列表。
 */
public class LoveHistoryEventEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private List<LoveHistoryPosterEntity> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<LoveHistoryPosterEntity> getData() {
        return data;
    }

    public void setData(List<LoveHistoryPosterEntity> data) {
        this.data = data;
    }
}
