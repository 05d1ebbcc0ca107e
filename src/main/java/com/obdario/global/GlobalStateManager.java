/*
 * Eager singleton that holds no state of its own. reset() writes zero and an empty string into the
 * static AirDropTimeState fields.
 */
package com.obdario.global;

import com.obdario.roomstate.data.AirDropTimeState;

/**
 * 跨页面的房间状态；换房间时 reset() 清掉上一个房间的空投时间和人数。
 */
public class GlobalStateManager {

    private static final GlobalStateManager INSTANCE = new GlobalStateManager();

    public static GlobalStateManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        AirDropTimeState.airDropTime = 0;
        AirDropTimeState.memberNum = "";
    }
}
