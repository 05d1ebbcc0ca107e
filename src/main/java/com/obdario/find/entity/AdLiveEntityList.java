/*
 * Serializable container with one AdLiveEntity field per entry position. A position that has no
 * entry keeps its default null.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 直播间各位置的活动入口（字段名即位置）。
 */
public class AdLiveEntityList implements Serializable {

    private static final long serialVersionUID = 1L;

    public AdLiveEntity left_1;
    public AdLiveEntity left_2;
    public AdLiveEntity left_23;
    public AdLiveEntity left_3;
    public AdLiveEntity right_4;
    public AdLiveEntity right_5;
    public AdLiveEntity bottom_6;
}
