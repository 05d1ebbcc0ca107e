package com.obdario.dynamic.notice;

import com.obdario.config.switches.DynamicModuleManager;

/**
 * 动态消息提醒：the unread counts of the feed's notices (likes, comments, mentions).
 */
public class NoticeManager {

    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /** Clears every unread count and tells the screens that show them. */
    public void clearUnread() {
        DynamicModuleManager.getInstance().clearNotifications();
    }
}
