/*
 * Holds the reply to starting a random PK: one LiveRandPkBean field placed directly on the
 * CommonTagBean subclass, without a DataBean wrapper.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 开启随机PK结果
 */
public class StartRandomPkResult extends CommonTagBean {

    private LiveRandPkBean live_room_random_pk_button;

    public LiveRandPkBean getLive_room_random_pk_button() {
        return live_room_random_pk_button;
    }

    public void setLive_room_random_pk_button(LiveRandPkBean live_room_random_pk_button) {
        this.live_room_random_pk_button = live_room_random_pk_button;
    }
}
