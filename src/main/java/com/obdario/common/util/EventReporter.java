/*
 * Forwards a page event code and its context to ChatEventReporter.reportActivityEvent.
 */
package com.obdario.common.util;

import android.content.Context;

/**
 * 页面事件上报（同 ChatEventReporter.reportActivityEvent）
 */
public class EventReporter {

    public static void report(Context context, int eventCode) {
        ChatEventReporter.reportActivityEvent(context, eventCode);
    }
}
