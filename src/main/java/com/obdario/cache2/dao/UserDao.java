/*
 * Caches user profiles for the current account, converting between the UserInfo model and the
 * UserEntity rows of a helper DAO held in a static field. getInstance must run before any other
 * method, because it is the only place that helper is assigned. It picks the database for an
 * account name and rebuilds both the singleton and the helper whenever that name changes. Most
 * writes load the stored entity by user id, merge the incoming UserInfo into it with one of two
 * mappers, and hand it to the helper. Reads go the other way through toUserInfo, which rebuilds
 * nested objects from JSON text columns with Gson.
 */
package com.obdario.cache2.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用户信息表.
 *
 * @ClassName: UserDao
 */
public class UserDao extends BaseDao {

    /**
     * Name of the per-user table; the raw SQL in searchUsers uses the same literal name rather
     * than this constant.
     */
    public static final String TABLE_NAME = "tab_user_detial";
    /**
     * One row per user, keyed by an autoincrement _id that searchUsers sorts on. Nearly every
     * column is text, so numbers, flags and nested objects are all stored as strings, the nested
     * ones as Gson JSON. friendly_icon_show and accost_timestamp default to '0' and from_type to 0
     * when an insert leaves them out.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,"
            + "username text,mobile text,avatar text,avatar_large text,nickname text,remarkName text,birthday text,age text,isliveing text,"
            + "playurl text,roomid text,guildname text,truenameverify text,"
            + "gender text,signsound text,signtext text,signsoundstatus text,charm text,followers text,following text,"
            + "pictrues text,distance text,job text,hobby text,"
            + "gift_num text,tuhao_value text,tuhao_honor text,charm_honor text,"
            + "receive_pictrue text,avatar_verify text,user_livecar text,family text,"
            + "height text,education text,zhouxing text,isliver text,xingguang text,charminfo_url text,"
            + "richinfo_url text,real_position text,nobility_name text,img_info text,nobility_level text,"
            + "nobility_page text,message_tips_content,message_tips_image,message_tips_tag,"
            + "badge_invisible_status text,invisible_list text,watch_angle text,friendly_icon_show text DEFAULT '0',friendly_url text,friendly text,"
            + "msglist_redheart_show text,soundsign_praised text,soundsignpraise text,signsound_verify text,duration_verify text,"
            + "accost_timestamp text DEFAULT '0',from_type INTEGER DEFAULT 0,signsoundtime text);";


    /**
     * Tag passed to Logger2 for this class's info and error messages.
     */
    private static final String LOG_TAG = "UserDao";

    /**
     * The database handed to BaseDao is kept as instance.database, which getInstance compares to
     * tell whether the account's database has changed.
     */
    public UserDao(SQLiteDatabase database,Context context) {
        super(database,context);
    }

    /**
     * The shared singleton; getInstance replaces it whenever DBManager returns a different
     * database object for the requested name.
     */
    public static  UserDao instance;

    /**
     * Guards the check-and-replace of both instance and dbHelper so two threads switching accounts
     * cannot each build their own copies.
     */
    public static Lock lock = new ReentrantLock();
    /**
     * Static, so it is shared by every UserDao object; all reads and writes below delegate to it,
     * and it stays null until getInstance has run once.
     */
    private static com.rensavio.android.data.db.cache.UserDao dbHelper;

    /**
     * Returns the singleton bound to dbName's database, rebuilding it and the helper when the
     * account differs from the last call. Both checks run under the static lock.
     */
    public static UserDao getInstance(String dbName) {
        // Exceptions inside the block are caught, so control always reaches the unlock call below
        // for them.
        lock.lock();
        try {
            // The first call builds the singleton from DBManager's database for this name, with
            // the application object as context.
            if (instance == null) {
                // DBManager is asked again for every comparison, so a database reopened under the
                // same name also counts as a change.
                instance = new UserDao(DBManager.getInstance().getDatabase(dbName),ApplicationBase.instance);
            } else if (instance.database != DBManager.getInstance().getDatabase(dbName)) {
                // An account switch gives a different database object, so a fresh UserDao replaces
                // the old one instead of updating it in place.
                instance = new UserDao(DBManager.getInstance().getDatabase(dbName),ApplicationBase.instance);
            }
            // The helper is keyed by file name rather than database object. For example, dbName
            // "1001" gives "1001_users.db"; a later call with "1002" no longer matches
            // getTableName, so a new helper is built.
            if (dbHelper == null ) {
                Logger2.info(LOG_TAG, "dbName,第一次");
                // The helper's file name is the account name plus the "_users.db" suffix.
                dbHelper = new com.rensavio.android.data.db.cache.UserDao(dbName + "_users.db");
            } else if (!(dbName + "_users.db").equals(dbHelper.getTableName())) {
                // This branch runs only when the stored helper was built for another account's
                // file.
                dbHelper = new com.rensavio.android.data.db.cache.UserDao(dbName + "_users.db");
                Logger2.info(LOG_TAG, "dbName,切换账号后需要重新初始化");
            }
        } catch (Exception e) {
            // On failure only the stack trace is printed; whatever instance was set before the
            // exception is still returned.
            e.printStackTrace();
        }
        // The lock is released before returning, so the returned object can be used without
        // holding it.
        lock.unlock();
        // The caller receives the shared object; a later getInstance for another account replaces
        // it.
        return instance;
    }

    /**
     * 当前账号（userid 即库名）的 UserDao，同 getInstance
     */
    public static UserDao forUser(String userid) {
        // Treats the user id as the database name, so each account gets its own database and its
        // own "<userid>_users.db" helper file.
        return getInstance(userid);
    }

    /**
     * Rejects an empty user id or field name with false before touching storage; otherwise the
     * field name and value go to the helper's updateInvisibleList, whose boolean result is
     * returned.
     */
    public boolean updateUserField(String userid, final String field, final String value){
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(field)) {
            return false;
        }
        return dbHelper.updateInvisibleList(userid, field, value);
    }

    /**
     * 设置用户Friendly表示的flag
     *
     * @param userid
     * @param flag
     */
    public void setFriendlyFlag(String userid, String flag) {
        // Any exception from the helper is discarded, so callers get no result and no error
        // whether the write succeeded or not.
        try {
            dbHelper.updateFriendly(userid, flag);
        }catch (Exception ignored){

        }
    }

    /**
     * Maps onto a fresh entity instead of loading the stored one, so the row is built only from
     * this UserInfo.
     */
    public synchronized boolean saveUser(UserInfo info) {
        UserEntity userEntity = mapInfoToEntity(info, null);
        return dbHelper.saveUser(userEntity);
    }

    /**
     * Looks the row up through getByUserId and converts it; toUserInfo returns null when no row is
     * found.
     */
    public synchronized UserInfo findUser(String userid) {
        UserEntity userEntity = dbHelper.getByUserId(userid);
        return toUserInfo(userEntity);
    }

    /**
     * Removes the user's row through the helper and returns its boolean result.
     */
    public synchronized boolean delete(String userid) {
        return dbHelper.delete(userid);
    }

    /**
     * Merges into the stored entity so fields that mapInfoToEntity skips when empty keep their
     * saved values.
     */
    public synchronized boolean updateUser(UserInfo info) {
        // When no row exists a new entity is created by the mapper, and the helper's updateUser
        // decides what happens to it.
        UserEntity userEntity = dbHelper.findOneByUserId(info.getUserid());
        userEntity = mapInfoToEntity(info, userEntity);
        return dbHelper.updateUser(userEntity);
    }
    /**
     * 插入用户资料
     * @param info
     * @return
     */
    public synchronized boolean insertUser(UserInfo info) {
        // A null info is rejected before any lookup, because info.getUserid() below would
        // otherwise throw.
        if (info == null) {
            return false;
        }
        // The stored entity is loaded first so the full mapper overwrites its fields instead of
        // starting from defaults.
        UserEntity userEntity = dbHelper.findOneByUserId(info.getUserid());
        // The full mapper writes every field it covers, using the nullToEmpty result for each, so
        // missing values replace what was stored.
        userEntity = mapInfoToEntityFull(info, userEntity);

        // Success means the helper's insertOrReplace returned a number above zero; zero or a
        // negative value yields false.
        return dbHelper.insertOrReplace(userEntity) > 0;
    }

    /**
     * 更新备注名称
     * @param userid
     * @param remarkName
     * @return
     */
    public synchronized boolean replaceUserField(String userid, String remarkName) {
        // Despite the method's name, only the remark name column is written, through
        // updateRemarkName.
        return dbHelper.updateRemarkName(userid, remarkName);
    }

    /**
     * Unsynchronized read through queryByUserId, a different lookup from findUser's getByUserId; a
     * missing row gives null.
     */
    public UserInfo getUser(String userid) {
        return toUserInfo(dbHelper.queryByUserId(userid));
    }

    /**
     * Like insertUser, but with the merging mapper, which keeps stored values for many empty
     * fields, and with storage errors turned into false.
     */
    public synchronized boolean insertUserInfo(UserInfo info) {
        if (info == null) {
            return false;
        }
        UserEntity userEntity = dbHelper.findOneByUserId(info.getUserid());
        userEntity = mapInfoToEntity(info, userEntity);
        // Any exception from insertOrReplace becomes a false result instead of reaching the
        // caller.
        try {
            return dbHelper.insertOrReplace(userEntity) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passes the user id and value to the helper's updateValue and returns its result; which
     * column that touches is decided by the helper.
     */
    public synchronized boolean updateUserValue(String userid, String value) {
        return dbHelper.updateValue(userid, value);
    }

    /**
     * Returns false for a null info; otherwise the stored row, if any, is merged with the new data
     * and handed to saveOrUpdate.
     */
    public synchronized boolean saveOrUpdateUser(UserInfo info) {
        if (info == null) {
            return false;
        }
        // Loading first means a partial UserInfo cannot blank out the fields that mapInfoToEntity
        // only copies when they are non-empty.
        UserEntity userEntity = dbHelper.findOneByUserId(info.getUserid());
        return dbHelper.saveOrUpdate(mapInfoToEntity(info, userEntity));
    }

    /**
     * The key is used as a column name by the helper's updateColumns, so it must match a column of
     * the table.
     */
    public synchronized boolean updateUserColumns(String userid, String key, String value) {
        return dbHelper.updateColumns(userid, key, value);
    }

    /**
     * 更新备注名和消息提示（标题、图片）；没有该用户时返回 false
     */
    public synchronized boolean updateUserRecord(String userid, String remark, String redTitle, String imagePath) {
        // The stored entity is required; nothing is created for an unknown user.
        UserEntity userEntity = dbHelper.findOneByUserId(userid);
        if (userEntity == null) {
            return false;
        }
        // Only these three fields change; every other field is written back exactly as it was
        // read.
        userEntity.setRemarkName(remark);
        userEntity.setMessage_tips_content(redTitle);
        userEntity.setMessage_tips_image(imagePath);
        return dbHelper.updateUser(userEntity);
    }

    /**
     * 同 insertUserInfo：合并已存的记录后写入，异常时返回 false
     */
    public boolean insertUserSafely(UserInfo info) {
        // Relies on insertUserInfo for the null check and exception handling, and holds the
        // object's monitor for the same duration through that synchronized call.
        return insertUserInfo(info);
    }

    /**
     * 清空该用户的一列
     */
    public synchronized boolean removeUserField(String userid, String column) {
        // Clearing is done by writing an empty string into the column, not SQL NULL.
        return dbHelper.updateColumns(userid, column, "");
    }

    /**
     * 更新声音签名的点赞状态和点赞数
     */
    public synchronized boolean hasUserField(String userid, String praised, String praiseCount) {
        // Despite the method's name, this writes the praised flag and praise count through
        // updateSoundSign and returns its result.
        return dbHelper.updateSoundSign(userid, praised, praiseCount);
    }

    /**
     * 该用户是否已存在（存在时调用方不再保存）
     */
    public synchronized boolean removeUser(String userid) {
        // Despite the method's name, nothing is deleted; it returns existsUser's answer.
        return existsUser(userid);
    }


    /**
     * Unlike mapInfoToEntity, every field here is assigned whether or not the incoming value is
     * empty. For example, a stored show_tree of "1" with a null show_tree in info is replaced by
     * the nullToEmpty result.
     */
    public UserEntity mapInfoToEntityFull(UserInfo info,UserEntity userEntity){
        if (info == null) {
            return null;
        }
        // With no stored entity a blank one is filled; with one, its fields not set below keep
        // their stored values.
        if (userEntity==null) {
            userEntity = new UserEntity();
        }
        userEntity.setUserid(info.getUserid());

        // registertime is turned into text with String.valueOf whatever its type in UserInfo.
        userEntity.setRegistertime(String.valueOf(info.getRegistertime()));//注册时间

        // Each value passes through StringUtils2.nullToEmpty before it is stored.
        userEntity.setAge(StringUtils2.nullToEmpty(info.getAge()));//年龄
        userEntity.setAvatar(StringUtils2.nullToEmpty(info.getAvatar()));//头像的URL
        userEntity.setAvatar_verify(StringUtils2.nullToEmpty(info.getAvatar_verify()));//头像认证
        userEntity.setDistance(StringUtils2.nullToEmpty(info.getDistance()));//距离
        userEntity.setFriendly(StringUtils2.nullToEmpty(info.getFriendly()));
        userEntity.setFriendly_icon_show(StringUtils2.nullToEmpty(info.getFriendly_icon_show()));
        userEntity.setFriendly_url(StringUtils2.nullToEmpty(info.getFriendly_url()));
        userEntity.setGender(StringUtils2.nullToEmpty(info.getGender()));//性别
        userEntity.setMsglist_friendly(StringUtils2.nullToEmpty(info.getMsglist_friendly()));
        userEntity.setMsglist_redheart_show(StringUtils2.nullToEmpty(info.getMsglist_redheart_show()));//消息列表中，红色的心是否显示
        userEntity.setNickname(StringUtils2.nullToEmpty(info.getNickname()));//昵称
        userEntity.setUsername(StringUtils2.nullToEmpty(info.getUsername()));//用户名
        userEntity.setLocation(StringUtils2.nullToEmpty(info.getLocation()));//位置


        // From here on the fully qualified StringUtils2 is the same class as the one imported
        // above; these are the icon and status fields.
        userEntity.setCar_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getCar_icon()));
        userEntity.setIs_red_name_list(com.obdario.common.util.StringUtils2.nullToEmpty(info.getIs_red_name_list()));
        userEntity.setAvatar_verify(com.obdario.common.util.StringUtils2.nullToEmpty(info.getAvatar_verify()));
        userEntity.setTruenameverify(com.obdario.common.util.StringUtils2.nullToEmpty(info.getTruenameverify()));
        userEntity.setNobility_level(com.obdario.common.util.StringUtils2.nullToEmpty(info.getNobility_level()));
        userEntity.setShow_tree(com.obdario.common.util.StringUtils2.nullToEmpty(info.getShow_tree()));
        userEntity.setVideo_redpoint(com.obdario.common.util.StringUtils2.nullToEmpty(info.getVideo_redpoint()));
        userEntity.setMsglist_hollow_show(com.obdario.common.util.StringUtils2.nullToEmpty(info.getMsglist_hollow_show()));
        userEntity.setIsfollowed(com.obdario.common.util.StringUtils2.nullToEmpty(info.getIsfollowed()));
        userEntity.setLove_crystal_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getLove_crystal_icon()));
        userEntity.setMarriage_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getMarriage_icon()));
        userEntity.setStone_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getStone_icon()));
        userEntity.setSame_day_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getSame_day_icon()));
        userEntity.setRing_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getRing_icon()));
        userEntity.setLove_tree_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getLove_tree_icon()));
        userEntity.setNewslist_heart_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getNewslist_heart_icon()));
        userEntity.setLight_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getLight_icon()));
        userEntity.setWings_level(com.obdario.common.util.StringUtils2.nullToEmpty(info.getWings_level()));
        userEntity.setVoice_price_tips(com.obdario.common.util.StringUtils2.nullToEmpty(info.getVoice_price_tips()));
        userEntity.setVideo_price_tips(com.obdario.common.util.StringUtils2.nullToEmpty(info.getVideo_price_tips()));
        userEntity.setLove_looks_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getLove_looks_icon()));
        userEntity.setMedal_position(com.obdario.common.util.StringUtils2.nullToEmpty(info.getMedal_position()));
        userEntity.setGift_expire(com.obdario.common.util.StringUtils2.nullToEmpty(info.getGift_expire()));
        userEntity.setFace_num(com.obdario.common.util.StringUtils2.nullToEmpty(info.getFace_num()));
        userEntity.setGuard_each_other_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getGuard_each_other_icon()));
        userEntity.setPat_text(com.obdario.common.util.StringUtils2.nullToEmpty(info.getPat_text()));
        userEntity.setSuper_num_level(com.obdario.common.util.StringUtils2.nullToEmpty(info.getSuper_num_level()));
        userEntity.setTime_video(com.obdario.common.util.StringUtils2.nullToEmpty(info.getTime_video()));
        userEntity.setSupport_video(com.obdario.common.util.StringUtils2.nullToEmpty(info.getSupport_video()));
        userEntity.setCp_user_id(com.obdario.common.util.StringUtils2.nullToEmpty(info.getCp_user_id()));
        userEntity.setCp_list_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getCp_list_icon()));
        userEntity.setNo_heart_box(com.obdario.common.util.StringUtils2.nullToEmpty(info.getNo_heart_box()));
        userEntity.setAvatar_frame_image(com.obdario.common.util.StringUtils2.nullToEmpty(info.getAvatar_frame_image()));
        userEntity.setAvatar_frame_image_anim(com.obdario.common.util.StringUtils2.nullToEmpty(info.getAvatar_frame_image_anim()));
        userEntity.setList_ring_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getList_ring_icon()));
        userEntity.setCall_icon(com.obdario.common.util.StringUtils2.nullToEmpty(info.getCall_icon()));
        userEntity.setFriend_status(com.obdario.common.util.StringUtils2.nullToEmpty(info.getFriend_status()));
        userEntity.setDisturb_status(com.obdario.common.util.StringUtils2.nullToEmpty(info.getDisturb_status()));

        return userEntity;
    }


    /**
     * Forwards the key, value and status to the helper's updateProfile; no result is reported
     * back.
     */
    public synchronized void updateProfile(String userid, String key, String val, String status) {
        dbHelper.updateProfile(userid, key, val, status);
    }

    /**
     * Uses a different StringUtils2, from the control util package. The following count is written
     * only when that check passes; otherwise false is returned and storage is left alone.
     */
    public synchronized boolean setUserFieldIfValid(String userid, String follows) {
        if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(follows)) {
            return dbHelper.updateFollowing(userid, follows);
        }
        return false;
    }

    /**
     * Serializes the car to JSON text for a single text column; a new Gson is created on each
     * call.
     */
    private String carToJson(LiveCar car) {
        Gson gson = new Gson();
        return gson.toJson(car);
    }

    /**
     * Stores the car JSON for the user given as from_id through the helper's updateLiveCar.
     */
    public synchronized boolean updateUserCar(String from_id, LiveCar car) {
        return dbHelper.updateLiveCar(from_id, carToJson(car));
    }

    /**
     * Merges info into the entity. Identity, counts and profile text are always copied. Most icon
     * and status fields, plus the JSON-encoded nested objects, are copied only when present, so a
     * partial UserInfo keeps the stored values for them.
     */
    public UserEntity mapInfoToEntity(UserInfo userInfo,UserEntity userEntity) {
        if (userInfo == null) {
            return null;
        }
        // A null entity means there is no stored row, so a blank one receives the values.
        if (userEntity==null){
            userEntity = new UserEntity();
        }
        userEntity.setUserid(userInfo.getUserid());
        userEntity.setRegistertime(String.valueOf(userInfo.getRegistertime()));
        // The crown value goes through NumberUtils.safeValue before being stored.
        userEntity.setCrown(NumberUtils.safeValue(userInfo.getCrown()));
        userEntity.setUsername(StringUtils2.nullToEmpty(userInfo.getUsername()));
        userEntity.setNickname(userInfo.getNickname());
        userEntity.setBadge_invisible_status(userInfo.getBadge_invisible_status());
        userEntity.setFollowers(StringUtils2.nullToEmpty(userInfo.getFollowers()));
        userEntity.setFollowing(StringUtils2.nullToEmpty(userInfo.getFollowing()));
        // Each of the four nobility fields is copied only when it is non-empty, so a nobility
        // object with only a level keeps the stored name, page and image.
        if (EmptyUtils.isNotEmpty(userInfo.getNobility_info())) {
            if (userInfo.getNobility_info()!=null){
                if (!TextUtils.isEmpty(userInfo.getNobility_info().getImg_info())) {
                    userEntity.setImg_info(userInfo.getNobility_info().getImg_info());
                }
                if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level())) {
                    userEntity.setNobility_level(userInfo.getNobility_info().getNobility_level());
                }
                if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_page())) {
                    userEntity.setNobility_page(userInfo.getNobility_info().getNobility_page());
                }
                if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_name())) {
                    userEntity.setNobility_name(userInfo.getNobility_info().getNobility_name());
                }
            }
        }

        // A missing invisible list leaves the stored JSON as it was, unlike watch_angle just
        // below.
        if (EmptyUtils.isNotEmpty(userInfo.getInvisible_list())) {
            userEntity.setInvisible_list(new Gson().toJson(userInfo.getInvisible_list()));
        }
        // watch_angle is always written: JSON when present, otherwise an empty string that
        // toUserInfo later skips.
        if (EmptyUtils.isNotEmpty(userInfo.getWatch_angle())) {
            userEntity.setWatch_angle(new Gson().toJson(userInfo.getWatch_angle()));
        } else {
            userEntity.setWatch_angle("");
        }
        userEntity.setCharminfo_url(userInfo.getCharminfo_url());
        userEntity.setRichinfo_url(userInfo.getRichinfo_url());
        userEntity.setReal_position(userInfo.getReal_position());
        userEntity.setAvatar(userInfo.getAvatar());
        userEntity.setSigntext(userInfo.getSigntext());
        if (!TextUtils.isEmpty(userInfo.getRemark_nearby())) {
            userEntity.setRemark_nearby(StringUtils2.nullToEmpty(userInfo.getRemark_nearby()));
        }
        // A remark equal to the literal "[nearby]" is never stored, so the previous remark name
        // stays; any other value, null included, is copied.
        if (!"[nearby]".equals(userInfo.getRemark())) {
            userEntity.setRemarkName(userInfo.getRemark());
        }
        userEntity.setAge(userInfo.getAge());
        userEntity.setGender(userInfo.getGender());
        userEntity.setSignsound(userInfo.getSignsound());
        userEntity.setSignsoundtime(userInfo.getSignsoundtime());
        userEntity.setDistance(userInfo.getDistance());
        userEntity.setJob(userInfo.getJob());
        userEntity.setGift_num(userInfo.getGift_num());
        userEntity.setHobby(userInfo.getHobby());
        userEntity.setHeight(userInfo.getHeight());
        userEntity.setEducation(userInfo.getEducation());
        userEntity.setCharm(userInfo.getCharm());
        userEntity.setTuhao_value(userInfo.getTuhao_value());
        userEntity.setAvatar_verify(userInfo.getAvatar_verify());
        userEntity.setSoundsign_praised(userInfo.getSoundsign_praised());
        userEntity.setSoundsignpraise(userInfo.getSoundsignpraise());
        userEntity.setIsliveing(userInfo.getIsliveing());
        userEntity.setPlayurl(userInfo.getPlayurl());
        userEntity.setRoomid(userInfo.getRoomid());
        userEntity.setGuildname(userInfo.getGuildname());
        userEntity.setTruenameverify(userInfo.getTruenameverify());
        userEntity.setBirthday(StringUtils2.nullToEmpty(userInfo.getBirthday()));

        // Nested objects are stored as Gson JSON only when EmptyUtils.isNotEmpty reports a value,
        // so a missing object keeps the stored JSON.
        if (EmptyUtils.isNotEmpty(userInfo.getCar())) {
            userEntity.setUser_livecar(new Gson().toJson(userInfo.getCar()));
        }
        if (EmptyUtils.isNotEmpty(userInfo.getFamily())) {
            userEntity.setFamily(new Gson().toJson(userInfo.getFamily()));
        }
        if (EmptyUtils.isNotEmpty(userInfo.getTuhao_honor())) {
            userEntity.setTuhao_honor(new Gson().toJson(userInfo.getTuhao_honor()));
        }
        if (EmptyUtils.isNotEmpty(userInfo.getCharm_honor())) {
            userEntity.setCharm_honor(new Gson().toJson(userInfo.getCharm_honor()));
        }
        if (EmptyUtils.isNotEmpty(userInfo.getZhouxing())) {
            userEntity.setZhouxing(new Gson().toJson(userInfo.getZhouxing()));
        }
        if (EmptyUtils.isNotEmpty(userInfo.getXingguang())) {
            userEntity.setXingguang(new Gson().toJson(userInfo.getXingguang()));
        }
        userEntity.setLocation(userInfo.getLocation());

        // This runs after the nobility block, so a non-empty top-level level wins. For example,
        // nobility_info level "3" and top-level "5" leave "5" stored.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getNobility_level())) {
            userEntity.setNobility_level(userInfo.getNobility_level());
        }

        userEntity.setCar_icon(userInfo.getCar_icon());
        userEntity.setIs_red_name_list(userInfo.getIs_red_name_list());

        // Each guarded field below is copied only when non-empty, keeping the stored value
        // otherwise.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getShow_tree())) {
            userEntity.setShow_tree(userInfo.getShow_tree());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getVideo_redpoint())) {
            userEntity.setVideo_redpoint(userInfo.getVideo_redpoint());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getGift_expire())) {
            userEntity.setGift_expire(userInfo.getGift_expire());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getMsglist_hollow_show())) {
            userEntity.setMsglist_hollow_show(userInfo.getMsglist_hollow_show());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getIsfollowed())) {
            userEntity.setIsfollowed(userInfo.getIsfollowed());
        }

        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getLove_crystal_icon())) {
            userEntity.setLove_crystal_icon(userInfo.getLove_crystal_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getMarriage_icon())) {
            userEntity.setMarriage_icon(userInfo.getMarriage_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getStone_icon())) {
            userEntity.setStone_icon(userInfo.getStone_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getSame_day_icon())) {
            userEntity.setSame_day_icon(userInfo.getSame_day_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getLove_tree_icon())) {
            userEntity.setLove_tree_icon(userInfo.getLove_tree_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getRing_icon())) {
            userEntity.setRing_icon(userInfo.getRing_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getNewslist_heart_icon())) {
            userEntity.setNewslist_heart_icon(userInfo.getNewslist_heart_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getWings_level())) {
            userEntity.setWings_level(userInfo.getWings_level());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getVoice_price_tips())) {
            userEntity.setVoice_price_tips(userInfo.getVoice_price_tips());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getVideo_price_tips())) {
            userEntity.setVideo_price_tips(userInfo.getVideo_price_tips());
        }

        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getLove_looks_icon())) {
            userEntity.setLove_looks_icon(userInfo.getLove_looks_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getMedal_position())) {
            userEntity.setMedal_position(userInfo.getMedal_position());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getIsliver())) {
            userEntity.setIsliver(userInfo.getIsliver());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getLight_icon())) {
            userEntity.setLight_icon(userInfo.getLight_icon());
        }
        // face_num is checked only for null, so an empty string does overwrite the stored value.
        if (userInfo.getFace_num() != null) {
            userEntity.setFace_num(userInfo.getFace_num());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getGuard_each_other_icon())) {
            userEntity.setGuard_each_other_icon(userInfo.getGuard_each_other_icon());
        }

        // These two are copied unconditionally, null included.
        userEntity.setPat_text(userInfo.getPat_text());
        userEntity.setSuper_num_level(userInfo.getSuper_num_level());
        userEntity.setTime_video(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getTime_video()));
        userEntity.setSupport_video(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getSupport_video()));
        userEntity.setCp_user_id(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getCp_user_id()));
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getCp_list_icon())) {
            userEntity.setCp_list_icon(userInfo.getCp_list_icon());
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getNo_heart_box())) {
            userEntity.setNo_heart_box(userInfo.getNo_heart_box());
        }

        userEntity.setAvatar_frame_image(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getAvatar_frame_image()));
        userEntity.setAvatar_frame_image_anim(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getAvatar_frame_image_anim()));

        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getList_ring_icon())) {
            userEntity.setList_ring_icon(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getList_ring_icon()));
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getCall_icon())) {
            userEntity.setCall_icon(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getCall_icon()));
        }

        // set_pwd is always written, as the nullToEmpty result.
        userEntity.setSet_pwd(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getSet_pwd()));

        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getDisturb_status())) {
            userEntity.setDisturb_status(com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getDisturb_status()));
        }

        if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfo.getFriend_status())) {
            userEntity.setFriend_status(userInfo.getFriend_status());
        }
        return userEntity;
    }

    /** 上次搭讪该用户的时间（毫秒），没有时为 0 */
    public long getLastAccostTime(String userid) {
        // Same value as getAccostTime and countUser; all three read the accost timestamp through
        // the helper.
        return countUser(userid);
    }

    /**
     * Returns exactly what countUser returns.
     */
    public long getAccostTime(String userid) {
        return countUser(userid);
    }

    /**
     * Despite the method's name, this returns the user's accost timestamp from
     * getAccostTimestampByUserId, not a row count.
     */
    public long countUser(String userid) {
        return dbHelper.getAccostTimestampByUserId(userid);
    }

    /**
     * Rebuilds a UserInfo from a stored row, decoding the JSON columns with Gson. Only the fields
     * set here are restored; the icon and status fields written by the mappers are not copied
     * back. A null entity is logged and gives null.
     */
    public UserInfo toUserInfo(UserEntity userEntity) {
        if (userEntity == null) {
            Logger2.error(LOG_TAG, "info is null");
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(userEntity.getUserid());
        userInfo.setCrown(NumberUtils.safeValue(userEntity.getCrown()));
        userInfo.setUsername(StringUtils2.nullToEmpty(userEntity.getUsername()));
        userInfo.setNickname(userEntity.getNickname());
        userInfo.setBadge_invisible_status(userEntity.getBadge_invisible_status());
        if (EmptyUtils.isNotEmpty(userEntity.getInvisible_list())) {
            // A TypeToken is needed because a plain class literal cannot carry the
            // ArrayList<Privacy> element type, which erasure would otherwise lose.
            userInfo.setInvisible_list((List) new Gson().fromJson(userEntity.getInvisible_list(),
                    new TypeToken<ArrayList<Privacy>>() {
                    }.getType()));
        }

        if (EmptyUtils.isNotEmpty(userEntity.getWatch_angle())) {
            userInfo.setWatch_angle((UserGuardInfo) new Gson().fromJson(userEntity.getWatch_angle(),
                    new TypeToken<UserGuardInfo>() {
                    }.getType()));
        }

        // A nobility object is always attached, even when all four stored fields are null.
        MyNobilityInfo myNobilityInfo = new MyNobilityInfo();
        myNobilityInfo.setImg_info(userEntity.getImg_info());
        myNobilityInfo.setNobility_level(userEntity.getNobility_level());
        myNobilityInfo.setNobility_page(userEntity.getNobility_page());
        myNobilityInfo.setNobility_name(userEntity.getNobility_name());
        userInfo.setNobility_info(myNobilityInfo);

        userInfo.setCharminfo_url(userEntity.getCharminfo_url());
        userInfo.setRichinfo_url(userEntity.getRichinfo_url());
        userInfo.setReal_position(userEntity.getReal_position());

        userInfo.setAvatar(userEntity.getAvatar());
        userInfo.setSigntext(userEntity.getSigntext());
        userInfo.setRemark(userEntity.getRemarkName());
        userInfo.setAge(userEntity.getAge());
        userInfo.setBirthday(userEntity.getBirthday());
        userInfo.setGender(userEntity.getGender());
        userInfo.setSignsound(userEntity.getSignsound());
        userInfo.setSignsoundtime(userEntity.getSignsoundtime());
        userInfo.setDistance(userEntity.getDistance());
        userInfo.setJob(userEntity.getJob());
        userInfo.setGift_num(userEntity.getGift_num());
        userInfo.setHobby(userEntity.getHobby());
        userInfo.setHeight(userEntity.getHeight());
        userInfo.setEducation(userEntity.getEducation());
        userInfo.setCharm(userEntity.getCharm());
        userInfo.setTuhao_value(userEntity.getTuhao_value());
        userInfo.setAvatar_verify(userEntity.getAvatar_verify());
        userInfo.setSoundsign_praised(userEntity.getSoundsign_praised());
        userInfo.setSoundsignpraise(userEntity.getSoundsignpraise());
        userInfo.setIsliveing(userEntity.getIsliveing());
        userInfo.setPlayurl(userEntity.getPlayurl());
        userInfo.setRoomid(userEntity.getRoomid());
        userInfo.setGuildname(userEntity.getGuildname());
        userInfo.setTruenameverify(userEntity.getTruenameverify());

        // Each JSON column is decoded only when it is non-empty, so an empty string stored by the
        // mapper leaves the field null.
        if (EmptyUtils.isNotEmpty(userEntity.getUser_livecar())) {
            userInfo.setCar(new Gson().fromJson(userEntity.getUser_livecar(), LiveCar.class));
        }

        if (EmptyUtils.isNotEmpty(userEntity.getFamily())) {
            userInfo.setFamily(new Gson().fromJson(userEntity.getFamily(), FamilyInfo.class));
        }

        if (!TextUtils.isEmpty(userEntity.getTuhao_honor())) {
            userInfo.setTuhao_honor(new Gson().fromJson(userEntity.getTuhao_honor(),
                    UserHonor.class));
        }
        if (!TextUtils.isEmpty(userEntity.getCharm_honor())) {
            userInfo.setCharm_honor(new Gson().fromJson(userEntity.getCharm_honor(),
                    UserHonor.class));
        }
        if (!TextUtils.isEmpty(userEntity.getZhouxing())) {
            userInfo.setZhouxing((List) new Gson().fromJson(userEntity.getZhouxing(),
                    new TypeToken<ArrayList<LiveZhouxing>>() {
                    }.getType()));
        }
        userInfo.setIsliver(userEntity.getIsliver());
        if (!TextUtils.isEmpty(userEntity.getXingguang())) {
            userInfo.setXingguang(new Gson().fromJson(userEntity.getXingguang(),
                    XingguanEntity.class));
        }

        // face_num and cp_user_id come back through nullToEmpty; most other text fields are passed
        // through unchanged.
        userInfo.setFace_num(com.obdario.common.util.StringUtils2.nullToEmpty(userEntity.getFace_num()));

        userInfo.setCp_user_id(com.obdario.common.util.StringUtils2.nullToEmpty(userEntity.getCp_user_id()));

        return userInfo;
    }

    /**
     * Asks the helper whether a row with this user id exists.
     */
    public synchronized boolean existsUser(String userid) {
        return dbHelper.existsByUserId(userid);
    }

    /**
     * Adds remarkName to the values only when the remark is not the "[nearby]" marker, the same
     * rule mapInfoToEntity applies.
     */
    private void putRemarkName(UserInfo userInfo, ContentValues values) {
        if (!"[nearby]".equals(userInfo.getRemark())) {
            values.put("remarkName", userInfo.getRemark());
        }
    }

    /**
     * An empty user id returns silently; otherwise the flag is passed to the helper's markAccost.
     */
    public void setUserFlag(String userid, boolean accostFlag) {
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        dbHelper.markAccost(userid, accostFlag);
    }

    /**
     * 好友模糊搜索
     * @param searchKey
     * @param limint
     * @return
     */
    public List<SearchItemInfoBean> searchUsers(String searchKey, int limint) {
        // Finds friends whose remark name or nickname contains searchKey, returning at most limint
        // rows, or all matches when limint is zero or less.
        List<SearchItemInfoBean> list = new ArrayList<SearchItemInfoBean>();
        int limitCount = limint;
        String limitStr = "";
        // For example, limint 20 appends "limit 20"; 0 or a negative value appends nothing.
        if (limitCount > 0) {
            limitStr = "limit " + limitCount;
        }
        // Keeps only rows with friend_status 1 that have no matching userid in tab_user_black,
        // newest _id first.
        String sql = "select nickname,avatar,remarkName,userid,friend_status,age,gender from tab_user_detial as u where (remarkName like ? or nickname like ?)  " +
                "and friend_status =1 and not exists (SELECT * FROM tab_user_black as b where u.userid = b.userid) order by _id desc " + limitStr + ";";

        // The key is bound as a parameter, once for each LIKE, wrapped in % so it can match
        // anywhere. For example, "an" matches "Dan" and "Annie".
        Cursor cursor = dbHelper.rawQuery(sql, new String[]{"%" + searchKey + "%","%" + searchKey + "%"});
        // A null cursor leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SearchItemInfoBean searchItem = new SearchItemInfoBean();
                searchItem.setNickname(cursor.getString(cursor
                        .getColumnIndex("nickname")));
                searchItem.setAvatar(cursor.getString(cursor
                        .getColumnIndex("avatar")));
                searchItem.setRemark(cursor.getString(cursor
                        .getColumnIndex("remarkName")));
                searchItem.setUserid(cursor.getString(cursor
                        .getColumnIndex("userid")));
                searchItem.setFriend_status(cursor.getString(cursor
                        .getColumnIndex("friend_status")));
                searchItem.setAge(cursor.getString(cursor
                        .getColumnIndex("age")));
                searchItem.setGender(cursor.getString(cursor
                        .getColumnIndex("gender")));
                // Every item carries the search key it was found with.
                searchItem.setSearchField(searchKey);
                list.add(searchItem);
            }
            // The cursor is closed only after every row has been read into the list.
            cursor.close();
        }
        return list;
    }

    /** 同 findUser */
    public UserInfo findUserByUserId(String userid) {
        // Delegates to findUser, so it is synchronized through that call.
        return findUser(userid);
    }
}
