package com.rensavio.android.data.db.schema.cache;

import com.rensavio.android.data.db.cache.ChatMessageDb;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * 当前登录用户的聊天消息表（tab_message）访问入口。
 * Bound to the user's database at first use; {@link #createTable()} resets it so that the next
 * getInstance opens the database of the user logged in then.
 */
public class ChatMessageCacheDao extends ChatMessageDb {

    private static volatile ChatMessageCacheDao instance;

    public ChatMessageCacheDao(String dbName) {
        super(dbName);
    }

    public static ChatMessageCacheDao getInstance() {
        if (instance == null) {
            synchronized (ChatMessageCacheDao.class) {
                if (instance == null) {
                    // Uses the database name of the user logged in at this first call.
                    instance = new ChatMessageCacheDao(UserSession.getInstance().getDbName());
                }
            }
        }
        return instance;
    }

    @Override
    public void createTable() {
        instance = null;
    }

    static void clear() {
        // Package-private reset for ChatCacheManager; it has the same effect as createTable.
        instance = null;
    }
}
