/*
 * This is a per-user access point for cached family member records, kept as a single shared
 * instance behind a lock. getInstance rebuilds the instance whenever the user id changes. On every
 * call it also replaces the static usersDb store, which is named after the user. The query, insert
 * and update methods all delegate to usersDb and convert between FamilyMember beans and
 * FamilyMemberEntity rows through toEntity and toMember. getInstance must run before any data
 * method, because usersDb starts out null.
 */
package com.obdario.family.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FamilyMemberDao extends BaseDao {

    /**
     * This is the shared instance. It is replaced only when getInstance sees a different user id.
     */
    private static FamilyMemberDao instance;

    public static final String TABLE_NAME = "tab_family_member";

    /**
     * _id is an autoincrement key, status and timestamp are INTEGER, and every other column is
     * text. All column names come from Key.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + Key._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Key.ROLE + " text,"
            + Key.ROLE_NAME + " text,"
            + Key.AVATAR + " text,"
            + Key.USERID + " text,"
            + Key.NICKNAME + " text,"
            + Key.GENDER + " text,"
            + Key.AGE + " text,"
            + Key.TUHAO_HONOR + " text,"
            + Key.CHARM_HONOR + " text,"
            + Key.XINGGUANG_LEVEL + " text,"
            + Key.XINGGUANG_ICON + " text,"
            + Key.DEDICATE + " text,"
            + Key.REASON + " text,"
            + Key.STATUS + " INTEGER,"
            + Key.TIMESTAMP + " INTEGER);";

    /**
     * The store is static and shared by every instance, and it is reassigned on every getInstance
     * call, even for the same user.
     */
    private static com.rensavio.android.data.db.cache.FamilyMemberDao usersDb;

    /**
     * The lock keeps the check and swap of instance, currentUserId and usersDb to one thread at a
     * time.
     */
    private static Lock lock = new ReentrantLock();

    private static String currentUserId = null;

    private FamilyMemberDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    public static FamilyMemberDao getInstance(String userId) {
        lock.lock();
        try {
            // For example, getInstance("a") followed by getInstance("b") builds a new instance on
            // the database for "b". A null userId makes the condition true every time, so a new
            // instance is built on each call.
            if(instance == null || (currentUserId == null || !currentUserId.equals(userId))) {
                currentUserId = userId;
                instance = new FamilyMemberDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            }
            // The file name is the user id followed by "_users.db".
            usersDb = new com.rensavio.android.data.db.cache.FamilyMemberDao(userId + "_users.db");
        } catch (Exception ignored) {
        }
        // The catch above swallows every Exception, so the lock is released here. The previous
        // instance is then returned, or null if none was ever built.
        lock.unlock();
        return instance;
    }

    /**
     * This method is empty: it clears neither the instance nor the store.
     */
    public static void reset(){
    }

    /**
     * A null bean gives null. A null roomid is stored as an empty string.
     */
    public FamilyMemberEntity toEntity(FamilyMember bean , boolean needTime){
        if(bean==null){
            return null;
        }

        FamilyMemberEntity entity = new FamilyMemberEntity();
        entity.setRoomid(StringUtils2.nullToEmpty(bean.getRoomid()));
        entity.setRole(bean.getRole());
        entity.setRole_name(bean.getRole_name());
        entity.setUserid(bean.getUserid());
        entity.setAvatar(bean.getAvatar());
        entity.setNickname(bean.getNickname());
        entity.setGender(bean.getGender());
        entity.setAge(bean.getAge());
        entity.setTuhao_honor(bean.getTuhao_honor());
        entity.setCharm_honor(bean.getCharm_honor());
        entity.setXingguang_icon(bean.getXingguang_icon());
        entity.setXingguang_level(bean.getXingguang_level());
        entity.setDedicate(bean.getDedicate());
        entity.setReason(bean.getReason());
        entity.setStatus(bean.getStatus());
        if (needTime) {
            // The long millisecond clock is narrowed to int here, which keeps only its low 32
            // bits. insert passes true and update passes false, so an update leaves the timestamp
            // unset.
            entity.setTimestamp((int)System.currentTimeMillis());
        }
        return entity;
    }

    /**
     * A null or empty input gives null rather than an empty list, so callers must check for null.
     */
    public List<FamilyMember> toMemberList(List<FamilyMemberEntity> entities){
        if (entities!=null && entities.size()>0) {
            List<FamilyMember> members = new ArrayList<>();
            for (FamilyMemberEntity entity : entities){
                members.add(toMember(entity));
            }
            return members;
        }
        return null;
    }

    public synchronized  FamilyMember queryMember(String userid){
     // When the store returns null for an unknown user, toMember turns that into null.
     return toMember(usersDb.getByUserid(userid));
    }

    public synchronized boolean update(FamilyMember member){
        // No timestamp is set, because needTime is false.
        return usersDb.updateIfExists(toEntity(member , false));
    }

    public synchronized List<FamilyMember> queryMembers(String roomId){
     return toMemberList(usersDb.listByRoom(roomId));
    }

  /**
   * roomid and timestamp are not copied back, so a member read from the store has neither of them
   * set.
   */
  public FamilyMember  toMember(FamilyMemberEntity entity){
        if(entity==null){
            return null;
        }
        FamilyMember bean = new FamilyMember();
        bean.setRole(entity.getRole());
        bean.setRole_name(entity.getRole_name());
        bean.setUserid(entity.getUserid());
        bean.setAvatar(entity.getAvatar());
        bean.setNickname(entity.getNickname());
        bean.setGender(entity.getGender());
        bean.setAge(entity.getAge());
        bean.setTuhao_honor(entity.getTuhao_honor());
        bean.setCharm_honor(entity.getCharm_honor());
        bean.setXingguang_icon(entity.getXingguang_icon());
        bean.setXingguang_level(entity.getXingguang_level());
        bean.setDedicate(entity.getDedicate());
        bean.setReason(entity.getReason());
        bean.setStatus(entity.getStatus());
        return bean;
    }

    public synchronized boolean insert(FamilyMember member) {
        // The current time is stamped on the row through toEntity(member, true).
        return usersDb.add(toEntity(member,true));
    }

    public synchronized boolean updateRecord(String roomid,long timestamp,String userid) {
        // The arguments are passed to the store in a different order: userid, timestamp, roomid.
        return usersDb.updateTimestampAndRoom(userid, timestamp, roomid);
    }

    /**
     * 表字段名
     */
    class Key {

        /**
         * 主键
         */
        static final String _ID = "_id";
        /**
         * 角色
         */
        static final String ROLE = "role";

        static final String ROLE_NAME = "role_name";
        /**
         * userid
         */
        static final String USERID = "userid";

        static final String AVATAR = "avatar";

        static final String NICKNAME = "nickname";

        static final String GENDER = "gender";

        static final String AGE = "age";

        static final String TUHAO_HONOR = "tuhao_honor";

        static final String CHARM_HONOR = "charm_honor";

        static final String XINGGUANG_LEVEL = "xingguang_level";

        static final String XINGGUANG_ICON = "xingguang_icon";

        static final String DEDICATE = "dedicate";

        static final String REASON = "reason";

        static final String STATUS= "status";

        /**
         * 生成时间
         */
        static final String TIMESTAMP = "timestamp";


    }
}
