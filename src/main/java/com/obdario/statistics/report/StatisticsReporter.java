/*
 * Forwards the key and value to AnalyticsHelper.onEventWithValue; the type argument is accepted
 * but never read.
 */
package com.obdario.statistics.report;

import com.obdario.control.tools.AnalyticsHelper;

/**
 * 页面来源统计：事件名 key 带一个值上报（AnalyticsHelper）；type 为上报场景，目前只作记录。
 */
public class StatisticsReporter {

    public static void report(String key, String value, int type) {
        AnalyticsHelper.onEventWithValue(key, value);
    }
}
