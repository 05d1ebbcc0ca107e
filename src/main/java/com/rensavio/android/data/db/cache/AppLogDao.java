/*
 * Reads and deletes log rows from a greenDAO table through one process-wide instance. getInstance
 * builds that instance lazily with the session's current database name, and createTable drops it
 * so the next call rebuilds it.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AppLogEntityDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class AppLogDao extends BaseDao<AppLogEntity> {
    public static final String TABLE_NAME = "tab_log";
    private static volatile AppLogDao instance;
    private AppLogEntityDao dao = DaoManager.getDaoSession().getAppLogEntityDao();

    public AppLogDao(String dbName) {
        super(dbName);
    }

    /**
     * Uses double-checked creation. The lock taken is CacheManager.class, so creation waits for
     * any other code that holds that lock.
     */
    public static AppLogDao getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    String dbName = UserSession.getInstance().getDbName();
                    instance = new AppLogDao(dbName);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the newest rows first by descending _id, up to maxExportSize of them. For example,
     * with _id 1 to 500 and a limit of 100, rows 500 down to 401 come back.
     */
    public List<AppLogEntity> findRecent(int maxExportSize) {
        return dao.queryBuilder().orderDesc(new Property[]{AppLogEntityDao.Properties._id}).limit(maxExportSize).list();
    }

    @Override
    public void createTable() {
        instance = null;
    }

    public List<AppLogEntity> findAll() {
        return dao.loadAll();
    }

    /**
     * A blank title returns null, not an empty list; findAllByTitle has no such check.
     */
    public List<AppLogEntity> findByTitleLimited(String title, int limitCount) {
        if (StringUtils2.isBlank(title)) {
            return null;
        }
        QueryBuilder<AppLogEntity> qb = dao.queryBuilder();
        return qb.where(AppLogEntityDao.Properties.Title.eq((Object) title)).limit(limitCount).build().list();
    }

    public List<AppLogEntity> findAllByTitle(String title) {

        QueryBuilder<AppLogEntity> qb = dao.queryBuilder();
        return qb.where(AppLogEntityDao.Properties.Title.eq((Object) title)).build().list();
    }

    public void deleteList(List<AppLogEntity> entities) {
        dao.deleteInTx(entities);
    }
}
