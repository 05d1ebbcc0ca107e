/*
 * Serializable holder with public fields for one filter list entry; it has no behaviour.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 滤镜列表的一项：position 为在列表中的位置，filterName 为显示名，filterType 为滤镜标识。
 */
public class ItemData implements Serializable {

    public int position;
    public String filterName;
    public String filterType;
}
