/*
 * Keeps its own copy of the room's airdrop list. setAirDrops clears it and refills it, and a null
 * argument leaves it empty.
 */
package com.obdario.drop.manager;

import com.obdario.chat.entity.AirDropEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前房间进行中的空投列表；聊天室页面在增删空投后把列表交给它。
 */
public class AirDropManager {

    private final List<AirDropEntity> airDrops = new ArrayList<>();

    public void setAirDrops(List<AirDropEntity> list) {
        airDrops.clear();
        if (list != null) {
            airDrops.addAll(list);
        }
    }

    public List<AirDropEntity> getAirDrops() {
        // Returns the live internal list rather than a copy, so changes made by callers change the
        // stored list.
        return airDrops;
    }
}
