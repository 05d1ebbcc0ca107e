package com.obdario.common.util;

import android.app.Activity;

import com.obdario.chat.entity.ChatMessage;

/**
 * 举报一条消息，同 CommonUtils.reportMessage。
 */
public class ReportUtils {

    /**
     * Passes every argument, activity last, unchanged to CommonUtils.reportMessage.
     */
    public static void reportMessage(String userId, String reportType, ChatMessage message, String familyId, Activity context) {
        CommonUtils.reportMessage(userId, reportType, message, familyId, context);
    }
}
