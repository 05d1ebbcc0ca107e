/*
 * Adds named event keys for intimacy entry, message search and dialog button clicks to
 * AnalyticsHelper, and forwards ad events by numeric type id to trackEventById.
 */
package com.obdario.control.tools;

/**
 * 统计事件（AnalyticsHelper）
 */
public class StatisticsUtil extends AnalyticsHelper {

    public static final String EVENT_INTIMACY_ENTRY = "intimacy_entry";
    public static final String EVENT_MESSAGE_SEARCH = "message_search";
    public static final String EVENT_NOTICE_DIALOG_LEFT = "notice_dialog_left";
    public static final String EVENT_NOTICE_DIALOG_RIGHT = "notice_dialog_right";
    public static final String EVENT_FLOATING_DIALOG_LEFT = "floating_dialog_left";
    public static final String EVENT_FLOATING_DIALOG_RIGHT = "floating_dialog_right";

    /** 广告位事件 */
    public static void onAdEvent(int typeId) {
        trackEventById(typeId);
    }
}
