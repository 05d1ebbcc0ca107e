/*
 * Reads and writes user profile rows keyed by a userid column. Most methods load the row through
 * findOneByUserId, set fields, and write it back with update or insertOrReplace. When one userid
 * has several rows, findOneByUserId deletes the oldest by _id. Save paths copy the stored _id onto
 * the incoming entity first, so insertOrReplace overwrites the existing row instead of adding a
 * duplicate, and nested calls between synchronized methods re-enter the same monitor.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserEntityDao;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class UserDao extends BaseDao<UserEntity> {

    public static final String TABLE_NAME = "tab_user_detial";

    private static final String TAG = "UserDBDao";

    private UserEntityDao dao;

    public UserDao(String userId) {
        super(userId);
        dao = DaoManager.getDaoSession().getUserEntityDao();
    }

    /**
     * Upserts one field. An empty userId or value skips the write, and an unknown userid gets a
     * new row with the userid and friendly value set.
     */
    public void updateFriendly(String userId, String user_friendly) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(user_friendly)) {
            return;
        }

        UserEntity userEntity = findOneByUserId(userId);
        if (userEntity == null) {
            // A new entity gets the userid so that later userid lookups find the stored row.
            userEntity = new UserEntity();
            userEntity.setUserid(userId);
        }
        userEntity.setFriendly(user_friendly);

        insertOrReplace(userEntity);
    }

    public synchronized boolean addUser(UserEntity user) {
        if (user == null) {
            return false;
        }
        // Same as saveUser. Without a _id the stored row for the userid, if any, is replaced.
        UserEntity old = findExisting(user);
        // Taking the stored _id makes insertOrReplace overwrite that row by primary key instead of
        // adding a second row for the userid.
        if (old != null) {
            user.set_id(old.get_id());
        }
        return insertOrReplace(user) > 0;
    }

    /**
     * 新增或更新
     */
    public synchronized boolean saveUser(UserEntity user) {
        if (user == null) {
            return false;
        }
        UserEntity old = findExisting(user);
        if (old != null) {
            user.set_id(old.get_id());
        }
        return insertOrReplace(user) > 0;
    }

    /**
     * There is no blank check here: the delete runs for any userId and reports true even when
     * nothing matched. Cached entities stay attached to the session.
     */
    public synchronized boolean delete(String userId) {
        dao.queryBuilder()
                .where(UserEntityDao.Properties.Userid.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Only rows already stored are changed; an unknown userid returns false without inserting
     * anything.
     */
    public synchronized boolean updatePictures(String userId, String pictures) {
        UserEntity user = findOneByUserId(userId);
        if (user == null) {
            return false;
        }
        user.setPictrues(pictures);
        dao.update(user);
        return true;
    }

    public synchronized UserEntity getByUserId(String userid) {
        return findOneByUserId(userid);
    }

    /**
     * Any exception, including more than one row for the name, yields null. Unlike
     * findOneByUserId, this lookup does no duplicate handling.
     */
    public synchronized UserEntity findByUsername(final String username) {
        if (StringUtils2.isBlank(username)) {
            return null;
        }
        UserEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(UserEntityDao.Properties.Username.eq(username))
                    .build()
                    .unique();
        } catch (Exception e) {

        }
        return entity;
    }

    public boolean updateInvisibleList(String userId, String list, String status) {
        // Only userId and list are checked; status is written as given, even when empty or null.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(list)) {
            return false;
        }

        UserEntity userEntity = findOneByUserId(userId);
        if (userEntity == null) {
            // As in updateFriendly, a newly created entity gets the userid.
            userEntity = new UserEntity();
            userEntity.setUserid(userId);
        }
        userEntity.setInvisible_list(list);
        userEntity.setBadge_invisible_status(status);

        // Returns whether the write stored a row.
        return insertOrReplace(userEntity) > 0;
    }

    public synchronized boolean updateUser(UserEntity entity) {
        if (entity == null) {
            return false;
        }
        return update(entity);
    }

    @Override
    public synchronized long insert(UserEntity entity) {
        return dao.insert(entity);
    }

    @Override
    public synchronized boolean update(UserEntity entity) {
        // hasKey is false for an entity without a _id, so such an entity is not written and the
        // call reports false.
        if (dao.hasKey(entity)) {
            dao.update(entity);
            return true;
        }
        return false;
    }

    public synchronized boolean updateRemarkName(String userId, String remarkName) {
        if (!existsByUserId(userId)) {
            return false;
        }
        UserEntity userEntity = findOneByUserId(userId);
        if (userEntity == null) {
            return false;
        }
        userEntity.setRemarkName(remarkName);
        return update(userEntity);
    }

    public synchronized boolean updateLiveCar(String userId, String liveCar) {
        UserEntity user = findOneByUserId(userId);
        if (user == null) {
            return false;
        }
        user.setUser_livecar(liveCar);
        dao.update(user);
        return true;
    }

    @Override
    public synchronized long insertOrReplace(UserEntity user) {
        if (user == null) {
            return 0;
        }
        return dao.insertOrReplace(user);
    }

    /**
     * Looks up the entity's userid and copies the stored _id onto it, so update targets that row.
     * For example, an incoming entity for a userid stored with _id 7 is written to row 7. An
     * unknown userid returns false, and nothing is inserted.
     */
    public synchronized boolean updateIfExists(UserEntity entity) {
        if (entity == null) {
            return false;
        }

        UserEntity old = getByUserId(entity.getUserid());
        if (old == null) {
            return false;
        }
        entity.set_id(old.get_id());
        return update(entity);
    }

    /**
     * The argument order differs from the setters: heartShow goes to msglist_redheart_show and
     * friendlyShow goes to msglist_friendly.
     */
    public synchronized boolean updateProfile(String userId, String friendly, String heartShow, String friendlyShow) {
        UserEntity userEntity = findOneByUserId(userId);
        if (userEntity == null) {
            return false;
        }

        userEntity.setFriendly(friendly);
        userEntity.setMsglist_friendly(friendlyShow);
        userEntity.setMsglist_redheart_show(heartShow);
        dao.update(userEntity);
        return true;
    }

    /**
     * data is written to soundsign_praised and payData to soundsignpraise.
     */
    public synchronized boolean updateSoundSign(String userId, String data, String payData) {
        UserEntity user = findOneByUserId(userId);
        if (user == null) {
            return false;
        }

        user.setSoundsign_praised(data);
        user.setSoundsignpraise(payData);
        dao.update(user);
        return true;
    }

    /**
     * Returns 0 when the row is missing or its timestamp text is empty. markAccost stores the
     * millisecond count as text, and non-numeric text makes Long.parseLong throw
     * NumberFormatException to the caller.
     */
    public long getAccostTimestampByUserId(String userid) {
        long timestamp = 0;
        UserEntity userEntity = findOneByUserId(userid);
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getAccost_timestamp())) {
            timestamp = Long.parseLong(userEntity.getAccost_timestamp());
        }

        return timestamp;
    }

    /**
     * Unlike the other lookups here, a blank userId is reported through BuglyHelper before null is
     * returned.
     */
    public synchronized UserEntity findOneByUserId(final String userId) {
        if (StringUtils2.isBlank(userId)) {
            BuglyHelper.reportMessage("UserDBDao findOneEntityByUserId 异常数据: " + "userId 为空");
            return null;
        }
        UserEntity user = null;
        try {
            user = dao.queryBuilder()
                    .where(UserEntityDao.Properties.Userid.eq(userId))
                    .build().unique();
        } catch (Exception e) {

            // On duplicates, the oldest row by _id is deleted and the newest is returned. Only
            // that one row is deleted per call, and the report includes the first two _id values.
            if (e instanceof DaoException) {
                List<UserEntity> list = dao.queryBuilder().where(UserEntityDao.Properties.Userid.eq(userId))
                        .orderAsc(UserEntityDao.Properties._id)
                        .build().list();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("DBDAO", "UserDBDao findOneEntityByUserId 异常数据:" + list.size() + "条->{" + userId + "}，0：" + list.get(0).get_id() + ",1:" + list.get(1).get_id() + ",error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    user = list.get(list.size() - 1);
                }
            }
        }

        return user;
    }

    public synchronized boolean existsByUserId(String userId) {
        return findOneByUserId(userId) != null;
    }

    public synchronized boolean updateFollowing(String userId, String following) {
        // An empty following value skips both the lookup and the write.
        if (!TextUtils.isEmpty(following)) {
            UserEntity userEntity = findOneByUserId(userId);
            if (userEntity == null) {
                return false;
            }
            userEntity.setFollowing(following);
            dao.update(userEntity);
        }
        return false;
    }

    @Override
    public void createTable() {

    }

    /**
     * 标记是否打招呼
     */
    public void markAccost(String userId, boolean isHollow) {

        // For an existing row, sets the accost time to now, and sets the hollow flag to "1" only
        // when isHollow is false. Unknown users are skipped and any exception is swallowed.
        try {
            UserEntity userEntity = getByUserId(userId);
            if (userEntity != null) {
                userEntity.setAccost_timestamp(String.valueOf(System.currentTimeMillis()));
                if (!isHollow) {
                    userEntity.setMsglist_hollow_show("1");
                }
                dao.update(userEntity);
            }
        } catch (Exception e) {

        }
    }

    /**
     * With a _id, the row is loaded by primary key, and null comes back if that row no longer
     * exists, without trying the userid. Without a _id, the userid lookup is used.
     */
    public UserEntity findExisting(UserEntity user) {
        if (user == null) {
            return null;
        } else if (dao.hasKey(user)) {
            return dao.load(user.get_id());
        } else {
            return findOneByUserId(user.getUserid());
        }
    }

    public synchronized UserEntity queryByUserId(String userId) {
        return findOneByUserId(userId);
    }

    /** Inserts the entity or replaces the stored row; false for null. */
    public synchronized boolean saveOrUpdate(UserEntity entity) {
        if (entity == null) {
            return false;
        }
        return insertOrReplace(entity) > 0;
    }

    /** Single-value update of the stored row: the remark name. */
    public synchronized boolean updateValue(String userId, String value) {
        return updateRemarkName(userId, value);
    }

    /**
     * Writes one column, named as in the table (e.g. "friendly"), of the user's row. Unknown
     * columns and blank user ids are ignored and report false.
     */
    public synchronized boolean updateColumns(String userId, String column, String value) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(column)) {
            return false;
        }
        // Finds the property whose column name matches the argument, ignoring case, and whose type
        // is String. Non-String columns are handled like unknown ones.
        for (org.greenrobot.greendao.Property property : dao.getProperties()) {
            if (property.columnName.equalsIgnoreCase(column) && property.type == String.class) {
                // The column name written into the SQL comes from the dao's own property list,
                // never from the caller's text. value and userId are bound as parameters.
                dao.getDatabase().execSQL("UPDATE " + UserEntityDao.TABLENAME + " SET \"" + property.columnName
                        + "\"=? WHERE \"" + UserEntityDao.Properties.Userid.columnName + "\"=?", new Object[]{value, userId});
                // The raw UPDATE bypasses the session cache, so cached entities are detached and
                // later loads read the new value from the table.
                dao.detachAll();
                return true;
            }
        }
        return false;
    }
}
