/*
 * Manages the login-account rows through the greenDAO UserLoginEntityDao of the current user's
 * session, keeping one row per userid. Inserts delete earlier rows for the same userid first.
 * Updates look up the existing row and copy its _id onto the new entity. Raw SQL writes and delete
 * queries are followed by detachAll, so entities cached in greenDAO's identity scope cannot show
 * the old values. All public operations are synchronized on the instance.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserLoginEntityDao;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;

import org.greenrobot.greendao.Property;

import java.util.List;

/**
 * 登录过的账号（tab_user_login），每个 userid 一行；最近一次登录按 userloginTime 排序取得。
 */
public class UserLoginCache extends BaseDao<UserLoginEntity> {

    public static final String TABLE_NAME = "tab_user_login";
    private UserLoginEntityDao dao;

    public UserLoginCache(String dbName) {
        super(dbName);
        // Taken from DaoManager when the object is built, so this instance keeps working on that
        // session even after a user switch.
        dao = DaoManager.getDaoSession().getUserLoginEntityDao();
    }

    public synchronized boolean insertEntity(UserLoginEntity entity) {
        if (entity == null) {
            return false;
        }
        // Deleting first keeps one row per userid. An empty userid deletes nothing, and the insert
        // still goes ahead.
        deleteByUserId(entity.getUserid());
        return insert(entity) > 0;
    }

    /** 按 userid 覆盖已有的行；没有时返回 false */
    public synchronized boolean updateEntity(UserLoginEntity entity) {
        // A null entity or an unknown userid both end in false without writing anything.
        UserLoginEntity old = entity == null ? null : findByUserId(entity.getUserid());
        if (old == null) {
            return false;
        }
        // Copying the stored _id makes update hit that row; without it update would target the
        // entity's own id.
        entity.set_id(old.get_id());
        return update(entity);
    }

    /** 更新该账号保存的密码 */
    public synchronized boolean updateField(String userid, String password) {
        UserLoginEntity entity = findByUserId(userid);
        if (entity == null) {
            return false;
        }
        entity.setUserPassword(password);
        // Writes the whole row back through the DAO directly, so the other fields keep the values
        // just loaded.
        dao.update(entity);
        return true;
    }

    /** 把所有账号的一列（如 isblank）设为 value；未知的列返回 false */
    public synchronized boolean setField(String column, String value) {
        for (Property property : dao.getProperties()) {
            // The column is matched against greenDAO's column names, and the primary key is
            // excluded. A name not found there issues no SQL; the value is bound as a parameter
            // and applies to every row.
            if (!property.primaryKey && property.columnName.equals(column)) {
                dao.getDatabase().execSQL("UPDATE " + UserLoginEntityDao.TABLENAME + " SET \"" + property.columnName + "\"=?",
                        new Object[]{value});
                // The raw UPDATE bypasses greenDAO's entity cache, so cached entities are detached
                // to make later loads read the new value.
                dao.detachAll();
                return true;
            }
        }
        return false;
    }

    public synchronized boolean deleteByUserId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return false;
        }
        dao.queryBuilder().where(UserLoginEntityDao.Properties.Userid.eq(userid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The delete query does not detach the entities it removes, so the cache is cleared here
        // to keep deleted rows from being returned.
        dao.detachAll();
        return true;
    }

    /** 最近一次登录的账号，没有时为 null */
    public synchronized UserLoginEntity findLogin() {
        // Sorted by userloginTime, newest first, with limit 1; ties are resolved in whatever order
        // the database returns.
        List<UserLoginEntity> list = dao.queryBuilder()
                .orderDesc(UserLoginEntityDao.Properties.UserloginTime)
                .limit(1).build().list();
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized boolean existsUser(String userid) {
        return findByUserId(userid) != null;
    }

    private UserLoginEntity findByUserId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return null;
        }
        List<UserLoginEntity> list = dao.queryBuilder()
                .where(UserLoginEntityDao.Properties.Userid.eq(userid)).limit(1).build().list();
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void createTable() {

    }
}
