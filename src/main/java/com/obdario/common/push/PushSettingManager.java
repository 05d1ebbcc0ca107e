/*
 * Singleton that reacts to a settings update: only a non-null setting with m_receive_message equal
 * to 0 clears chat notifications, and any other value, or null, does nothing.
 */
package com.obdario.common.push;

import com.obdario.common.util.NotificationUtil;
import com.obdario.model.entity.UserSet;

/**
 * 消息推送设置：用户设置更新后，关闭了“接收消息”时清掉已显示的聊天通知。
 */
public class PushSettingManager {
    private static final PushSettingManager instance = new PushSettingManager();

    public static PushSettingManager getInstance() {
        return instance;
    }

    public void update(UserSet userSet) {
        if (userSet != null && userSet.m_receive_message == 0) {
            NotificationUtil.cancelChatNotifications();
        }
    }
}
