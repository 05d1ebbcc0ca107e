/*
 * Keeps message-config rows per userid, each holding a lock value and an unlock number, both as
 * strings. addConfig inserts a new row without checking for an existing one. The update methods
 * change only a row found by findByUserId and return false when none exists. findByUserId returns
 * a single row and deletes the oldest when several share the userid.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserMsgConfigEntityDao;
import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

/**
 * UserMsgConfigDao
 *
 *  用户消息设置表
 */
public class UserMsgConfigDao extends BaseDao<UserMsgConfigEntity> {

    private UserMsgConfigEntityDao dao;

    public static final String TABLE_NAME = "tab_user_msg_config";

    public UserMsgConfigDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getUserMsgConfigEntityDao();
    }

    /**
     * Plain insert with no existence check; returns true when the returned row id is positive.
     */
    public synchronized boolean addConfig(String userId, String lock, String num) {
        UserMsgConfigEntity entity = new UserMsgConfigEntity();
        entity.setUserid(userId);
        entity.setIslock(lock);
        entity.setUnlockNum(num);

        return dao.insert(entity) > 0;
    }

    public synchronized boolean updateConfig(String userId, String lock, String num) {
        UserMsgConfigEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        // The userid is set again to the value the row was found by. lock and num replace the
        // stored values even when they are null.
        entity.setUserid(userId);
        entity.setIslock(lock);
        entity.setUnlockNum(num);
        update(entity);
        return true;
    }

    public synchronized UserMsgConfigEntity findByUserId(final String userId) {
        if (StringUtils2.isBlank(userId)) {
            return null;
        }
        UserMsgConfigEntity entity = null;
        try {
            entity = dao.queryBuilder()
                        .where(UserMsgConfigEntityDao.Properties.Userid.eq(userId))
                        .build().unique();
        } catch (Exception e) {
            // On DaoException the rows are listed by ascending _id, and with at least two the
            // first is deleted and the last returned. For example, rows 4, 9 and 12 lose 4 and
            // return 12.
            if (e instanceof DaoException) {
                List<UserMsgConfigEntity> list = dao.queryBuilder()
                                                    .where(UserMsgConfigEntityDao.Properties.Userid.eq(userId))
                                                    .orderAsc(UserMsgConfigEntityDao.Properties._id)
                                                    .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("DBDAO", "GreenDao 查询异常数据: " + "UserConfigDBDao findOneByUserId" + list.size() + "条->{" + userId + "}" + ",error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }

        return entity;
    }

    public synchronized Map<String, String> getConfigMap(String userId) {
        // Returns an empty map when no row exists; otherwise the keys are userid, islock and
        // unlockNum, and their values may be null.
        Map<String, String> config = new HashMap<>();
        UserMsgConfigEntity entity = findByUserId(userId);
        if (entity != null) {
            config.put("userid", entity.getUserid());
            config.put("islock", entity.getIslock());
            config.put("unlockNum", entity.getUnlockNum());
        }

        return config;
    }

    @Override
    public boolean update(UserMsgConfigEntity entity) {
        // Null is rejected; otherwise the row is written by its key and true is returned
        // regardless.
        if (entity == null) {
            return false;
        }
        dao.update(entity);
        return true;
    }

    /**
     * The argument order is lock value first and userid second, the reverse of addConfig and
     * updateConfig.
     */
    public synchronized boolean updateLockStatus(String isLock, String userId) {
        UserMsgConfigEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        entity.setIslock(isLock);
        update(entity);
        return true;
    }

    @Override
    public void createTable() {

    }
}
