/*
 * Caches expression entities in a greenDAO table and supports inserts, sorted and filtered loads,
 * several delete paths and a merge-style upsert. One lazily built instance is shared, created with
 * the session's database name on the first getInstance call, and createTable clears it so the next
 * call builds a new one. Lookups by express id go through findByExpressId, which also repairs
 * duplicate rows, and deleteByExpressId, deleteEntities and upsertAll all rely on it. Several
 * query and delete methods swallow exceptions and return null or true instead of throwing.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ExpressionDao extends BaseDao<ExpressionEntity> {
    public static final String TABLE_NAME = "tab_dynamic_notice";
    private ExpressionEntityDao dao;//数据操作对象
    private static volatile ExpressionDao instance;

    private ExpressionDao(String indentify) {
        super(indentify);
        dao = DaoManager.getInstance().getExpressionEntityDao();
    }

    /**
     * Double-checked locking on the volatile field means other threads only see a fully built
     * instance. The database name is read once, so a later session change is only picked up after
     * createTable resets the field.
     */
    public static ExpressionDao getInstance() {
        if (instance == null) {
            synchronized (ExpressionDao.class) {
                if (instance == null) {
                    String indentify = UserSession.getInstance().getDbName();
                    instance = new ExpressionDao(indentify);
                }
            }
        }
        return instance;
    }

    @Override
    public long insert(ExpressionEntity entity) {
        // A null entity returns 0 without touching the database. insertOrReplace means an entity
        // whose key matches a stored row overwrites that row.
        if (entity == null) {
            return 0;
        }
        return dao.insertOrReplace(entity);
    }

    @Override
    public void createTable() {
        // Nothing is created here. The shared instance is dropped so that the next getInstance
        // call rebuilds the DAO with the database name current at that moment.
        instance = null;
    }


    public List<ExpressionEntity> loadAll() {
        return dao.loadAll();
    }

    public List<ExpressionEntity> loadAllSortedByTime() {
        try {
            // Rows come back newest Time first. A failure yields null, not an empty list, so
            // callers must handle both.
            return dao.queryBuilder().orderDesc(ExpressionEntityDao.Properties.Time).list();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean deleteAll() {
        dao.deleteAll();
        // Reports true unconditionally, so callers cannot detect a failed delete.
        return true;
    }

    public void saveAll(List<ExpressionEntity> expressionEntities) {
        // A null or empty list causes no write. Otherwise the whole list is written in one
        // transaction.
        if (ObjectChecks.isEmpty(expressionEntities)) {
            return;
        }
        dao.insertOrReplaceInTx(expressionEntities);
    }

    public void update(List<ExpressionEntity> expressionEntities) {
        dao.updateInTx(expressionEntities);
    }

    public boolean deleteByType(int type) {
        try {
            // Matching rows are loaded first and then removed together with deleteInTx. Any
            // failure is swallowed and the method still returns true.
            List<ExpressionEntity> deleteEntities = dao.queryBuilder().where(ExpressionEntityDao.Properties.ExpressType.eq(type)).build().list();
            if (ObjectChecks.isNotEmpty(deleteEntities)) {
                dao.deleteInTx(deleteEntities);
            }
        } catch (Exception e) {

        }
        return true;
    }

    public boolean deleteByIds(List<Long> ids) {
        // Returns false only for a null or empty id list. A failing deleteByKeyInTx still returns
        // true.
        if (ObjectChecks.isEmpty(ids)) {
            return false;
        }
        try {
            dao.deleteByKeyInTx(ids);
        } catch (Exception e) {

        }
        return true;
    }

    public boolean deleteByExpressId(String expressId) {
        if (ObjectChecks.isEmpty(expressId)) {
            return false;
        }
        try {
            // findByExpressId may already have deleted an older duplicate. For example, with rows
            // _id 4 and 9, row 4 goes inside the lookup and row 9 goes here, so both are gone.
            ExpressionEntity deleteEntity = findByExpressId(expressId);
            if (deleteEntity != null) {
                dao.delete(deleteEntity);
            }
        } catch (Exception e) {

        }
        return true;
    }

    public boolean deleteEntities(List<ExpressionEntity> entities) {
        if (ObjectChecks.isEmpty(entities)) {
            return false;
        }
        try {
            List<ExpressionEntity> deleteEntities = new ArrayList<>();
            for (ExpressionEntity entity : entities) {
                // Each input is matched by its express id, not its own key, and inputs with no
                // stored row are skipped. Deletes run one by one outside a transaction, so an
                // exception stops the loop but keeps the earlier deletes.
                ExpressionEntity deleteEntity = findByExpressId(entity.getExpressId());
                if (deleteEntity != null) {
                    dao.delete(deleteEntity);
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    public List<ExpressionEntity> loadByType(int type) {
        try {
            // Highest _id first; null on failure.
            return dao.queryBuilder().where(ExpressionEntityDao.Properties.ExpressType.eq(type)).orderDesc(ExpressionEntityDao.Properties._id).list();
        } catch (Exception e) {
            return null;
        }
    }

    //有重复数据时删除最早的一条，返回最新的一条
    public ExpressionEntity findByExpressId(String express_id) {
        if (StringUtils2.isBlank(express_id))
            return null;
        ExpressionEntity entity = null;
        try {
            entity = dao.queryBuilder().where(ExpressionEntityDao.Properties.ExpressId.eq((Object) express_id)).build().unique();
        } catch (Exception e) {
            // unique() throws DaoException when more than one row matches. The fallback then lists
            // matches by ascending _id, deletes only the first and returns the last. With _id 4, 7
            // and 9, row 4 is deleted, 9 is returned and 7 survives, so the next lookup repeats
            // the cleanup. Other exceptions, or a list of one row or none, leave null.
            if (e instanceof DaoException) {
                List<ExpressionEntity> list = dao.queryBuilder()
                        .where(ExpressionEntityDao.Properties.ExpressId.eq((Object) express_id))
                        .orderAsc(ExpressionEntityDao.Properties._id)
                        .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    // The report carries the match count, the express id, the creation times of
                    // the two oldest rows and the exception message.
                    String detail = "第二条创建时间:" + list.get(0).getCreateTime() + "第一条创建时间:" + list.get(1).getCreateTime();
                    BuglyHelper.reportHint("", "ExpressionDBDao findOnByExpressionId 异常数据:" + list.size() + "" + express_id + "}," + detail + "error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public void upsertAll(List<ExpressionEntity> entities) {
        if (ObjectChecks.isEmpty(entities)) {
            return;
        }
        for (ExpressionEntity expressionEntity : entities) {
            // A stored match lends its _id and createTime, so the later insertOrReplace overwrites
            // that row and keeps its original creation time.
            ExpressionEntity entity = findByExpressId(expressionEntity.getExpressId());
            if (entity != null) {
                expressionEntity.set_id(entity.get_id());
                expressionEntity.setCreateTime(entity.getCreateTime());
                // The update time is set on the stored copy. A non-positive incoming time takes
                // that value, so 0 becomes the current milliseconds.
                entity.setUpdateTime(System.currentTimeMillis());
                if (expressionEntity.getTime() <= 0)
                    expressionEntity.setTime(entity.getUpdateTime());
            }
        }
        // All entities are written in one transaction. Entities without a stored match are
        // inserted as given.
        dao.insertOrReplaceInTx(entities);
    }

    public boolean deleteById(long id) {
        // Returns true regardless of whether a row had that key.
        dao.deleteByKey(id);
        return true;
    }
}
