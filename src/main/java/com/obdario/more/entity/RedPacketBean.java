/*
 * Extends CommonTagBean with one data field that carries a LiveRedPacket, null until setData is
 * called.
 */
package com.obdario.more.entity;

import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 直播间红包
 */

public class RedPacketBean extends CommonTagBean {

    private LiveRedPacket data;

    public LiveRedPacket getData() {
        return data;
    }

    public void setData(LiveRedPacket data) {
        this.data = data;
    }

}
