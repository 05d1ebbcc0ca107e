/*
 * An entry bean that is also a MultiItemEntity, so a multi-type adapter can choose its view type
 * from getItemType; the other fields are plain strings.
 */
package com.rensavio.obdario.history.api.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * 情史热门的一个条目；type 是它在列表中的样式（HistoryConstants.TYPE_ONE / TYPE_TWO）。
 */
public class LoveRealTimeListListBean implements MultiItemEntity, Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String title;
    private String img;
    private String tag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the same field as getType, so setType also changes the adapter view type; an unset
     * type reads 0.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
