/*
 * Adds two things to ChatUserExtCacheDao: a shared instance tied to the logged-in user id, and
 * clearRecords, which trims the table to its newest rows with a single SQL delete. The instance is
 * replaced whenever the session user changes, and each new instance is built for that user.
 */
package com.rensavio.android.data.db.dao.cache;

import com.rensavio.android.data.db.cache.ChatUserExtCacheDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * The per-user message extension cache (tab_msg_ext_cache) as the cache cleaner uses it.
 */
public class UserExtDao extends ChatUserExtCacheDao {

    private static volatile UserExtDao instance;

    public static UserExtDao getInstance() {
        String userId = UserSession.getInstance().getUserId();
        // A null id is compared as "null"; any change of logged-in user builds a new DAO for that
        // user.
        if (instance == null || !(userId + "").equals(instance.userId)) {
            synchronized (UserExtDao.class) {
                if (instance == null || !(userId + "").equals(instance.userId)) {
                    instance = new UserExtDao(userId);
                }
            }
        }
        return instance;
    }

    private final String userId;

    public UserExtDao(String userId) {
        super(userId);
        this.userId = userId + "";
    }

    /**
     * Keeps the newest keep rows (by _id) and deletes the rest.
     *
     * @return {rows before, rows deleted}
     */
    public synchronized int[] clearRecords(int keep) {
        int total = (int) dao.count();
        // For example, 120 rows with keep 100 gives 20 deleted. With keep 0 every row goes,
        // because the subquery with LIMIT 0 returns no ids.
        int deleted = Math.max(0, total - keep);
        if (deleted > 0) {
            String id = ChatUserExtCacheEntityDao.Properties.Id.columnName;
            // Deletes every row whose id is not among the keep highest ids, so the newest rows by
            // id survive; keep is bound as the LIMIT parameter.
            dao.getDatabase().execSQL("DELETE FROM " + ChatUserExtCacheEntityDao.TABLENAME + " WHERE " + id
                    + " NOT IN (SELECT " + id + " FROM " + ChatUserExtCacheEntityDao.TABLENAME + " ORDER BY " + id
                    + " DESC LIMIT ?)", new Object[]{keep});
            // The raw DELETE bypasses greenDAO's cache, so cached entities are detached and later
            // loads do not return deleted rows.
            dao.detachAll();
        }
        return new int[]{total, deleted};
    }
}
