package com.obdario.base.timer;

import java.util.Locale;

/**
 * 直播时长计时：每次 tick 加一秒，返回 "HH:mm:ss"。startSecond 为从上一个页面带来的起始秒数，
 * 第一次 tick 时计入。
 */
public class LiveTimeCounter {

    /** 起始秒数 */
    public int startSecond = 0;
    /** 已计的秒数 */
    public int mSeconds = 0;
    private boolean started;

    /**
     * 计一秒并返回时长文字；reset 为 true 时从 0 重新计
     */
    public synchronized String tick(boolean reset) {
        if (reset) {
            mSeconds = 0;
            started = true;
        } else if (!started) {
            // The first tick without reset shows startSecond unchanged. Only later ticks add one
            // second.
            mSeconds = startSecond;
            started = true;
        } else {
            mSeconds++;
        }
        // Hours are not capped at 24. For example, 90061 seconds gives 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", mSeconds / 3600, (mSeconds % 3600) / 60, mSeconds % 60);
    }
}
