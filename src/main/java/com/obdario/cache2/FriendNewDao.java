/*
 * Keeps a per-user table of friend ids with their first letter, and reads those friends back
 * joined with user detail rows. getInstance builds or swaps the shared instance under a static
 * lock, and on every call it replaces the static FriendNewCache with one opened on the user's
 * "_users.db" file. Every read and write then goes through that cache. save picks between updating
 * the letter and inserting a row by asking exists first, and the query methods map each joined
 * cursor row to a UserBaseInfo. getInstance must run for the current user before any method that
 * uses userDb, because userDb stays null until then.
 */
package com.obdario.cache2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.cache.FriendNewCache;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FriendNewDao extends BaseDao {
    /**
     * Shared instance; it is replaced rather than changed when the user's database changes.
     */
    public static FriendNewDao            instance;
    /**
     * Static, so all instances share the cache built by the most recent getInstance call, even an
     * instance kept from an earlier call.
     */
    public static FriendNewCache userDb;
    /**
     * Guards only getInstance; instance methods synchronize on the object itself.
     */
    public static Lock lock = new ReentrantLock();

    public FriendNewDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * Refers to tableName through the class name, so the use before its declaration compiles. As a
     * constant string, tableName is already set. Each friend row holds only the user id and its
     * first letter.
     */
    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + FriendNewDao.tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,firstLetter text);";

    public static final String tableName = "tab_friend_new";

    /**
     * The database is compared by reference, so a new instance is made only when DBManager returns
     * a different SQLiteDatabase object. The cache is rebuilt on every call, so a call with
     * another user id redirects all instances at once.
     */
    public static FriendNewDao getInstance(String userId) {
        lock.lock();
        try {
            // A new instance is needed when the user's database has changed
            if (instance == null) {
                instance = new FriendNewDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else {
                if (instance.database != DBManager.getInstance().getDatabase(userId)) {
                    instance = new FriendNewDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                }
            }
            userDb = new FriendNewCache(userId + "_users.db");
        } catch (Exception e) {
            // On any exception the trace is printed and the current instance is returned, which is
            // null on a failed first call. userDb may then still point at the previous user's
            // file.
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }

    /**
     * 将数据对象转化成数据库用的对象
     * @param bean 用户业务类
     */
    public FriendNewEntity toEntity(FriendNewBean bean) {
        // A null bean maps to null; only userid and firstLetter are copied.
        if (bean == null) {
            return null;
        }
        FriendNewEntity data = new FriendNewEntity();
        data.setFirstLetter(bean.getFirstLetter());
        data.setUserid(bean.getUserid());
        return data;
    }

    /**
     * Upsert keyed by user id. A null bean or an empty id is refused with false, an existing id
     * has its letter updated, and otherwise a row is inserted. The exists check and the write are
     * two separate cache calls, held together only by this object's monitor. Any exception becomes
     * false.
     */
    public synchronized boolean save(final FriendNewBean bean) {
        try {
            if (bean == null || TextUtils.isEmpty(bean.getUserid())){
                return false;
            }
            if (exists(bean.getUserid())) {
                return update4(bean);
            } else {
                return insert(bean);
            }
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized int count(){
        Cursor c = null;
        try {
            // count(*) yields one row; a null or empty cursor gives 0. The cursor is closed in
            // finally whether or not the read succeeds.
            c = userDb.rawQuery("select count(*) from " + tableName + ";", null);
            return (c != null && c.moveToFirst()) ? c.getInt(0) : 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized boolean exists(String userId) {
        return userDb.existsByUserid(userId);
    }

    /**
     * 插入到数据库
     * @param bean 用户业务类
     */
    private synchronized boolean insert(FriendNewBean bean) {
        // Success means the cache returned a positive value; 0 or a negative value gives false.
        return userDb.insertFriendNew(toEntity(bean)) > 0 ? true : false;
    }


    /**
     * 更新字段到数据库
     * @param bean 用户业务类
     */
    private synchronized boolean update4(FriendNewBean bean) {
        return userDb.updateFirstLetter(toEntity(bean)) ;

    }

    public synchronized UserBaseInfo queryUserInfo(String userId) {
        // The left join keeps the friend row even when no tab_user_detial row matches; the detail
        // columns then read as null. The id is bound as an argument, not concatenated.
        String sql = "select * from " + tableName + " left join tab_user_detial on " + tableName+ ".userid = tab_user_detial.userid where " + tableName + ".userid = ?;";
        Cursor c = null;
        try {
            c = userDb.rawQuery(sql, new String[]{userId});

            // Only the first matching row is read. No match, or any exception while reading,
            // returns null.
            if (c != null && c.moveToFirst()) {
                UserBaseInfo user = new UserBaseInfo();
                user.setUserid(c.getString(c.getColumnIndex("userid")));
                user.setNickname(c.getString(c.getColumnIndex("nickname")));
                user.setAvatar(c.getString(c.getColumnIndex("avatar")));
                user.setSigntext(c.getString(c.getColumnIndex("signtext")));
                user.setRemark(c.getString(c.getColumnIndex("remarkName")));
                user.setAge(c.getString(c.getColumnIndex("age")));
                user.setGender(c.getString(c.getColumnIndex("gender")));
                user.setSignsound(c.getString(c.getColumnIndex("signsound")));
                user.setSignsoundtime(c.getString(c.getColumnIndex("signsoundtime")));
                user.setFirstLetter(c.getString(c.getColumnIndex("firstLetter")));
                return user;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public synchronized ArrayList<UserBaseInfo> queryAll() {
        Cursor c = null;
        // Same join as queryUserInfo but with no filter, and the loop reads more columns
        // (nobility_level, username and the avatar frame images).
        String sql = "select * from " + tableName + " left join tab_user_detial on " + tableName+ ".userid = tab_user_detial.userid;";
        try {
            c = userDb.rawQuery(sql, null);
            ArrayList<UserBaseInfo> list = new ArrayList<>();
            if (c != null) {
                while (c.moveToNext()) {
                    UserBaseInfo user = new UserBaseInfo();
                    user.setUserid(c.getString(c.getColumnIndex("userid")));
                    user.setNickname(c.getString(c.getColumnIndex("nickname")));
                    user.setAvatar(c.getString(c.getColumnIndex("avatar")));
                    user.setSigntext(c.getString(c.getColumnIndex("signtext")));
                    user.setRemark(c.getString(c.getColumnIndex("remarkName")));
                    user.setAge(c.getString(c.getColumnIndex("age")));
                    user.setGender(c.getString(c.getColumnIndex("gender")));
                    user.setSignsound(c.getString(c.getColumnIndex("signsound")));
                    user.setSignsoundtime(c.getString(c.getColumnIndex("signsoundtime")));
                    user.setNobility_level(c.getString(c.getColumnIndex("nobility_level")));
                    user.setFirstLetter(c.getString(c.getColumnIndex("firstLetter")));
                    user.setUsername(c.getString(c.getColumnIndex("username")));
                    user.setAvatar_frame_image(c.getString(c.getColumnIndex("avatar_frame_image")));
                    user.setAvatar_frame_image_anim(c.getString(c.getColumnIndex("avatar_frame_image_anim")));

                    list.add(user);
                }
            }
            // No rows or a null cursor give an empty list, and an exception gives null, so callers
            // must handle both.
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized boolean delete(String userId){
        // A null or empty id is refused without touching the cache.
        if (TextUtils.isEmpty(userId)){
            return false;
        }
        return userDb.deleteByUserid(userId);

    }

    /** 同 queryAll */
    public synchronized ArrayList<UserBaseInfo> getAllFriends() {
        // Java monitors are reentrant, so calling the synchronized queryAll from here does not
        // block.
        return queryAll();
    }

    /** 同 queryUserInfo */
    public synchronized UserBaseInfo getFriend(String userId) {
        return queryUserInfo(userId);
    }
}
