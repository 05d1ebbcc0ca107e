/*
 * Resets the chat message DAO singleton, so the next getInstance reopens it.
 */
package com.rensavio.android.data.db.schema.cache;

/**
 * 聊天相关数据库访问的缓存：清除后，下次使用时按当前登录用户重新打开。
 */
public class ChatCacheManager {

    public static void clearCache() {
        ChatMessageCacheDao.clear();
    }
}
