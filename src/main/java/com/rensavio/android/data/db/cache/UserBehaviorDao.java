/*
 * Stores behaviour rows keyed by a target user id string through greenDAO. Lookups by that id
 * repair duplicates: when unique() throws because several rows match, the rows sorted by _id are
 * reported, the oldest is deleted and the newest is returned. saveOrUpdate builds on that lookup
 * to keep one row per target user.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserBehaviorDao extends BaseDao<UserBehaviorEntity> {

    public static final String TABLE_NAME = "UserBehavior";
    private UserBehaviorEntityDao dao = DaoManager.getDaoSession().getUserBehaviorEntityDao();

    public UserBehaviorDao(String dbName) {
        super(dbName);
    }

    /**
     * Writes by primary key through greenDAO. Unlike saveOrUpdate, it does not look up an existing
     * row for the same toUserId.
     */
    public void save(UserBehaviorEntity entity) {
        if (entity == null) {
            return;
        }
        dao.insertOrReplace(entity);
    }

    public UserBehaviorEntity findOneByToUserId(String toUserId) {

        if (StringUtils2.isBlank(toUserId)) {
            return null;
        }

        UserBehaviorEntity entity = null;
        try {
            QueryBuilder<UserBehaviorEntity> qb = dao.queryBuilder();
            qb.where(UserBehaviorEntityDao.Properties.ToUserId.eq((Object) toUserId));
            entity = qb.build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                QueryBuilder<UserBehaviorEntity> qb = dao.queryBuilder();
                List<UserBehaviorEntity> list = qb.where(UserBehaviorEntityDao.Properties.ToUserId.eq((Object) toUserId))
                        .orderAsc(new Property[]{UserBehaviorEntityDao.Properties._id}).build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("DBDAO", "GreenDao 查询异常数据: UserBehaviorDBDao findOneEntityByUserId" + list.size() + "条->{"
                            + toUserId + "}" + ",error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    // For example, _id 2 and 6 for one user delete 2 and return 6.
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public UserBehaviorEntity findByToUserId(String toUserId) {
        return findOneByToUserId(toUserId);
    }

    /**
     * Removes every row with this toUserId, duplicates included, in one delete statement, without
     * detaching cached entities.
     */
    public void delete(String toUserId) {
        QueryBuilder<UserBehaviorEntity> qb = dao.queryBuilder();
        qb.where(UserBehaviorEntityDao.Properties.ToUserId.eq((Object) toUserId));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns -1 for a null entity, otherwise the key greenDAO reports.
     */
    @Override
    public long insertOrReplace(UserBehaviorEntity entity) {
        if (entity == null) {
            return -1;
        }
        return dao.insertOrReplace(entity);
    }

    public List<UserBehaviorEntity> findAll() {
        return dao.loadAll();
    }

    /**
     * Always returns true; a failure in greenDAO surfaces as an exception rather than as false.
     */
    @Override
    public boolean update(UserBehaviorEntity entity) {
        dao.update(entity);
        return true;
    }

    /**
     * entity must be non-null. Copying the stored _id makes update overwrite that row. When no row
     * exists, including for a blank toUserId, insertOrReplace adds it.
     */
    public void saveOrUpdate(UserBehaviorEntity entity) {
        UserBehaviorEntity updateEntity = findOneByToUserId(entity.getToUserId());

        try {
            if (updateEntity != null) {
                // 先把数据库中已存记录的_id设置给要更新的实体
                entity.set_id(updateEntity.get_id());
                dao.update(entity);
            } else {
                dao.insertOrReplace(entity);
            }
        } catch (Exception e) {
        }

    }

    public void clearAll() {
        dao.deleteAll();
    }

    @Override
    public void createTable() {

    }
}
