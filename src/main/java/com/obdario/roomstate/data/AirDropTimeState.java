package com.obdario.roomstate.data;

/**
 * 当前房间空投的到期时间 (毫秒); 0 表示没有进行中的空投, 只会前移。
 * 聊天室记录自己的空投到期时间 airDropTime 与房间人数 memberNum。
 */
public class AirDropTimeState {
    /**
     * These are static, so there is one shared value per process, not one per room.
     */
    public static long expireTime = 0;
    public static long airDropTime = 0;
    public static String memberNum = "";
}
