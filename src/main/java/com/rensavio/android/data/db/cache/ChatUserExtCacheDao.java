/*
 * Gives access to the chat ext cache table through a lazily created shared instance. createTable
 * clears that instance, so the next getInstance builds one for the session user at that time.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

public class ChatUserExtCacheDao extends BaseDao<ChatUserExtCacheEntity> {

    public static final String TABLE_NAME = "tab_msg_ext_cache";

    protected ChatUserExtCacheEntityDao dao;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ChatUserExtCacheDao instance;

    /**
     * Bound to the user logged in at first use, until {@link #createTable()} resets it.
     */
    public static ChatUserExtCacheDao getInstance() {
        if (instance == null) {
            synchronized (ChatUserExtCacheDao.class) {
                if (instance == null) {
                    instance = new ChatUserExtCacheDao(UserSession.getInstance().getUserId());
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can also build instances outside the shared one.
     */
    public ChatUserExtCacheDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getChatUserExtCacheEntityDao();
    }

    @Override
    public void createTable() {
        instance = null;
    }
}
