/*
 * Stores login records in a UserLoginCache on the user's "_users.db" file. Each record holds the
 * user name, country, password, token, user id, isblank flag, gender, avatar and login time.
 * getInstance keeps one shared instance, replaces it when DBManager returns a different database
 * object, and rebuilds the static cache on every call. Each write converts UserLoginInfo to
 * UserLoginEntity with toEntity, and each read converts back with toInfo. The many short methods
 * at the end are aliases that forward to these.
 */
package com.obdario.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.UserLoginCache;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserLoginDao extends BaseDao {
    public static UserLoginDao          instance;
    /**
     * Static and replaced on each getInstance call; it must be set before any instance method uses
     * it.
     */
    private static UserLoginCache userDb;
    public static Lock                  lock             = new ReentrantLock();

    public UserLoginDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + UserLoginDao.tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,loginUserName text,userCountry text,userPassword text,token text,userid text,isblank text,gender text,avatar text,userloginTime text);";

    public static final String tableName        = "tab_user_login";

    /**
     * A null info maps to null; nine fields are copied.
     */
    private UserLoginEntity toEntity(UserLoginInfo userLoginInfo){
        if (userLoginInfo == null){
            return null;
        }
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginUserName(userLoginInfo.getLoginUserName());
        userLoginEntity.setUserCountry(userLoginInfo.getUserCountry());
        userLoginEntity.setUserPassword(userLoginInfo.getUserPassword());
        userLoginEntity.setToken(userLoginInfo.getToken());
        userLoginEntity.setUserid(userLoginInfo.getUserid());
        userLoginEntity.setIsblank(userLoginInfo.getIsblank());
        userLoginEntity.setAvatar(userLoginInfo.getAvatar());
        userLoginEntity.setGender(userLoginInfo.getGender());
        userLoginEntity.setUserloginTime(userLoginInfo.getUserloginTime());
        return userLoginEntity;
    }

    /**
     * The database is compared by reference. On an exception the trace is printed and the current
     * instance, possibly null, is returned.
     */
    public static UserLoginDao getInstance(String userId) {
        lock.lock();
        try {
            // A new instance is needed when the user's database has changed
            if (instance == null) {
                instance = new UserLoginDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else {
                if (instance.database != DBManager.getInstance().getDatabase(userId)) {
                    instance = new UserLoginDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                }
            }
            userDb = new UserLoginCache(userId+"_users.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }

    public synchronized boolean save(UserLoginInfo user) {
        // A null user reaches the cache as a null entity.
        return userDb.insertEntity(toEntity(user));
    }

    public synchronized boolean update5(UserLoginInfo user) {
        return userDb.updateEntity(toEntity(user));
    }

    private UserLoginInfo toInfo(UserLoginEntity userLoginEntity){
        // queryLogin relies on this: a null entity from findLogin becomes a null result.
        if (userLoginEntity == null){
            return null;
        }
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        userLoginInfo.setLoginUserName(userLoginEntity.getLoginUserName());
        userLoginInfo.setUserCountry(userLoginEntity.getUserCountry());
        userLoginInfo.setUserPassword(userLoginEntity.getUserPassword());
        userLoginInfo.setToken(userLoginEntity.getToken());
        userLoginInfo.setUserid(userLoginEntity.getUserid());
        userLoginInfo.setIsblank(userLoginEntity.getIsblank());
        userLoginInfo.setAvatar(userLoginEntity.getAvatar());
        userLoginInfo.setGender(userLoginEntity.getGender());
        userLoginInfo.setUserloginTime(userLoginEntity.getUserloginTime());
        return userLoginInfo;
    }


    /**
     * Takes the user id first; the password aliases below reorder their arguments to match.
     */
    public synchronized boolean updateField(String userid, String value) {
        return userDb.updateField( userid, value);
    }

    public synchronized boolean delete(String userid) {
        return userDb.deleteByUserId(userid);
    }

    public synchronized UserLoginInfo  queryLogin() {
        return toInfo(userDb.findLogin());
    }

    /**
     * Forwards any field name and value as given; this class applies no check on type.
     */
    public synchronized boolean setField(String type, String value) {
        return userDb.setField(type, value);
    }

    public synchronized boolean hasUser(String userId){
        return userDb.existsUser(userId);
    }

    /**
     * Alias of getInstance, with the same lock and swap rules.
     */
    public static UserLoginDao get(String userId) {
        return getInstance(userId);
    }

    public synchronized boolean insert(UserLoginInfo user) {
        // Monitors are reentrant, so these synchronized aliases can call the synchronized
        // originals without blocking.
        return save(user);
    }

    public synchronized boolean update(UserLoginInfo user) {
        return update5(user);
    }

    public synchronized boolean exists(String userId) {
        return hasUser(userId);
    }

    public synchronized boolean updatePassword(String pwd, String userId) {
        // updatePassword("p1", "u1") becomes updateField("u1", "p1"). updateLoginPassword does the
        // same, so both write through the one cache call.
        return updateField(userId, pwd);
    }

    public synchronized boolean updateLoginPassword(String pwd, String userId) {
        return updateField(userId, pwd);
    }

    public synchronized boolean deleteByUserId(String userId) {
        return delete(userId);
    }

    public synchronized UserLoginInfo queryLatest() {
        // Returns whatever findLogin yields, converted by toInfo; null stays null.
        return queryLogin();
    }
}
