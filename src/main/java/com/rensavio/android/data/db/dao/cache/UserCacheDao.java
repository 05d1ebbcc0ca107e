/*
 * Stores values about other users in the app cache table, with keys of the form userId_name. The
 * shared instance is rebuilt whenever the session's user id differs from the one it was created
 * for. Reads return "" when nothing is stored, and writes reuse the existing row for a key.
 */
package com.rensavio.android.data.db.dao.cache;

import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.List;

/**
 * Values cached per user (e.g. another user's gift wall) in the app cache table of the current
 * user's database, under the key "userId_name".
 */
public class UserCacheDao extends AppCacheDao {

    private static volatile UserCacheDao instance;

    public static UserCacheDao getInstance() {
        String userId = UserSession.getInstance().getUserId();
        // The ids are compared as strings, with a null id becoming "null". Logging in as another
        // user therefore replaces the instance, and its DAO is then taken from the new user's
        // session.
        if (instance == null || !(userId + "").equals(instance.ownerId)) {
            synchronized (UserCacheDao.class) {
                if (instance == null || !(userId + "").equals(instance.ownerId)) {
                    instance = new UserCacheDao(userId);
                }
            }
        }
        return instance;
    }

    private final String ownerId;

    public UserCacheDao(String ownerId) {
        super(ownerId);
        // Kept as a string so the comparison in getInstance matches the userId + "" form used
        // there.
        this.ownerId = ownerId + "";
    }

    /** The value stored for the user under name, or "" when none is stored. */
    public synchronized String getValue(String userId, String name) {
        List<AppCacheEntity> list = dao.queryBuilder()
                .where(AppCacheEntityDao.Properties.Key.eq(key(userId, name))).list();
        // If several rows share a key, the first one the query returns is used; a missing row or a
        // null json both give "".
        if (list == null || list.isEmpty() || list.get(0).getJson() == null) {
            return "";
        }
        return list.get(0).getJson();
    }

    public synchronized void setValue(String userId, String name, String value) {
        List<AppCacheEntity> list = dao.queryBuilder()
                .where(AppCacheEntityDao.Properties.Key.eq(key(userId, name))).list();
        // Reusing the found row keeps its id, so insertOrReplace overwrites it; with no row a new
        // entity is inserted.
        AppCacheEntity entity = list == null || list.isEmpty() ? new AppCacheEntity() : list.get(0);
        entity.setKey(key(userId, name));
        entity.setJson(value);
        dao.insertOrReplace(entity);
    }

    private static String key(String userId, String name) {
        // For example, user id 42 and name wall give the key 42_wall.
        return userId + "_" + name;
    }
}
