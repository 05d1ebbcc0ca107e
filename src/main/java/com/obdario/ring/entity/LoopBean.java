/*
 * Holds one background image string and a list of LoopItemBean entries; RingStoreBean keeps an
 * instance of it under its lunbo field.
 */
package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 戒指 轮播图
 */

public class LoopBean implements Serializable {

    private static final long serialVersionUID = 8008177023103617831L;

    private String image_background;
    /**
     * Returned by getList as stored, with no empty-list default, so it is null until setList is
     * called.
     */
    private List<LoopItemBean> list;

    public String getImage_background() {
        return image_background;
    }

    public void setImage_background(String image_background) {
        this.image_background = image_background;
    }

    public List<LoopItemBean> getList() {
        return list;
    }

    public void setList(List<LoopItemBean> list) {
        this.list = list;
    }

}
