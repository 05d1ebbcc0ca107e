/*
 * Stores and looks up blacklisted users in a greenDAO table keyed by a userid column, using the
 * session's generated dao fetched once in the constructor. Membership checks go through
 * findOneByUserId. When a userid has more than one row, that lookup deletes the oldest row and
 * returns the newest.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.BlackUserEntityDao;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 用户黑名单表
 */
public class BlackUserDao extends BaseDao<BlackUserEntity> {

    public static final String TABLE_NAME = "tab_user_black";
    private BlackUserEntityDao dao;

    public BlackUserDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getBlackUserEntityDao();
    }

    /**
     * Plain insert, so adding a userid that is already present creates a second row, which
     * findOneByUserId later resolves. Returns true when the returned row id is positive.
     */
    public synchronized boolean addBlackUser(BlackUserEntity entity) {
        return dao.insert(entity) > 0;
    }

    public synchronized boolean removeBlackUser(String userId) {
        if (StringUtils2.isBlank(userId)) {
            return false;
        }
        // Deletes every row for the userid in one statement and reports true even when none
        // matched. Entities already loaded into the session cache stay attached.
        dao.queryBuilder()
                .where(BlackUserEntityDao.Properties.Userid.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    public BlackUserEntity findOneByUserId(final String userId) {
        if (StringUtils2.isBlank(userId)) {
            return null;
        }

        BlackUserEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(BlackUserEntityDao.Properties.Userid.eq(userId))
                    .build().unique();
        } catch (Exception e) {
            // greenDAO's unique() throws DaoException when several rows match. Any other exception
            // falls through, and the method returns null.
            if (e instanceof DaoException) {
                List<BlackUserEntity> list = dao.queryBuilder()
                        .where(BlackUserEntityDao.Properties.Userid.eq(userId))
                        .orderAsc(BlackUserEntityDao.Properties._id)
                        .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("DBDAO", "GreenDao 查询异常数据: " + "BlackUserEntityDao findOneByUserId" + list.size() + "条->{" + userId + "}" + ",error:" + e.getLocalizedMessage());
                    // Only the row with the lowest _id is deleted per call. With three rows for
                    // one userid, two remain and the one with the highest _id is returned.
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }

        return entity;
    }

    public synchronized boolean isBlackUser(String userId) {
        return findOneByUserId(userId) != null;
    }

    @Override
    public long insert(BlackUserEntity entity) {
        return dao.insert(entity);
    }

    @Override
    public void createTable() {

    }
}
