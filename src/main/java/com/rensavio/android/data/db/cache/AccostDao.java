/*
 * Keeps one row per blog id holding the user and the first and latest greeting times, through an
 * AccostEntityDao from the shared session. recordCall finds the row with findByBlogId, updates it
 * or builds a new one, then writes it with insertOrReplace. findByBlogId repairs duplicate rows it
 * runs into.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AccostEntityDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 缓存打招呼数据
 */
public class AccostDao extends BaseDao<AccostEntity> {

    public static final String TABLE_NAME = "tab_accost";
    private AccostEntityDao entityDao;

    public AccostDao(String strDatabaseName){
        super(strDatabaseName);
        // Taken from the session cached for this database name, so it is shared with other DAOs of
        // that name.
        entityDao = this.database.getDaoSession().getAccostEntityDao();
    }

    @Override
    public void createTable() {

    }

    @SuppressWarnings("unchecked")
    public synchronized AccostEntity findByBlogId(String blogId) {
        AccostEntity record = null;
        if(StringUtils2.isBlank(blogId)){
            return null;
        }

        try {
            // LIKE without wildcards matches the exact text, but % or _ in blogId act as patterns;
            // unique() gives null on no match and throws DaoException on several.
            record = entityDao.queryBuilder().where(AccostEntityDao.Properties.Blog_id.like(blogId)).unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<AccostEntity> li = entityDao.queryBuilder().where(AccostEntityDao.Properties.Blog_id.like(blogId)).orderAsc(AccostEntityDao.Properties._id).build().list();
                // Example: matches with _id 4, 7 and 9 delete 4 and return 9; 7 stays, so the next
                // lookup takes this path again. Other exceptions leave record null.
                if (ObjectUtils.isNotEmpty(li) && li.size() > 1) {
                    BuglyHelper.logError("DBDAO", "AccostEntityDao findEntityByBlogId 异常数据:" + li.size() + "条->{"
                            + blogId + "},error:" + e.getLocalizedMessage());
                    // 删除第一条重复数据，返回最后一条
                    entityDao.deleteByKey(li.get(0).get_id());
                    record = li.get(li.size() - 1);
                }
            }
        }
        return record;
    }

    @Override
    public synchronized long insertOrReplace(AccostEntity accost) {
        // Locks on this like findByBlogId; recordCall takes the two locks one after the other, not
        // as one step.
        return entityDao.insertOrReplace(accost);
    }

    /**
     * 打招呼成功后，保存数据库
     *
     * @param time
     * @param blogId
     * @param userId
     * @return
     */
    public boolean recordCall(long time, String blogId, String userId) {
        AccostEntity cob = findByBlogId(blogId);
        if (cob != null) {
            cob.setCall_time(time);
            cob.setUser_id(userId);
            // Zero means no first time is stored yet, so it is filled once and then kept.
            if (cob.getCall_time_first() == 0) {
                cob.setCall_time_first(time);
            }
        } else {
            cob = new AccostEntity();
            cob.setUser_id(userId);
            cob.setBlog_id(blogId);
            cob.setCall_time(time);
            cob.setCall_time_first(time);
        }
        try {
            return entityDao.insertOrReplace(cob) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void insertAll(List<AccostEntity> accosts) {
        // Deletes the given entities in one transaction; nothing is inserted.
        entityDao.deleteInTx(accosts);
    }

    /**
     * 获取表中所有数据
     */
    public List<AccostEntity> getDynamicList() {
        try {
            return entityDao.loadAll();
        } catch (Exception e) {
            BuglyHelper.logError("数据库", "AccostDBDao getDynamicList:" + e.getLocalizedMessage());
            // Callers get null on error and an empty list on an empty table.
            return null;
        }
    }
}
