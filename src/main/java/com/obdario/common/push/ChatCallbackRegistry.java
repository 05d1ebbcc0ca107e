/*
 * Singleton in which both methods end the same way: disable() only calls cancelAll(), which clears
 * every notification of the app through the system notification manager.
 */
package com.obdario.common.push;

import com.obdario.common.util.NotificationUtil;
import com.obdario.control.init.ApplicationBase;

/**
 * 通话页面的通知开关：配置为通话不推送通知（call_no_push）时清掉已有通知
 */
public class ChatCallbackRegistry {

    private static final ChatCallbackRegistry INSTANCE = new ChatCallbackRegistry();

    public static ChatCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** 清除本应用的全部通知 */
    public void cancelAll() {
        NotificationUtil.getNotificationManager(ApplicationBase.appContext).cancelAll();
    }

    public void disable() {
        cancelAll();
    }
}
