package com.obdario.live.sdk.entity;

/**
 * 某路流状态
 */
public enum StreamState {
    /**
     * 未连接
     */
    DISCONNECT,
    /**
     * 正在连接
     */
    CONNECTING,
    /**
     * 开始重连
     */
    RECONNECTING,
    /**
     * 已经重连
     */
    RECONNECTED,
    /**
     * 已经连接
     */
    CONNECTED,
    /**
     * 出现第一帧
     */
    FIRSTFRAME,

    /**
     * 出现错误
     */
    ERROR;

}
