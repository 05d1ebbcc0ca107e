/*
 * Keeps a per-user local record behind a shared instance that only getInstance can create; it is
 * bound to the session user at first use and dropped by createTable. Writes through insert,
 * including save, use insertOrReplace, so an entity whose key is already stored replaces that row.
 * Reads go through findOneByUserId, which deletes the oldest row when a userid has duplicates.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserLocalEntityDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class UserLocalDao extends BaseDao<UserLocalEntity> {

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile UserLocalDao INSTANCE = null;

    private UserLocalEntityDao dao;

    public static final String TABLE_NAME = "tab_user_local";

    private UserLocalDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getUserLocalEntityDao();
    }

    public static UserLocalDao getInstance() {
        if (INSTANCE == null) {
            synchronized (UserLocalDao.class) {
                if (INSTANCE == null) {
                    String user_id = UserSession.getInstance().getUserId();
                    INSTANCE = new UserLocalDao(user_id);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void createTable() {
        INSTANCE = null;
    }

    @Override
    public synchronized long insert(UserLocalEntity entity) {
        // Null returns 0 without touching the dao.
        if (entity == null) {
            return 0;
        }
        return dao.insertOrReplace(entity);
    }

    public UserLocalEntity findOneByUserId(final String userId) {
        if (StringUtils2.isBlank(userId)) {
            return null;
        }

        UserLocalEntity entity = null;
        try {
            entity = dao.queryBuilder()
                      .where(UserLocalEntityDao.Properties.Userid.eq(userId))
                      .build().unique();
        } catch (Exception e) {
            // When several rows share the userid, the lowest _id is deleted and the highest is
            // returned. The report carries the row count but not the userid, and any other
            // exception leaves the result null.
            if (e instanceof DaoException) {
                List<UserLocalEntity> list = dao.queryBuilder()
                            .where(UserLocalEntityDao.Properties.Userid.eq(userId))
                            .orderAsc(UserLocalEntityDao.Properties._id)
                            .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("数据库", "UserLocalDBDao findOneByUserId 异常数据:" + list.size() + "条 error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }

        return entity;
    }

    /**
     * Looks up by userid, not by the _id key.
     */
    public UserLocalEntity findOneById(String userId) {
        return findOneByUserId(userId);
    }

    public long save(UserLocalEntity entity) {
        return insert(entity);
    }
}
