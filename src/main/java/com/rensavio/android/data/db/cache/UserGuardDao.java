/*
 * Stores guard entries that belong to a relation userid. addGuard stamps that id onto each entity
 * before inserting it, and the same id is the key for listing and bulk deletion.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserGuardEntityDao;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.obdario.common.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class UserGuardDao extends BaseDao<UserGuardEntity> {

    public static final String TABLE_NAME = "tab_user_guard";
    private UserGuardEntityDao dao;

    public UserGuardDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getUserGuardEntityDao();
    }

    public synchronized boolean addGuard(String relationUserId, UserGuardEntity userGuardEntity) {
        // This runs before the try, so a null entity throws NullPointerException to the caller;
        // insert failures inside the try return false.
        userGuardEntity.setRelation_userid(relationUserId);
        try {
            return insert(userGuardEntity) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean deleteByRelationUserId(String relationId) {
        if (StringUtils2.isBlank(relationId)) {
            return false;
        }
        // Removes every entry for the relation id and reports true even when none matched.
        dao.queryBuilder()
                .where(UserGuardEntityDao.Properties.Relation_userid.eq(relationId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    public synchronized ArrayList<UserGuardEntity> findByRelationUserId(String relationId) {
        if (StringUtils2.isBlank(relationId)) {
            return null;
        }
        List<UserGuardEntity> list = dao.queryBuilder()
                .where(UserGuardEntityDao.Properties.Relation_userid.eq(relationId))
                .build()
                .list();

        // A blank id gives null, while no matches give an empty list. The cast needs the query's
        // list to be an ArrayList at runtime, otherwise it throws ClassCastException.
        return (ArrayList<UserGuardEntity>) list;
    }

    @Override
    public long insert(UserGuardEntity entity) {
        return dao.insert(entity);
    }

    @Override
    public void createTable() {

    }
}
