package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.LinkedList;

/**
 * 配置 items_pd 中的一组广告位: 同组并发请求, 组间按顺序进行
 */
public class AdRequestItem {
    public float ratio;

    /**
     * Nothing here copies one list into another; each of slots, children, items and tiers stays
     * null until set.
     */
    public LinkedList<AdSlot2> slots;

    // the group's slots under the names some loaders read them by
    public LinkedList<AdSlot2> children;

    public LinkedList<AdSlot2> items;

    public int timeout;

    public int priority;

    public float price;

    public int showGenre;

    public LinkedList<AdSlot2> tiers;

    public int mode;

}
