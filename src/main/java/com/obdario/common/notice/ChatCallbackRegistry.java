/*
 * Singleton holding notification state: a static channel id that callers may reassign and that
 * clear() restores, and a lazily loaded copy of the current user's reminder settings cached on the
 * instance.
 */
package com.obdario.common.notice;

import com.obdario.cache.UserSettingsDao;
import com.obdario.common.util.NotificationUtil;
import com.obdario.model.entity.UserSet;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * 聊天通知用到的状态：currentChannelId 为新建通知使用的渠道，getNoticeSetting() 为当前用户的提醒设置
 */
public class ChatCallbackRegistry {

    public static String currentChannelId = NotificationUtil.CHANNEL_MESSAGE_SERVICE;

    private static final ChatCallbackRegistry INSTANCE = new ChatCallbackRegistry();

    private UserSet noticeSetting;

    public static ChatCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** 当前用户的提醒设置（本地设置表），首次调用时读取 */
    public UserSet getNoticeSetting() {
        if (noticeSetting == null) {
            // The user id is read at load time, so after an account switch reset() must be called
            // or the previous user's settings stay cached; a null result is loaded again on the
            // next call.
            noticeSetting = UserSettingsDao.getUserSet(UserSession.getInstance().getUserId());
        }
        return noticeSetting;
    }

    /** 提醒设置变化后调用，下次重新读取 */
    public void reset() {
        noticeSetting = null;
    }

    /** 恢复默认通知渠道 */
    public void clear() {
        currentChannelId = NotificationUtil.CHANNEL_MESSAGE_SERVICE;
    }
}
