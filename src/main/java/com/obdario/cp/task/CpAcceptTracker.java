/*
 * Wraps AnalyticsHelper so callers in this package log the accept event with one static call; the
 * private constructor prevents instances.
 */
package com.obdario.cp.task;

import com.obdario.control.tools.AnalyticsHelper;

/**
 * 接受 CP 邀请的统计：每次提交（不论成败）记一次事件，值为 cp id。
 */
class CpAcceptTracker {

    private static final String EVENT_CP_ACCEPT = "cp_accept";

    private CpAcceptTracker() {
    }

    /**
     * String.valueOf turns any cpId into text, so track(null) logs the value "null" and track(42)
     * logs "42".
     */
    static void track(Object cpId) {
        AnalyticsHelper.onEventWithValue(EVENT_CP_ACCEPT, String.valueOf(cpId));
    }
}
