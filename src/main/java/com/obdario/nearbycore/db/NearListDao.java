/*
 * Caches nearby-user lists per tag for one account. getInstance, guarded by a static lock, keeps
 * one shared instance and rebuilds it when DBManager returns a different database for the user id.
 * It also always replaces the static NearbyUserDao with one for that user. The instance methods
 * add, delete, bulk-insert and query through that NearbyUserDao, and queryByTag joins stored user
 * details with the tag table to build a UserBaseInfo for each row. Call getInstance before any
 * instance method, because usersDb stays null until then.
 */
package com.obdario.nearbycore.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.NearbyUserDao;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 找人缓存
 */

public class NearListDao extends BaseDao {

    /**
     * The lock is static, so it serialises getInstance across all callers; the instance methods
     * synchronise on the object instead.
     */
    private static Lock lock = new ReentrantLock();

    public static final String TABLE_NAME = "tab_nearlist";
    /**
     * There is no unique constraint, so a userid can appear under several tags or more than once
     * under one tag, and _id grows with each insert.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "userid text," + "tag text);";

    private static NearListDao instance;
    /**
     * Shared by every instance and replaced on each getInstance call, so the instance methods act
     * on the database of the most recent user id passed in.
     */
    private static NearbyUserDao usersDb;

    /**
     * 构造方法
     *
     * @param database SQLite database object.
     */
    public NearListDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }


    /**
     * 打开数据操作类的实例，以便调用其对数据库进行其他操作
     *
     * @param userid
     * @return
     */
    public static NearListDao getInstance(String userid) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new NearListDao(DBManager.getInstance().getDatabase(userid), ApplicationBase.instance);
            } else {
                // This compares references: the instance is rebuilt only when DBManager hands back
                // a different database object for this user.
                if (instance.database != DBManager.getInstance().getDatabase(userid))
                    instance = new NearListDao(DBManager.getInstance().getDatabase(userid), ApplicationBase.instance);
            }
            // Runs even when the instance is reused; for user id "42" the file is "42_users.db".
            usersDb = new NearbyUserDao(userid + "_users.db");
        } catch (Exception e) {
            // Failures are printed and the method goes on to return the previous instance, or null
            // if none was ever built.
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }


    public synchronized boolean addUser(UserBaseInfo info, String tag) {
        Logger2.log(logTag, "GreenDao", "openGreenDao: tag" + tag);
        // Only the user id and the tag are stored, and info must be non-null.
        return usersDb.addUser(info.getUserid(), tag);
    }


    public synchronized boolean deleteByTag(String tag) {
        Logger2.log(logTag, "deleteAll:" + tag);
        return usersDb.deleteByTag(tag);
    }

    /**
     * 根据tag查询userlist
     *
     * @param tag
     * @return
     */
    public synchronized ArrayList<UserBaseInfo> queryByTag(String tag) {

        ArrayList<UserBaseInfo> userBaseInfoArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Joins user details to tab_nearlist on userid for the bound tag. Ordering by n._id
            // returns the users in the order they were added under that tag.
            String sql = "select * from tab_user_detial as u, tab_nearlist as n on u.userid=n.userid where n.tag=?" +
                    " order by n._id asc";
            cursor = usersDb.rawQuery(sql, new String[]{tag});
            GsonParser gsonParser = new GsonParser();
            // An empty result skips the loop and yields an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String photo_list_json;
                    String recommendation_list_json;
                    UserBaseInfo userBaseInfo = new UserBaseInfo();
                    userBaseInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                    userBaseInfo.setRegistertime(cursor.getString(cursor.getColumnIndex("registertime")));
                    userBaseInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    userBaseInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    userBaseInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
                    userBaseInfo.setRemark_nearby(cursor.getString(cursor.getColumnIndex("remark_nearby")));
                    userBaseInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
                    userBaseInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                    userBaseInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
                    userBaseInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    userBaseInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
                    userBaseInfo.setCrown(cursor.getString(cursor.getColumnIndex("crown")));
                    userBaseInfo.setSignsound_show(cursor.getString(cursor.getColumnIndex("signsound_show")));
                    userBaseInfo.setSuper_num_level(cursor.getString(cursor.getColumnIndex("super_num_level")));
                    userBaseInfo.setAvatar_frame_image(cursor.getString(cursor.getColumnIndex("avatar_frame_image")));
                    userBaseInfo.setAvatar_frame_image_anim(cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim")));
                    photo_list_json = cursor.getString(cursor.getColumnIndex("photo_list"));
                    recommendation_list_json = cursor.getString(cursor.getColumnIndex("ext_json"));
                    // When StringUtils2.isNotEmpty rejects ext_json, recommendation_list is set to
                    // null; otherwise ext_json is parsed as a list of UserBaseInfo.
                    if (!StringUtils2.isNotEmpty(recommendation_list_json))
                        userBaseInfo.setRecommendation_list(null);
                    else
                        userBaseInfo.setRecommendation_list((List<UserBaseInfo>) gsonParser.fromJson(recommendation_list_json, new TypeToken<List<UserBaseInfo>>() {
                        }.getType()));
                    // photo_list is parsed on every row with no emptiness check, unlike ext_json.
                    userBaseInfo.setPhoto_list((List<String>) gsonParser.fromJson(photo_list_json, new TypeToken<List<String>>() {
                    }.getType()));
                    userBaseInfoArrayList.add(userBaseInfo);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure closes the cursor and returns the rows mapped before it, so the list may
            // be partial rather than empty.
            if (cursor != null) {
                cursor.close();
            }
            AppLogs.logWarningWithTag("Morgan", "error==" + e.getLocalizedMessage());
        }
        Logger2.log(logTag, "GreenDao", "SIZE:" + userBaseInfoArrayList.size());
        return userBaseInfoArrayList;
    }


    public synchronized boolean saveAll(List<NearByUserEntity> data) {
        // Returns true unconditionally after handing the whole list to insertAll.
        usersDb.insertAll(data);
        return true;
    }


}
