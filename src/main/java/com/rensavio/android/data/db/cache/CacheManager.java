/*
 * Stores string values by key in AppCacheEntity rows of the current user's database and keeps a
 * memory copy of each value it has written or read. Writes go to the table first and then to the
 * memory copy. Reads check memory first and fall back to the table. Per-user extension objects are
 * turned into JSON with Gson and stored as ordinary string values under a prefixed key, with a
 * second memory copy of the parsed objects. The many put, save and get variants all funnel into
 * put(String,String), get and saveUserCacheExt.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 键值缓存：json 字符串按 key 存入当前用户库的 tab_app_cache 表，并在内存中保留一份。
 * The per-user extension cache (UserCacheExtEntity) is kept in the same table as JSON under
 * {@link #KEY_USER_CACHE_EXT} + user id. {@link #clear()} drops the memory copies, e.g. when the
 * logged-in user changes; the rows stay in that user's database.
 */
public class CacheManager {

    /**
     * Prefix for extension rows: user id 42 is stored under the key KEY_USER_CACHE_EXT_42.
     */
    public static final String KEY_USER_CACHE_EXT = "KEY_USER_CACHE_EXT_";

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile CacheManager instance;

    /**
     * Memory copy of raw strings by key; a ConcurrentHashMap, because get reads it without taking
     * the instance lock.
     */
    private final Map<String, String> memory = new ConcurrentHashMap<>();
    /**
     * Parsed extension objects by user id; filled by saveUserCacheExt and by successful parses in
     * getUserCacheExt.
     */
    private final Map<String, UserCacheExtEntity> userExtMemory = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    protected CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the memory copies.
     */
    public static void clear() {
        CacheManager manager = instance;
        if (manager != null) {
            manager.memory.clear();
            manager.userExtMemory.clear();
        }
    }

    /**
     * Fetched on every call rather than held, so the DAO always belongs to the session DaoManager
     * returns at that moment.
     */
    private AppCacheEntityDao dao() {
        return DaoManager.getDaoSession().getAppCacheEntityDao();
    }

    /**
     * The stored row of this key, or null.
     */
    public synchronized AppCacheEntity queryByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Ordering by _id descending with limit 1 picks the newest row if several rows share a
        // key.
        List<AppCacheEntity> list = dao().queryBuilder()
                .where(AppCacheEntityDao.Properties.Key.eq(key))
                .orderDesc(AppCacheEntityDao.Properties._id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Saves the value under the key, replacing the earlier one; a null value is stored as "".
     */
    public synchronized void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String json = value == null ? "" : value;
        // Reusing the existing row keeps its _id, so insertOrReplace overwrites that row instead
        // of adding a second one for the key.
        AppCacheEntity entity = queryByKey(key);
        if (entity == null) {
            entity = new AppCacheEntity(null, key, json);
        } else {
            entity.setJson(json);
        }
        dao().insertOrReplace(entity);
        // Memory is updated only after the table write, so a failed write leaves the memory copy
        // unchanged.
        memory.put(key, json);
    }

    /**
     * The value saved under the key, or "" when there is none.
     */
    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cached = memory.get(key);
        if (cached != null) {
            return cached;
        }
        // On a memory miss the table is read; a key with no row returns "" and is not cached, so
        // every later get for it reads the table again.
        AppCacheEntity entity = queryByKey(key);
        String json = entity == null || entity.getJson() == null ? "" : entity.getJson();
        if (entity != null) {
            // Only rows that exist are cached; a row whose json is null is cached as "".
            memory.put(key, json);
        }
        return json;
    }

    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        memory.remove(key);
        dao().queryBuilder().where(AppCacheEntityDao.Properties.Key.eq(key))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putValue(String key, String value) {
        put(key, value);
    }

    public void saveString(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        return get(key);
    }

    public String getValue(String key) {
        return get(key);
    }

    public String getCachedString(String key) {
        return get(key);
    }

    public String getCacheValue(String key) {
        return get(key);
    }

    /**
     * The extension cache of this user, or null when none was saved.
     */
    public UserCacheExtEntity getUserCacheExt(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        UserCacheExtEntity cached = userExtMemory.get(userId);
        if (cached != null) {
            return cached;
        }
        // Goes through get, so the JSON string itself also benefits from the string memory copy.
        String json = get(KEY_USER_CACHE_EXT + userId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Unparsable JSON yields null and nothing is cached, so the next call tries to parse
        // again.
        try {
            UserCacheExtEntity entity = gson.fromJson(json, UserCacheExtEntity.class);
            if (entity != null) {
                userExtMemory.put(userId, entity);
            }
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    public void saveUserCacheExt(String userId, UserCacheExtEntity entity) {
        if (TextUtils.isEmpty(userId) || entity == null) {
            return;
        }
        // The memory copy is set before the write, so a following getUserCacheExt returns this
        // same object without reparsing.
        userExtMemory.put(userId, entity);
        put(KEY_USER_CACHE_EXT + userId, gson.toJson(entity));
    }

    public void put(String userId, UserCacheExtEntity entity) {
        saveUserCacheExt(userId, entity);
    }

    public void save(String userId, UserCacheExtEntity entity) {
        saveUserCacheExt(userId, entity);
    }

    public void saveUserCache(String userId, UserCacheExtEntity entity) {
        saveUserCacheExt(userId, entity);
    }
}
