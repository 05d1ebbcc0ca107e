/*
 * Adds a list of HistoryVideoPicModel entries and a long startTime to BaseBean; the list is null
 * and startTime is 0 until set.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.HistoryVideoPicModel;

import java.util.List;

public class ChatPicVideoHistoryResult extends BaseBean {

    private List<HistoryVideoPicModel> historyVideoPicModels;
    /**
     * A primitive long, so an unset value reads as 0, which cannot be told apart from an explicit
     * 0.
     */
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<HistoryVideoPicModel> getHistoryVideoPicModels() {
        return historyVideoPicModels;
    }

    public void setHistoryVideoPicModels(List<HistoryVideoPicModel> historyVideoPicModels) {
        this.historyVideoPicModels = historyVideoPicModels;
    }
}
