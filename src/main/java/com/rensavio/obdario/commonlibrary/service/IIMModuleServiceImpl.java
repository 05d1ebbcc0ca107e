/*
 * Declares what other modules may ask of the instant-messaging module once it is initialized
 * through IModuleInitService: connection control, message sending and text lookup, per-user
 * blocking, notification settings, unread tracking and chat-room membership. User lookup reports
 * back through a DataCallback instead of a return value.
 */
package com.rensavio.obdario.commonlibrary.service;

import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;

/**
 * 用途: 即时通信 Module 模块
 */

public interface IIMModuleServiceImpl extends IModuleInitService {

    boolean isConnected();
    boolean isConnecting();
    void reconnect();

    void sendMessage2(String targetId, String content, String senderUid, String mType, int scene, Object extra);
    String getMessageText(int code);

    boolean isBlocked(String uid);

    boolean isLoggedIn();

    void setSoundEnabled(boolean enabled);
    void setVibrateEnabled(boolean enabled);
    void setNotificationEnabled(boolean enabled);

    String getChatMessage(String targetId, String content);

    void queryUserInfo(String uid, String mType, DataCallback callback);

    boolean isPlaying();
    boolean hasUnread();
    void clearUnread();
    boolean isReady();

    void joinChatRoom(String roomId);
    void exitChatRoom(String roomId);
}
