/*
 * Keeps one call-right row per user, holding a right counter and a flicked value, and reads and
 * changes it through findByUserId. Every getter and setter starts with that lookup, which deletes
 * the oldest row when a userid has duplicates. The setters leave absent users unchanged, while
 * incrementRight creates the row.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.CallRightEntityDao;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CallRightDao extends BaseDao<CallRightEntity> {

    private CallRightEntityDao dao;

    public static final String TABLE_NAME = "call_right";

    public CallRightDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getCallRightEntityDao();
    }

    /**
     * No row is created for an unknown userid; the status is written only onto an existing row.
     */
    public void setFlickStatus(String userId, int status) {
        CallRightEntity entity = findByUserId(userId);
        if (entity == null) {
            return;
        }

        entity.setIfFlicked(status);
        update(entity);
    }

    /**
     * On DaoException the rows are listed by ascending _id, the first is deleted and the last is
     * returned. Any other exception leaves the result null.
     */
    public CallRightEntity findByUserId(final String userId) {
        if (StringUtils2.isBlank(userId)) {
            return null;
        }

        CallRightEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(CallRightEntityDao.Properties.Userid.eq(userId))
                    .build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<CallRightEntity> list = dao.queryBuilder()
                        .where(CallRightEntityDao.Properties.Userid.eq(userId))
                        .orderAsc(CallRightEntityDao.Properties._id)
                        .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("DBDAO", "GreenDao 查询异常数据: " + "CallRightDBDao findOneByUserId" + list.size() + "条->{" + userId + "}" + ",error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }

        return entity;
    }

    public int getRightByUserId(String userId) {
        // -1 marks a missing row, so callers can tell it apart from a stored right of 0.
        int right = -1;
        CallRightEntity entity = findByUserId(userId);
        if (entity != null) {
            right = entity.getRight();
        }

        return right;
    }

    public int getFlickedByUserId(String userId) {
        // A missing row reads as 0, the same value as a stored 0.
        int ifFlicked = 0;
        CallRightEntity entity = findByUserId(userId);
        if (entity != null) {
            ifFlicked = entity.getIfFlicked();
        }

        return ifFlicked;
    }

    /**
     * Creates the row with right 1 when it is absent, otherwise adds one, so a stored 3 becomes 4.
     * insertOrReplace replaces the found row by its key and inserts a newly built entity as a new
     * row.
     */
    public void incrementRight(String userId) {
        CallRightEntity entity = findByUserId(userId);
        if (entity == null) {
            entity = new CallRightEntity();
            entity.setRight(1);
            entity.setUserid(userId);
        } else {
            entity.setRight(entity.getRight() + 1);
        }

        dao.insertOrReplace(entity);
    }

    public void addCallRight(CallRightEntity entity) {
        insert(entity);
    }

    /**
     * Chains to insert, which is a plain insert. A second row for a userid that is already stored
     * later sends findByUserId down its duplicate path.
     */
    public void addRight(CallRightEntity entity) {
        addCallRight(entity);
    }

    @Override
    public long insert(CallRightEntity entity) {
        return dao.insert(entity);
    }

    @Override
    public boolean update(CallRightEntity entity) {
        dao.update(entity);
        return true;
    }

    public void setRight(String userId, int right) {
        CallRightEntity entity = findByUserId(userId);
        if (entity != null) {
            entity.setRight(right);
            update(entity);
        }
    }

    public long insertOrReplace(CallRightEntity entity) {
        return dao.insertOrReplace(entity);
    }

    @Override
    public void createTable() {

    }
}
