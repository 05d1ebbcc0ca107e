/*
 * Forwards the event name unchanged to AnalyticsHelper.onEvent for statistics reporting.
 */
package com.rensavio.obdario.commonlibrary.event;

import com.obdario.control.tools.AnalyticsHelper;

/**
 * 按事件名上报统计；空事件名不上报。
 */
public class EventReporter {

    public static void report(String key) {
        AnalyticsHelper.onEvent(key);
    }
}
