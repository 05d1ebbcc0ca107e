/*
 * Singleton with two static callback slots and a per-instance map. reset() replaces the map object
 * rather than editing it, so a caller still holding the old map keeps its old entries.
 */
package com.obdario.common.registry;

import com.obdario.common.util.CommonUtils;

import java.util.HashMap;

/**
 * 聊天页用到的登记：callbackMap 为免打扰（屏蔽提醒）的用户 id，reset() 从本地重新读取；
 * currentCallback / pendingCallback 为当前登记的回调，退出登录时清空。
 */
public class ChatCallbackRegistry {

    public static Object currentCallback;
    public static Object pendingCallback;

    private static final ChatCallbackRegistry INSTANCE = new ChatCallbackRegistry();

    public HashMap<String, Boolean> callbackMap = new HashMap<>();

    public static ChatCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** 从本地缓存重新读取屏蔽提醒的用户 */
    public void reset() {
        callbackMap = CommonUtils.getMaskUserIds();
    }
}
