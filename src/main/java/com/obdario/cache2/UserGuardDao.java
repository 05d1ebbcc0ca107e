/*
 * Stores the guard entries attached to a user, each row carrying the guard's profile and watch
 * details, through a UserGuardCache on the user's "_users.db" file. getInstance swaps the shared
 * instance when DBManager returns a different database object and rebuilds the static cache on
 * every call. Writes convert UserGuardInfo to UserGuardEntity with toEntity, and reads map each
 * entity back with toInfo. Both copy the watch and anonymity fields only when they hold a value.
 */
package com.obdario.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.UserGuardCache;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserGuardDao extends BaseDao {

    public static UserGuardDao          instance;
    /**
     * Private and static, so every instance uses the cache built by the latest getInstance call.
     * That call must run before delete, queryByUserId or save.
     */
    private static UserGuardCache userDb;
    public static Lock lock      = new ReentrantLock();

    public UserGuardDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + UserGuardDao.tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,avatar text,username text,nickname text,k_word text,friendly text,is_angel text,watch_type text,watch_honor_level text,watch_honor text,watch_name text,anonymity text,relation_userid text);";

    public static final String tableName        = "tab_user_guard";


    /**
     * On any exception the trace is printed and the current instance, possibly null, is returned.
     */
    public static UserGuardDao getInstance(String userId) {
        lock.lock();
        try {
            // A new instance is needed when the user's database has changed
            if (instance == null) {
                instance = new UserGuardDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else {
                if (instance.database != DBManager.getInstance().getDatabase(userId)) {
                    instance = new UserGuardDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                }
            }
            userDb = new UserGuardCache(userId+"_users.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }

    public ArrayList<UserGuardInfo> toInfoList(ArrayList<UserGuardEntity> userGuardEntityList){
        // Returns a new list in input order; an empty input yields an empty list.
        ArrayList<UserGuardInfo> userGuardInfoList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(userGuardEntityList)){
            for (UserGuardEntity userGuardEntity : userGuardEntityList) {
                userGuardInfoList.add(toInfo(userGuardEntity));
            }
        }
        return userGuardInfoList;
    }

    public synchronized boolean delete(String userId){
        // The id goes to deleteByRelationUserId, and queryByUserId passes its id to
        // findByRelationUserId, so both use the same key.
        return userDb.deleteByRelationUserId(userId);
    }

    public synchronized ArrayList<UserGuardInfo> queryByUserId( String userId) {
        return toInfoList(userDb.findByRelationUserId(userId));
    }

    public UserGuardEntity toEntity(UserGuardInfo info){
        // info must be non-null. The seven profile fields are copied as they are, even when null.
        UserGuardEntity entity = new UserGuardEntity();
        entity.setAvatar(info.getAvatar());
        entity.setUserid(info.getUserid());
        entity.setUsername(info.getUsername());
        entity.setNickname(info.getNickname());
        entity.setFriendly(info.getFriendly());
        entity.setK_word(info.getK_word());
        entity.setIs_angel(info.getIs_angel());
        // Watch fields are copied only when non-null and non-empty. An empty string in the model
        // therefore leaves the new entity's default in place instead of overwriting it.
        if (!StringUtils2.isNullOrEmpty(info.getWatch_type())){
            entity.setWatch_type(info.getWatch_type());
        }
        if (!StringUtils2.isNullOrEmpty(info.getWatch_honor_level())){
            entity.setWatch_honor_level(info.getWatch_honor_level());
        }
        if (!StringUtils2.isNullOrEmpty(info.getWatch_honor())){
            entity.setWatch_honor(info.getWatch_honor());
        }
        if (!StringUtils2.isNullOrEmpty(info.getWatch_name())){
            entity.setWatch_name(info.getWatch_name());
        }
        // Anonymity is gated by StringUtils2.isEmptyValue, a different test from the one used for
        // the watch fields.
        if (!StringUtils2.isEmptyValue(info.getAnonymity())){
            entity.setAnonymity(info.getAnonymity());
        }
        return entity;
    }

    public UserGuardInfo toInfo(UserGuardEntity entity){
        // Same rules as toEntity in the other direction; entity must be non-null.
        UserGuardInfo info = new UserGuardInfo();
        info.setAvatar(entity.getAvatar());
        info.setUserid(entity.getUserid());
        info.setUsername(entity.getUsername());
        info.setNickname(entity.getNickname());
        info.setFriendly(entity.getFriendly());
        info.setK_word(entity.getK_word());
        info.setIs_angel(entity.getIs_angel());
        if (!StringUtils2.isNullOrEmpty(entity.getWatch_type())){
            info.setWatch_type(entity.getWatch_type());
        }
        if (!StringUtils2.isNullOrEmpty(entity.getWatch_honor_level())){
            info.setWatch_honor_level(entity.getWatch_honor_level());
        }
        if (!StringUtils2.isNullOrEmpty(entity.getWatch_honor())){
            info.setWatch_honor(entity.getWatch_honor());
        }
        if (!StringUtils2.isNullOrEmpty(entity.getWatch_name())){
            info.setWatch_name(entity.getWatch_name());
        }
        if (!StringUtils2.isEmptyValue(entity.getAnonymity())){
            info.setAnonymity(entity.getAnonymity());
        }
        return info;
    }

    public synchronized boolean save(String userId, UserGuardInfo userGuardInfo) {
        // userId is passed to addGuard alongside the converted entity. userGuardInfo must be
        // non-null, because toEntity dereferences it.
        return userDb.addGuard(userId, toEntity(userGuardInfo));
    }

}
