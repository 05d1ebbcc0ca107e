/*
 * Process-wide entry to the data layer: getInstance builds one shared instance with double-checked
 * locking, init calls the clear methods of two cache managers and then has eleven DAO singletons
 * create their tables in a fixed order, getDatabase returns the per-name DaoSessionManager, and
 * setDebugMode writes a static flag on DatabaseHelper.
 */
package com.rensavio.android.data;

import android.content.Context;

import com.rensavio.android.data.db.DaoSessionManager;
import com.rensavio.android.data.db.DatabaseHelper;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.schema.cache.ChatCacheManager;
import com.rensavio.android.data.db.schema.cache.ChatMessageCacheDao;
import com.rensavio.android.data.db.cache.ChatUserExtCacheDao;
import com.rensavio.android.data.db.cache.AppLogDao;
import com.rensavio.android.data.db.cache.AvatarAlbumDao;
import com.rensavio.android.data.db.cache.UserLocalDao;
import com.rensavio.android.data.db.cache.CpDailyDraftDao;
import com.rensavio.android.data.db.cache.DynamicDraftRepository;
import com.rensavio.android.data.db.cache.ExpressionDao;
import com.rensavio.android.data.db.cache.LocalMessageIdDao;
import com.rensavio.android.data.db.cache.MessageIdDao;
import com.rensavio.android.data.db.cache.SoundTranslateDao;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

public class DataManager {

    /**
     * volatile makes the double-checked locking publish a fully built instance to threads that
     * skip the synchronized block.
     */
    private volatile static DataManager instance;
    /**
     * Read once when the singleton is built, so a later change to GlobalConfig.appContext is not
     * seen here.
     */
    private Context context = GlobalConfig.appContext;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public void setDebugMode(boolean mode) {
        DatabaseHelper.debugMode = mode;
    }

    public DaoSessionManager getDatabase(Context context, String phone) {
        // Calls with the same phone return the same cached manager; the context matters only on
        // the first call for that name.
        return DaoSessionManager.getManager(context, phone);
    }

    /**
     * 清除缓存并初始化部分表结构
     */
    public void init() {

        ChatCacheManager.clearCache();
        CacheManager.clear();
        ExpressionDao.getInstance().createTable();
        ChatUserExtCacheDao.getInstance().createTable();
        DynamicDraftRepository.getInstance().createTable();
        AvatarAlbumDao.getInstance().createTable();
        UserLocalDao.getInstance().createTable();
        ChatMessageCacheDao.getInstance().createTable();
        AppLogDao.getInstance().createTable();
        LocalMessageIdDao.getInstance().createTable();
        MessageIdDao.getInstance().createTable();
        SoundTranslateDao.getInstance().createTable();
        CpDailyDraftDao.getInstance().createTable();

    }

    private void saveKeyValue(String key, Object value) {
        PreferenceStore.getInstance().putValue("ailaio_kv_file", key, value, false);
    }
}
