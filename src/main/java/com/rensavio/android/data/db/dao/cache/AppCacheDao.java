package com.rensavio.android.data.db.dao.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;

/**
 * The app cache table (key, json) of the current user's database; subclasses work on dao.
 */
public class AppCacheDao extends BaseDao<AppCacheEntity> {

    protected AppCacheEntityDao dao;

    public AppCacheDao(String dbName) {
        super(dbName);
        // The DAO comes from the current session's database at construction, whatever dbName is
        // passed.
        dao = DaoManager.getDaoSession().getAppCacheEntityDao();
    }

    @Override
    public void createTable() {

    }
}
