package com.zj.zjsdkplug.internal.state;

import java.util.ArrayList;

/**
 * The load and error history of one network slot: loads counted since the last reset, the times
 * of recent errors (by kind), and the time until which the slot is blocked.
 */
public class AdState {
    /**
     * The lists start as null, so callers must create them before adding times.
     */
    public ArrayList<Long> errorTimes;

    public long blockedUntil;

    public int loadCount;

    public ArrayList<Long> internalErrorTimes;

    public ArrayList<Long> longErrorTimes;
}
