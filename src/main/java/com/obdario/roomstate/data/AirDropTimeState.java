package com.obdario.roomstate.data;

/**
 * 当前房间空投的到期时间 (毫秒); 0 表示没有进行中的空投, 只会前移
 */
public class AirDropTimeState {
    public static long expireTime = 0;
}
