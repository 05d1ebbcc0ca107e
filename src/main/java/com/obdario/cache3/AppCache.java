/*
 * Stores and reads cached JSON records through the inherited dao: saveJsonData writes an entity
 * with insert-or-replace, and loadJsonData fetches the first entity whose Key column equals the
 * given key. Database errors in either method are reported through BuglyHelper instead of being
 * thrown, so callers see a null result rather than an exception.
 */
package com.obdario.cache3;

import com.rensavio.android.data.db.dao.cache.AppCacheDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.List;

/**
 * Description:App本地缓存
 */
public class AppCache extends AppCacheDao {
    private static final String TAG = "NearbyFactory";

    public AppCache(String tableName) {
        super(tableName);
    }

    /**
     * 保存json字符串到数据库
     */
    public void saveJsonData(AppCacheEntity appCacheEntity) {
        //需要存储的json字符串，且不为空
        if (appCacheEntity == null) return;
        Logger2.log(TAG, "json:" + appCacheEntity.getJson());
        Logger2.log(TAG, "jsonKey:" + appCacheEntity.getKey());
        //存储到数据库
        try {
            dao.insertOrReplace(appCacheEntity);
        } catch (Exception ex) {
            BuglyHelper.reportMessage("NearbyFactory insertJsonData" + ex.toString());
        }
        // Logged even when the insert threw, because the catch does not return.
        Logger2.log(TAG, "保存成功");
    }

    /**
     * 获取某个缓存的json
     */
    public AppCacheEntity loadJsonData(String key) {
        AppCacheEntity jsonData = null;
        try {
            List<AppCacheEntity> jsonDataEntities = dao.queryBuilder().where(AppCacheEntityDao.Properties.Key.eq(key)).list();
            // When several rows share the key, only the first is returned; no match or a failed
            // query leaves null.
            if (EmptyUtils.isNotEmpty(jsonDataEntities)) jsonData = jsonDataEntities.get(0);
        } catch (Exception e) {
            BuglyHelper.reportMessage("NearbyFactory getJsonData key:" + key + "," + e.toString());
        }
        return jsonData;
    }
}
