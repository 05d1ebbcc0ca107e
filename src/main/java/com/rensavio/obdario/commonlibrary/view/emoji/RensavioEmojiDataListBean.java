/*
 * A serializable holder pairing the panel's list of RensaVioEmojiData with a separate entry for
 * the current time emoji. The setters store the given references as they are, without copying the
 * list.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import java.io.Serializable;
import java.util.List;

public class RensavioEmojiDataListBean implements Serializable {

    /**
     * 列表表情数据集合
     */
    private List<RensaVioEmojiData> dataList;

    /**
     * 当前时间的表情数据
     */
    private RensaVioEmojiData currentTimeEmojiData;

    public List<RensaVioEmojiData> getDataList() {
        return dataList;
    }

    public void setDataList(List<RensaVioEmojiData> dataList) {
        this.dataList = dataList;
    }

    public RensaVioEmojiData getCurrentTimeEmojiData() {
        return currentTimeEmojiData;
    }

    public void setCurrentTimeEmojiData(RensaVioEmojiData currentTimeEmojiData) {
        this.currentTimeEmojiData = currentTimeEmojiData;
    }
}
